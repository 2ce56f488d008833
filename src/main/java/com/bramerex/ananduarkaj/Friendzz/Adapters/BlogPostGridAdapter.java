/*
 * Shows blog post images in a grid and opens the detail screen for a tapped post. The caller
 * passes the post list in the constructor, and the adapter reads it directly by position, so the
 * grid always shows the list's current contents. Each cell is built in getView: the image is
 * loaded from the post's URL, and a click listener sends that post to PostDetailActivity.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Friendzz.Model.BlogPost;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.View.Post.PostDetailActivity;

import java.util.ArrayList;

public class BlogPostGridAdapter extends BaseAdapter {

    private ArrayList<BlogPost> posts;
    private Context context;
    private LayoutInflater inflater;

    public BlogPostGridAdapter(Context context, ArrayList<BlogPost> posts) {
        this.posts = posts;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new cell is inflated on every call and the recycled view passed in is not reused; with
        // a null root, the layout's own root layout params are not applied.
        View grid = inflater.inflate(R.layout.item_grid, null);
        ImageView imageView = (ImageView) grid.findViewById(R.id.gallaryimage);

        // Picasso shows the default avatar until the post image at posts[position].geturl() has
        // loaded into the cell.
        RequestCreator creator = Picasso
                .get()
                .load(posts.get(position).geturl());
        creator.placeholder(R.drawable.default_avatar);
        creator.into(imageView);

        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a post with a non-null user id opens the detail screen; a tap on any other
                // post does nothing.
                if (posts.get(position).getuserid() != null) {
                    Intent intent = new Intent(context, PostDetailActivity.class);
                    // The whole BlogPost goes in as the "post" extra, so it has to be Serializable
                    // or Parcelable for putExtra to accept it.
                    intent.putExtra("post", posts.get(position));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); context.startActivity(intent);
                }
            }
        });
        return grid;
    }
}
