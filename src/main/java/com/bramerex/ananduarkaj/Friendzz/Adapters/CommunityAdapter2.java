/*
 * Binds a list of Gift2 items into RecyclerView rows that show either an animation or a static
 * gift image. The adapter holds the caller's list and the context used for inflation and Glide. It
 * reads each item's isShown flag only when binding, so a flag change appears once that row is
 * bound again. The name view is never shown.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bramerex.ananduarkaj.Data.GiftDatabase.Gift2;
import com.bramerex.ananduarkaj.Friendzz.R;

import java.util.List;

public class CommunityAdapter2 extends RecyclerView.Adapter<CommunityAdapter2.CommunityViewHolder> {
    private List<Gift2> items;

    private Context context;

    public CommunityAdapter2(Context context, List<Gift2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final CommunityViewHolder holder, int i) {

        // The name label is hidden for every row, so only the image or the animation is visible.
        holder.nameView.setVisibility(View.GONE);
        // Both branches set both views' visibility, so a recycled holder never keeps the state of
        // the item it showed before; an item not yet shown plays the Lottie animation.
        if (!items.get(i).isShown()) {
            holder.animationView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.animationView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // Shown items all get the same bundled gift drawable; nothing in the item picks the
            // image.
            Glide.with(context).load(R.drawable.gift).into(holder.imageView);
        }
    }

    @Override
    public CommunityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still applies the row layout's params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community, parent, false);
        return new CommunityViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CommunityViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LottieAnimationView animationView;
        TextView nameView;

        public CommunityViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.community_img);
            nameView = itemView.findViewById(R.id.community_name);
            animationView = itemView.findViewById(R.id.lav_actionBar);
        }
    }
}
