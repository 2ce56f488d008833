/*
 * Lists the comments on a post, each row showing an avatar, the text and a relative time. Tapping
 * another user's avatar opens their profile in a new task. The layout's badge and version views
 * are hidden because this list does not use them.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.Model.Comment;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.TimeFormat;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private List<Comment> comments;
    private Context context;
    private App app;

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
        app = (App) context.getApplicationContext();
    }

    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.row_item_new, parent, false);

        return new CommentAdapter.CommentViewHolder(v);

    }

    @Override
    public void onBindViewHolder(CommentAdapter.CommentViewHolder holder, final int position) {

        // "no" is treated like null, meaning no avatar URL. In that case the default avatar is
        // shown.
        if (comments.get(position).getUimg() != null && !comments.get(position).getUimg().equals("no")) {
            Glide.with(context).load(comments.get(position).getUimg()).into(holder.avatar);

        }
        else Glide.with(context).load(R.drawable.default_avatar).into(holder.avatar);
        holder.versionNumber.setVisibility(View.GONE);
        holder.content.setText(comments.get(position).getContent());
        // getTimestamp is cast to Date, so a timestamp of another type throws ClassCastException;
        // a null one shows "00:00".
        holder.time.setText(formatTime((Date) comments.get(position).getTimestamp()));

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks up the comment by the position captured at bind time, not by the holder's
                // current position.
                if (comments.get(position).getUid() != null) {
                    String userId = comments.get(position).getUid();

                    // Tapping one's own avatar does nothing. This check also needs a signed-in
                    // user, since the getCurrentUser() result is used directly.
                    if (!userId.equals(app.getCurrentUser().getUid())) {
                        Intent communityProfile = new Intent(context, ProfileActivity.class);
                        communityProfile.putExtra("userid", userId);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored
                        // context is not an Activity.
                        communityProfile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(communityProfile);
                    }
                }

            }
        });
    }

    private String formatTime(Date time) {
        if (time != null) {
            return TimeFormat.formatTimeAgo(time.getTime(), this.context,false);
        } else {
            return "00:00";
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        TextView versionNumber;
        TextView time;
        ImageView avatar;

        public CommentViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.item_info);
            versionNumber = (TextView) itemView.findViewById(R.id.version_number);
            content = (TextView) itemView.findViewById(R.id.user_single_status);
            time = (TextView) itemView.findViewById(R.id.comment_date);
            // The badge is hidden once at creation, and no bind step shows it again.
            View badge = itemView.findViewById(R.id.circle1);
            badge.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);

        }

    }
}
