/*
 * Shows communities as rows of an image and a name, with Glide loading each image from the
 * community's URL. No click handling is attached to these rows here.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerex.ananduarkaj.Friendzz.Model.Community;
import com.bramerex.ananduarkaj.Friendzz.R;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.CommunityViewHolder> {

    private List<Community> communities;
    private Context context;

    public CommunityAdapter(Context context, List<Community> communities) {
        this.context = context;
        this.communities = communities;
    }

    @Override
    public CommunityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_community, parent, false);

        return new CommunityViewHolder(v);

    }

    @Override
    public void onBindViewHolder(CommunityViewHolder holder, int position) {

        // The stored URL string is parsed into a Uri before Glide loads it into the row's image
        // view.
        final Uri imgUri = Uri.parse(communities.get(position).getImgurl());

        Glide.with(context)
                .load(imgUri)
                .into(holder.image);

        holder.name.setText(communities.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return communities.size();
    }

    /**
     * Looks up the image and name views once per holder, so binding only sets their content.
     */
    class CommunityViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;

        public CommunityViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.community_img);
            name = (TextView) itemView.findViewById(R.id.community_name);

        }
    }
}
