/*
 * Lists friends in a RecyclerView and opens a details dialog when a row's count badge is tapped.
 * Binding sets the name, a status line built from the last message, the unread badge and the
 * avatar. A tap on the avatar opens the profile screen with the friend's id. The dialog asks
 * UserActionTask for the friend's profile and fills in country, status and gender. Its button
 * stays disabled until that lookup returns a UserModal. Pressing it runs a second task, then
 * removes the friend through the shared MainViewModel and recreates the activity.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.View.ImageView.ImageViewActivity;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendViewHolder> {
    private List<Friend> friends;
    private Context context;
    /**
     * Used to build the dialog, start the image viewer and recreate the screen. Only the recreate
     * call checks it for null.
     */
    private Activity activity;
    private MainViewModel viewModel;


    public FriendsAdapter(List<Friend> friends, Context context, Activity activity) {

        this.friends = friends;
        this.context = context;
        this.activity = activity;
        // The context is cast to FragmentActivity, so this adapter must be created with a
        // FragmentActivity or the cast throws; the view model is then shared with that activity.
        viewModel = ViewModelProviders.of((FragmentActivity) context).get(MainViewModel.class);
    }
    @Override
    public void onBindViewHolder(final FriendViewHolder holder, int position) {
        final Friend friend = friends.get(position);
        String name = friend.getDisplayName();
        String imageUrl = friend.getPicture();
        String message = null;
        if (friend.getMessage() != null){
            message = friend.getMessage();
        }


        holder.nameView.setText( friend.getDisplayName());
        if (message != null){
            // The marker message shows as its text without the trailing "+*", in red, instead of
            // being trimmed like other messages.
            if (message.equals("Lets Chat, Send A UserData+*")) {
                holder.statusView.setText("Lets Chat, Send A UserData");
                holder.statusView.setTextColor(Color.RED);
            } else {
                // The status is cut to its first 28 characters: a 40-character message shows
                // characters 0–27, and a 10-character message shows whole.
                int maxLength = 28;
                String trimmedString = message.substring(0, Math.min(message.length(), maxLength));
                holder.statusView.setText(trimmedString);
                // The colour is restored from the layout's original colours, so a recycled row
                // that was red or blue goes back to the normal colour.
                holder.statusView.setTextColor(holder.statusColors);
            }
            }
            else{
                // With no message at all, the row prompts "Send Hi" in blue.
                holder.statusView.setTextColor(Color.BLUE);
                holder.statusView.setText( "Send Hi");
            }

        // A zero count hides the badge but keeps its space, so the row layout does not shift.
        if (friend.getCount() == 0){
            holder.badgeView.setVisibility(View.INVISIBLE);
        }
        else {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setText ( String.valueOf(friend.getCount()));

        }
        //Load image into ImageView
        if (imageUrl != null ) {
            // The picture field carries the avatar URL, and "no" selects the bundled default
            // avatar, as does a null value.
            if (imageUrl.equals("no")) {
                Picasso.get().load(R.drawable.default_avatar).into(holder.avatarView);
            }
            else{
                RequestCreator creator = Picasso.get().load(imageUrl);
                creator.placeholder(R.drawable.default_avatar);
                creator.into(holder.avatarView);
            }
        }
        else Picasso.get().load(R.drawable.default_avatar).into(holder.avatarView);
        // The listener captures this position's friend, and the profile screen gets that friend's
        // id as the "userid" extra.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProfileActivity.class    ); intent.putExtra("userid", friend.getId());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_item_new, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * Only the badge gets this holder as its click listener, so the dialog opens from the badge
     * and not from the whole row.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView,badgeView , statusView;
        CircleImageView avatarView;
        /**
         * Holds the status view's colours as inflated, before any red or blue is applied.
         */
        ColorStateList statusColors;
        public FriendViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.version_number);
            avatarView = itemView.findViewById(R.id.item_info);
            badgeView = itemView.findViewById(R.id.circle1);
            badgeView.setOnClickListener(this);
            statusView = itemView.findViewById(R.id.user_single_status);
            statusColors = statusView.getTextColors();

        }

        @Override
        public void onClick(View view) {
            // A holder whose item has been removed or is waiting for a layout pass has no
            // position, and indexing the list with NO_POSITION (-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final Friend friend = friends.get(getAdapterPosition());
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.customdialog);
            dialog.setTitle("Friend");
            TextView text = dialog.findViewById(R.id.text);
            final TextView country = dialog.findViewById(R.id.country);
            final TextView status = dialog.findViewById(R.id.status);
            final TextView gender = dialog.findViewById(R.id.Gender);
            RatingBar rating = dialog.findViewById(R.id.ratingBar);
            rating.setVisibility(View.GONE);
            final CircleImageView image =  dialog.findViewById(R.id.image);
            // The dialog is built and shown only for a friend with a display name; otherwise the
            // tap does nothing.
            if (friend.getDisplayName() != null) {
                final String userid = friend.getId();
               text.setText(friend.getDisplayName());
                final Button block = dialog.findViewById(R.id.dialogButtonOK);
                block.setVisibility(View.VISIBLE);
                // The button starts with the "process" label and disabled, and it is enabled only
                // after the profile lookup below succeeds.
                block.setText(context.getString(R.string.process));
                block.setClickable(false);
                block.setTextColor(Color.WHITE);

                block.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The task runs with the code 15 and the friend's id; its callback decides
                        // whether the friend is removed.
                        new UserActionTask().execute(15, context, new Callback() {
                            @Override
                            public void onStateChanged(boolean state) {
                                if (state){
                                    // On success the friend is deleted through the shared view
                                    // model, and the activity, if given, is recreated so the
                                    // screen is rebuilt.
                                    viewModel.deleteFriend(friend.getId());
                                    if (activity != null){
                                        activity.recreate();
                                    }
                                    Toast.makeText(context, "Blocked Successfully", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onValue(Object value) {

                            }

                            @Override
                            public void onReceived() {
                                // onReceived is routed to onStateChanged(true), so this signal
                                // also deletes the friend.
                                onStateChanged(true);
                            }
                        }, userid);
                    }
                });
                // Setting the listener made the button clickable; it waits for the lookup.
                block.setClickable(false);

                // A tap on the dialog avatar opens the full image viewer with the friend's picture
                // value as the "image" extra.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ImageViewActivity.class);
                        intent.putExtra("image", friend.getPicture());
                        activity.startActivity(intent);
                    }
                });



                block.setTextColor(Color.WHITE);
                // With a null id no lookup runs, so the button keeps the "process" label and stays
                // disabled.
                if (friend.getId() != null) {
                    new UserActionTask().execute(3, context, new Callback() {
                        @Override
                        public void onStateChanged(boolean state) {

                        }

                        @Override
                        public void onValue(Object value) {
                            // A null result skips every update: the fields keep their layout text
                            // and the button stays disabled.
                            UserModal modal = (UserModal) value;
                            if (modal != null) {

                                if (friend.getDisplayName() != null ) {
                                    // The avatar comes from the friend record's picture, not from
                                    // the looked-up profile, with the default avatar as
                                    // placeholder.
                                    RequestCreator creator = Picasso.get().load(friend.getPicture());
                                    creator.placeholder(R.drawable.default_avatar);
                                    creator.into(image);
                                } else  {
                                    image.setImageResource(R.drawable.default_avatar);
                                }
                                // Each profile field is written only when it is non-null, so
                                // missing values keep the layout's default text.
                                if (modal.getcountry() != null) {
                                    country.setText(modal.getcountry());
                                }
                                if (modal.getstatus() != null) {
                                    status.setText(modal.getstatus());
                                }
                                if (modal.getGender() != null) {
                                    gender.setText(modal.getGender());
                                }
                                // The button becomes usable only here, after a profile has been
                                // received.
                                block.setText("Block");
                                block.setClickable(true);
                            }

                        }

                        @Override
                        public void onReceived() {

                        }
                    }, userid);
                }
                dialog.show();
            }
        }
    }
}
