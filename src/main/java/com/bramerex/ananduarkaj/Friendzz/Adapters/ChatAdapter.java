/*
 * Shows a chat thread in a RecyclerView and splits messages by sender. The current user's messages
 * get view type 1 and the left-side views; everyone else's get view type 0 and the right-side
 * views. A message's type picks its body: 1 is a GIF whose URL is the message text, 2 is plain
 * text, 3 is a fixed placeholder string. Rows from other users show the sender's avatar, open that
 * profile on tap, and offer a translation dialog on a long press of a text message. The current
 * user id is read once at construction, so the split assumes one user for the adapter's whole
 * life.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.Model.CommunityMessage;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Services.TranslatorApi;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.LanguageDialogHelper;
import com.bramerex.ananduarkaj.Friendzz.Utils.TimeFormat;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;

import customfonts.TextViewSFProDisplayRegular;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list reference, so the caller
     * changes that list and then notifies the adapter.
     */
    private List<CommunityMessage> messages = new ArrayList<>();

    private Context context;
    private String currentUserId;
    private SharedPreferences prefs;

    public ChatAdapter(List<CommunityMessage> messages, Context context) {
        this.messages = messages;

        this.context = context;

        // Requires a signed-in user when the adapter is built. The id is cached and compared with
        // every message's sender.
        this.currentUserId = ((App) context.getApplicationContext()).getCurrentUser().getUid();
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {

        final CommunityMessage message = messages.get(position);

        // This is the same test as getItemViewType, so this branch always binds a holder inflated
        // from left_bubble_new and fills its left-side views.
        if (message.getSenderid().equals(currentUserId)) {


            String formattedDate = TimeFormat.formatTimeAgo(message.getTime().getTime(), context, false);

            if (formattedDate != null) {
                holder.leftTime.setText(formattedDate);
            }
            switch (message.getType()) {

                case 1:

                    holder.leftTime.setText(formattedDate);
                    holder.leftGif.setVisibility(View.VISIBLE);
                    holder.leftMessage.setVisibility(View.GONE);

                    // The message text is used as the image URL for Picasso.
                    Picasso.get()
                            .load(message.getMessage())
                            .into(holder.leftGif);

                    break;


                case 2:
                    holder.leftMessage.setVisibility(View.VISIBLE);
                    holder.leftGif.setVisibility(View.GONE);
                    holder.leftMessage.setText(message.getMessage());

                    break;


                case 3:
                    holder.leftMessage.setVisibility(View.VISIBLE);
                    holder.leftGif.setVisibility(View.GONE);
                    holder.leftMessage.setText("Picture Sent ...");

                    break;

            }

            // The current user's own messages never show an avatar.
            holder.leftAvatar.setVisibility(View.GONE);


        } else {

            String formattedDate = TimeFormat.formatTimeAgo(message.getTime().getTime(), context, false);

            holder.rightTime.setText(formattedDate);


            // A message type outside 1 to 3 matches no case, so the row keeps the visibilities set
            // by the layout or by an earlier binding.
            switch (message.getType()) {

                case 2:
                    holder.rightMessage.setVisibility(View.VISIBLE);
                    holder.rightGif.setVisibility(View.GONE);
                    holder.rightMessage.setText(message.getMessage());
                    break;

                case 1:

                    holder.rightTime.setText(formattedDate);

                    holder.rightGif.setVisibility(View.VISIBLE);
                    holder.rightMessage.setVisibility(View.GONE);

                    // Glide decodes the URL as an animated GIF, and DiskCacheStrategy.ALL caches
                    // both the source and the decoded data on disk.
                    RequestBuilder<GifDrawable> gifRequest = Glide.with(context).asGif();
                    gifRequest.load(message.getMessage());
                    gifRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
                    gifRequest.into(holder.rightGif);


                    break;

                case 3:
                    holder.rightMessage.setVisibility(View.VISIBLE);
                    holder.rightGif.setVisibility(View.GONE);
                    holder.rightMessage.setText("Click to See SnapShot");

                    holder.rightMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });


                    break;
            }


            RequestCreator avatarRequest;
            // A missing sender image falls back to the bundled default avatar.
            if (message.getUserimage() != null) {

                avatarRequest = Picasso.get()
                        .load(message.getUserimage());
            } else {
                avatarRequest = Picasso.get()
                        .load(R.drawable.default_avatar);
            }
            avatarRequest.into(holder.rightAvatar);
            // The long-press handler is set only on rows from other users. Because view types
            // split by sender, a recycled holder of this type always gets its handler replaced on
            // rebind.
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The translate tap below reads the target language from these preferences
                    // under "Lang".
                    prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                    // Only text messages (type 2) offer translation; for any other type the press
                    // opens nothing.
                    if (message.getType() == 2) {


                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.dialogmessage);
                        final TextViewSFProDisplayRegular textView = (TextViewSFProDisplayRegular) dialog.findViewById(R.id.text);
                        final TextViewSFProDisplayRegular textView1 = (TextViewSFProDisplayRegular) dialog.findViewById(R.id.text1);
                        dialog.setTitle("Translator");
                        textView.setText(message.getMessage());
                        // Loading the subscription status starts when the dialog opens;
                        // isSubscribed() is checked only later, when the translate button is
                        // tapped.
                        UserActionTask.loadSubscriptionStatus(context);
                        final Button translateButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                        translateButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                                // Translation needs both a saved language and an active
                                // subscription. Otherwise the dialog closes and
                                // LanguageDialogHelper asks the user to pick a language.
                                if (prefs.contains("Lang") && UserActionTask.isSubscribed()) {

                                    translateButton.setText("Loading ...");
                                    if (message.getMessage() != null) {
                                        String language = prefs.getString("Lang", "");
                                        // The translation fills the second text view under the
                                        // original. The button text moves from "Loading ..." to
                                        // "Translated", and a null result leaves the second view
                                        // unchanged.
                                        new TranslatorApi(1, message.getMessage(), language, new TranslatorApi.TranslationCallback() {
                                            @Override
                                            public void onLanguagesLoaded(ArrayList<String> languages) {

                                            }

                                            @Override
                                            public void onTranslated(String translatedText) {
                                                translateButton.setText("Translated");

                                                if (translatedText != null)
                                                    textView1.setText(translatedText);
                                            }
                                        }).execute();
                                    }
                                } else {
                                    dialog.dismiss();
                                    LanguageDialogHelper.ensureLanguageSet(context);

                                }

                            }
                        });

                        dialog.show();
                    }

                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

        }

    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;

        // View type 0 inflates the right bubble for other users' messages and 1 the left bubble
        // for one's own; any other value returns null.
        switch (viewType) {
            case 0:

                itemView = LayoutInflater.from(context).inflate(R.layout.right_bubble_new, parent, false);
                return new ChatViewHolder(itemView);
            case 1:

                itemView = LayoutInflater.from(context).inflate(R.layout.left_bubble_new, parent, false);
                return new ChatViewHolder(itemView);
        }

        return null;

    }


    @Override
    public int getItemViewType(int position) {

        // Own messages map to 1 and all others to 0; a null sender id throws here.
        if (messages.get(position).getSenderid().equals(currentUserId)) {

            return 1;

        } else {

            return 0;

        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * Looks up both sides' views in every layout, but the bind path touches only one side for each
     * view type.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView rightMessage;
        TextView rightTime;
        ImageView rightAvatar;
        TextView leftMessage;
        TextView leftTime;
        ImageView leftAvatar;
        ImageView leftGif;
        ImageView rightGif;

        ChatViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.rightMessage = (TextView) itemView.findViewById(R.id.righttxt_msg);
            this.rightTime = (TextView) itemView.findViewById(R.id.righttime);
            this.rightAvatar = (ImageView) itemView.findViewById(R.id.rightcircleImageView);
            this.leftMessage = (TextView) itemView.findViewById(R.id.lefttxt_msg);
            this.leftTime = (TextView) itemView.findViewById(R.id.lefttime);
            this.leftAvatar = (ImageView) itemView.findViewById(R.id.leftcircleImageView);
            Button rightButton = (Button) itemView.findViewById(R.id.right_button);
            this.leftGif = (ImageView) itemView.findViewById(R.id.leftgif);
            this.rightGif = (ImageView) itemView.findViewById(R.id.rightgif);

            // findViewById returns null when the inflated layout has no such id, so the listener
            // is attached only where a right avatar exists.
            if (rightAvatar != null) {
                rightAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the position at tap time, so inserts or removals since binding
                        // still find the right message. NO_POSITION, seen while a row is being
                        // removed, is ignored.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        CommunityMessage chat = messages.get(pos);

                        String senderID = chat.getSenderid();

                        Intent intent = new Intent(
                                context,
                                ProfileActivity.class
                        );

                        intent.putExtra("userid", senderID);

                        context.startActivity(intent);

                    }
                });
            }

        }

    }
}
