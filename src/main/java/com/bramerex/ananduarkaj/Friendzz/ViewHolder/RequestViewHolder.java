package com.bramerex.ananduarkaj.Friendzz.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Friendzz.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Row for a request, showing an avatar and a name.
 */
public class RequestViewHolder extends RecyclerView.ViewHolder {

    private View mView;
    private CircleImageView icon;
    private TextView name;

    /**
     * Instantiates a new request view holder.
     *
     * @param itemView the item view
     */
    public RequestViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        icon = mView.findViewById(R.id.image);
        name = mView.findViewById(R.id.name);
    }

    /**
     * Gets the m view.
     *
     * @return the m view
     */
    public View getmView() {
        return mView;
    }

    /**
     * Hide.
     *
     * @param hide the hide
     */
    public void hide(boolean hide) {
        if (hide) {
            // GONE also removes the row's space from the layout, unlike INVISIBLE.
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the icon.
     *
     * @param url the url
     * @param ctx the ctx
     */
    public void setIcon(String url, Context ctx) {
        // The url is trimmed before loading, and a null url throws here. ctx is not used.
        RequestCreator request = Picasso.get().load(url.trim());
        // default_avatar is set on the request before it is loaded into icon.
        request.placeholder(R.drawable.default_avatar);
        request.into(icon);
    }

    /**
     * Setname.
     *
     * @param name the name
     */
    public void setname(String name) {
        this.name.setText(name);
    }
}
