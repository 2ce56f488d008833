package com.bramerex.ananduarkaj.Friendzz.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.firestore.ListenerRegistration;

import com.bramerex.ananduarkaj.Friendzz.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of one post row. Images are loaded per bind through the setters.
 */
public class PostViewHolder extends RecyclerView.ViewHolder {

    private View mView;
    private TextView descView;
    private ImageView blogImageView;
    private TextView blogDate;
    private CircleImageView blogUserImage;
    private TextView blogUserName;
    private ImageView blogLikeBtn;
    private TextView blogLikeCount;
    private ImageView blogCommentBtn;
    /** The like count and like icon listeners of the post the row shows, or null. */
    public ListenerRegistration likesListener, likedListener;


    /**
     * Instantiates a new post view holder.
     *
     * @param itemView the item view
     */
    public PostViewHolder(View itemView) {
        super(itemView);
        // The whole row is kept for clicks and visibility on the item.
        mView = itemView;

        // findViewById returns null when the layout lacks an id, and later calls on that field
        // would then throw.
        blogLikeBtn = mView.findViewById(R.id.blog_like_btn);
        blogCommentBtn = mView.findViewById(R.id.blog_comment_icon);
        blogImageView = mView.findViewById(R.id.blog_image);
        descView = mView.findViewById(R.id.blog_desc);
        blogImageView = mView.findViewById(R.id.blog_image);
        blogDate = mView.findViewById(R.id.blog_date);
        blogUserImage = mView.findViewById(R.id.blog_user_image);
        blogUserName = mView.findViewById(R.id.blog_user_name);
        blogLikeCount = mView.findViewById(R.id.blog_like_count);

    }

    /**
     * Stops the like listeners, when the row shows another post or leaves the list.
     */
    public void removeLikeListeners() {
        if (likesListener != null) likesListener.remove();
        if (likedListener != null) likedListener.remove();
    }

    /**
     * Gets the blog comment btn.
     *
     * @return the blog comment btn
     */
    public ImageView getBlogCommentBtn() {
        return blogCommentBtn;
    }

    /**
     * Gets the blog date.
     *
     * @return the blog date
     */
    public TextView getBlogDate() {
        return blogDate;
    }

    /**
     * Gets the blog image view.
     *
     * @return the blog image view
     */
    public ImageView getBlogImageView() {
        return blogImageView;
    }

    /**
     * Gets the blog like btn.
     *
     * @return the blog like btn
     */
    public ImageView getBlogLikeBtn() {
        return blogLikeBtn;
    }

    /**
     * Gets the blog like count.
     *
     * @return the blog like count
     */
    public TextView getBlogLikeCount() {
        return blogLikeCount;
    }

    /**
     * Gets the blog user image.
     *
     * @return the blog user image
     */
    public CircleImageView getBlogUserImage() {
        return blogUserImage;
    }

    /**
     * Gets the blog user name.
     *
     * @return the blog user name
     */
    public TextView getBlogUserName() {
        return blogUserName;
    }

    /**
     * Gets the desc view.
     *
     * @return the desc view
     */
    public TextView getDescView() {
        return descView;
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
     * Sets the blog date.
     *
     * @param blogDate the new blog date
     */
    public void setBlogDate(TextView blogDate) {
        // Only the reference is replaced. The layout is unchanged, and later setTime calls write
        // to the new view.
        this.blogDate = blogDate;
    }

    /**
     * Sets the blog image.
     *
     * @param downloadImage the download image
     * @param ctx           the ctx
     */
    public void setBlogImage(String downloadImage, Context ctx) {

        // A new options object is made per call, and the image_placeholder drawable is set on it.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.image_placeholder);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);


        RequestManager requestManager = Glide.with(ctx);
        // The options are applied to the request manager before the image request is made from it.
        requestManager.applyDefaultRequestOptions(requestOptions);
        requestManager.load(downloadImage).into(blogImageView);

    }

    /**
     * Sets the blog image view.
     *
     * @param blogImageView the new blog image view
     */
    public void setBlogImageView(ImageView blogImageView) {
        // Later setBlogImage loads go to this view, not the one found in the layout.
        this.blogImageView = blogImageView;
    }

    /**
     * Sets the blog user image.
     *
     * @param downloadImage the download image
     * @param ctx           the ctx
     */
    public void setBlogUserImage(String downloadImage, Context ctx) {

        // Unlike setBlogImage, no options or placeholder are applied here.
        Glide.with(ctx).load(downloadImage).into(blogUserImage);

    }

    /**
     * Sets the blog user name.
     *
     * @param blogUserName the new blog user name
     */
    public void setBlogUserName(TextView blogUserName) {
        // Only the reference changes, and the layout keeps its own view.
        this.blogUserName = blogUserName;
    }

    /**
     * Sets the desc text.
     *
     * @param descText the new desc text
     */
    public void setDescText(String descText) {
        this.descView.setText(descText);
    }

    /**
     * Sets the desc view.
     *
     * @param descView the new desc view
     */
    public void setDescView(TextView descView) {
        // Later setDescText calls write to this view.
        this.descView = descView;
    }

    /**
     * Sets the time.
     *
     * @param date the new time
     */
    public void setTime(String date) {
        this.blogDate.setText(date);
    }

    /**
     * Sets the m view.
     *
     * @param mView the new m view
     */
    public void setmView(View mView) {
        // Only the reference changes, and itemView held by the base class stays the same.
        this.mView = mView;
    }

    /**
     * Update likes count.
     *
     * @param ctx   the ctx
     * @param count the count
     */
    public void updateLikesCount(Context ctx, int count) {

        // Example: count 3 gives "3 " followed by the Likes string. The suffix is the same for
        // count 1.
        String likesText = count + " " + ctx.getString(R.string.Likes);

        blogLikeCount.setText(likesText);
    }
}
