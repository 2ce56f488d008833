/*
 * Binds each QuizBundle's Message and quiz list into a chat row of a RecyclerView. getItemViewType
 * picks the side from the sender, onCreateViewHolder inflates the matching bubble, and
 * onBindViewHolder fills that half of the shared MessageViewHolder according to the message's
 * getType(). Rows sent by the current user show delivery ticks and a sending state. Rows from
 * others show the avatar from avatarUrl, a snapshot link and quiz results. Every row gets a
 * long-press handler that, for text messages, opens a translation dialog backed by TranslatorApi
 * and the saved "Lang" preference.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bramerex.ananduarkaj.Data.MessageDatabase.Message;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Services.TranslatorApi;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.LanguageDialogHelper;
import com.bramerex.ananduarkaj.Friendzz.Utils.TimeFormat;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.View.ImageView.ImageViewActivity;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Quiz.PlayActivity;

import customfonts.TextViewSFProDisplayRegular;

import java.util.ArrayList;
import java.util.List;

import quiz.data.QuizBundle;
import quiz.data.QuizEntity;

/**
 * Shows each QuizBundle as a chat bubble. A row gets the left layout when its message's
 * getSenderId() equals app.getCurrentUser().getUid(), and the right layout otherwise.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    /**
     * Held as given, not copied, and read by position on every bind, so whoever changes it must
     * follow up with a RecyclerView notify call.
     */
    private List<QuizBundle> messages;
    /**
     * Must be a FragmentActivity, because the constructor casts it to reach the MainViewModel. It
     * also inflates rows and starts activities.
     */
    private Context context;
    /**
     * Assigned on each long press rather than in the constructor, so it is null until the first
     * long press; the translate button reads it afterwards.
     */
    private SharedPreferences chatPrefs;
    /**
     * Avatar URL used for every incoming row; when it is null, the default_avatar drawable is
     * loaded instead.
     */
    private String avatarUrl;
    /**
     * Activity-scoped view model; tapping a snapshot asks it to delete that message by key.
     */
    private MainViewModel viewModel;
    /**
     * Application instance that supplies the current user, whose uid decides the row side in both
     * getItemViewType and onBindViewHolder.
     */
    private App app;





    public MessageAdapter(List<QuizBundle> messages, Context context,String avatarUrl) {
        this.messages = messages;
        this.context = context;
        this.avatarUrl = avatarUrl;
        // ViewModelProviders.of scopes the view model to the activity, so adapters made from the
        // same activity share one MainViewModel instance.
        viewModel = ViewModelProviders.of((FragmentActivity) context).get(MainViewModel.class);
        app = (App)MessageAdapter.this.context.getApplicationContext();

    }

    /**
     * One holder type serves both bubble layouts. findViewById returns null for ids the inflated
     * layout lacks, so only the fields belonging to the inflated side are usable.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder{
        TextView leftMessage;
        ImageView leftAvatar;
        TextView leftTime;
        TextView rightMessage;
        ImageView rightAvatar;
        TextView rightTime;
        ImageView tick;
        ImageView leftGif;
        ImageView rightGif;
        CardView quizCard;
        TextView friendScore;
        TextView myScore;
        Button chatButton;
        View rootView;
        ColorStateList timeColors;


        MessageViewHolder(View view){
            super(view);
            rootView = view;
            rightMessage = view.findViewById(R.id.righttxt_msg);
            rightTime = view.findViewById(R.id.righttime);
            rightAvatar = view.findViewById(R.id.rightcircleImageView);

            leftMessage = view.findViewById(R.id.lefttxt_msg);
            leftTime = view.findViewById(R.id.lefttime);
            leftAvatar = view.findViewById(R.id.leftcircleImageView);
            // Saves the layout's default time colors before any bind turns the text black, so a
            // received message can restore them. The null check covers layouts that have no left
            // time view.
            if (leftTime != null) timeColors = leftTime.getTextColors();
            Button rightButton = view.findViewById(R.id.right_button);
            tick  = view.findViewById(R.id.tick);
            leftGif = view.findViewById(R.id.leftgif);
            rightGif = view.findViewById(R.id.rightgif);

            quizCard = view.findViewById(R.id.quiz);
            TextView quizResult = view.findViewById(R.id.result);
            friendScore = view.findViewById(R.id.friendsc);
            myScore = view.findViewById(R.id.mysc);
            chatButton = view.findViewById(R.id.chat);
        }

    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Case 0 inflates the right bubble for other users' messages and case 1 the left bubble
        // for the current user's. getItemViewType returns only these two values, so the trailing
        // null is not reached.
        switch (viewType){
            case 0:
                View view =  LayoutInflater.from(context).inflate(R.layout.right_bubble_new,parent,false);
                return new MessageViewHolder(view);


            case 1:
                View view1 =  LayoutInflater.from(context).inflate(R.layout.left_bubble_new,parent,false);
                return new MessageViewHolder(view1);

        }



        return null;


    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {

        // The Message and its quiz list both come from the same bundle at this position.
        final Message message = this.messages.get(position).getMessage();
        final List<QuizEntity> quizzes = this.messages.get(position).getQuizzes();



        // This is the same test as in getItemViewType, so this branch meets a holder built from
        // left_bubble_new.
        if(message.getSenderId().equals(app.getCurrentUser().getUid())){
            //Left Layout

            holder.tick.setVisibility(View.VISIBLE);
            // Ticks appear only while AppConstant.isTicksEnabled(). A double tick means isRecv(), a
            // single one means not yet received. INVISIBLE keeps the tick's space in the layout.
            if(AppConstant.isTicksEnabled()){
                if(message.isRecv()){
                    holder.tick.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.tick.setImageResource(R.drawable.doubletick);
                }else{
                    holder.tick.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.tick.setImageResource(R.drawable.onecheck);
                }
            }else{
                holder.tick.setVisibility(View.INVISIBLE);
            }
            // An unreceived message shows a bold black "Sending ..." in place of a time. Once it
            // is received, the normal typeface and the saved timeColors come back, so a recycled
            // row does not keep the sending style.
            if(!message.isRecv()){
                holder.leftTime.setTypeface(null, Typeface.BOLD);
                holder.leftTime.setTextColor(Color.BLACK);
                holder.leftTime.setText("Sending ...");

            }else{
                holder.leftTime.setTypeface(null, Typeface.NORMAL);
                holder.leftTime.setTextColor(holder.timeColors);
                String messageTimeLeft = TimeFormat.formatTimeAgo(message.getTimeMillis(),context,false);
                // When formatTimeAgo returns null, the time text is left as it was.
                if(messageTimeLeft!=null){
                    holder.leftTime.setText(messageTimeLeft);
                }
            }

            // getType() selects the content kind: 1 is a GIF, 2 text and 3 a photo. Other kinds set
            // no content view on this side.
            switch (message.getType()){
                case 1:
                    //GIF
                    holder.leftGif.setVisibility(View.VISIBLE);
                    holder.leftMessage.setVisibility(View.GONE);
                    // The GIF URL is the message text itself. DiskCacheStrategy.ALL keeps both the
                    // fetched data and the decoded result in Glide's disk cache.
                    RequestBuilder<GifDrawable> requestBuilder = Glide
                            .with(context)
                            .asGif()
                            .load(message.getMessageText());

                    requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.leftGif);

                    break;
                case 2:
                    //TEXT
                    holder.leftMessage.setVisibility(View.VISIBLE);
                    holder.leftGif.setVisibility(View.GONE);
                    holder.leftMessage.setText(message.getMessageText());

                  break;

                case 3:
                    //photo
                    holder.leftMessage.setVisibility(View.VISIBLE);
                    holder.leftGif.setVisibility(View.GONE);

                    // Own photo messages show only this placeholder text, never the image.
                    holder.leftMessage.setText("Picture Sent ...");
                    break;

            }
            // The left avatar is hidden for every own message, whatever its type.
            holder.leftAvatar.setVisibility(View.GONE);
        }else{
            //Right Layout
            String messageTime = TimeFormat.formatTimeAgo(message.getTimeMillis(),context,false);
            // The time string is computed once here, and the GIF and quiz cases below set the same
            // value again.
            holder.rightTime.setText(messageTime);
            // A recycled row may have shown a quiz or a snapshot: only the cases below show them again.
            holder.quizCard.setVisibility(View.GONE);
            holder.chatButton.setVisibility(View.GONE);
            holder.rightAvatar.setVisibility(View.VISIBLE);
            // Clears any snapshot tap handler left on a recycled row; only case 3 installs one
            // again.
            holder.rightMessage.setOnClickListener(null);
            switch (message.getType()){
                case 1:
                    //GIF
                    holder.rightTime.setText(messageTime);
                    holder.rightGif.setVisibility(View.VISIBLE);
                    holder.rightMessage.setVisibility(View.GONE);
                    RequestBuilder<GifDrawable> gifRequestBuilder = Glide
                            .with(context)
                            .asGif()
                            .load(message.getMessageText());
                    gifRequestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.rightGif);

                    break;
                case 2:
                    //TEXT
                    holder.rightMessage.setVisibility(View.VISIBLE);
                    holder.rightGif.setVisibility(View.GONE);
                    holder.rightMessage.setText(message.getMessageText());




                    break;

                case 3:
                    //photo
                    holder.rightMessage.setVisibility(View.VISIBLE);
                    holder.rightGif.setVisibility(View.GONE);
                    holder.rightMessage.setText("Click to See SnapShot");
                    holder.rightMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping first asks the view model to delete the message by
                            // getKeyId(). It then opens ImageViewActivity with the message text as
                            // the "image" extra and "time" set to "yes".
                            viewModel.deleteMessage(message.getKeyId());
                            Intent intent = new Intent(context, ImageViewActivity.class);
                            intent.putExtra("image",message.getMessageText());
                            intent.putExtra("time","yes");
                            context.startActivity(intent);
                        }
                    });
                    // falls through: a snapshot also shows an attached quiz
                case 4:
                    //quiz
                    if(quizzes!=null){
                        if(!quizzes.isEmpty()){

                           // Only the first quiz in the bundle is shown. A null or empty list
                           // leaves the quiz card hidden by the reset above.
                           final QuizEntity joinedQuiz = quizzes.get(0);
                            // Results are strings parsed as ints: "3" shows "My Score: 3/5" and
                            // "4" shows "Friend Score: 4 / 5". A non-numeric result throws, the
                            // empty catch absorbs it, and the card keeps whatever was set before
                            // the throw.
                            try{


                                // The quiz card takes the avatar's place in this row. The avatar
                                // load further down still runs, but the view stays GONE.
                                holder.rightAvatar.setVisibility(View.GONE);
                                holder.rightTime.setText(messageTime);
                                holder.quizCard.setVisibility(View.VISIBLE);
                                if(joinedQuiz.getMyResult()!=null){
                                    int myResult = Integer.parseInt(joinedQuiz.getMyResult());
                                    holder.myScore.setText("My Score: "+myResult+"/5");
                                }else{
                                    holder.myScore.setText("Didn't Play");
                                }
                                if(joinedQuiz.getCompanionResult()!=null){
                                    int frndSc = Integer.parseInt(joinedQuiz.getCompanionResult());
                                    holder.friendScore.setText("Friend Score: "+frndSc+" / 5");
                                }else{
                                    holder.friendScore.setText("Friend Yet to Play");
                                }
                                // The play button shows only while getResultOut() is false. It
                                // opens PlayActivity with the whole QuizEntity as the "id" extra.
                                if(!joinedQuiz.getResultOut()){
                                    holder.chatButton.setVisibility(View.VISIBLE);
                                    holder.chatButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, PlayActivity.class);
                                            intent.putExtra("id",joinedQuiz);
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            }catch (Exception e) {

                            }

                        }
                    }
                    break;

            }



            RequestBuilder<Drawable> requestBuilder;
            // With no avatarUrl, the default drawable is loaded directly. Otherwise that drawable
            // serves as the placeholder while the URL loads.
            if(this.avatarUrl!=null){
                requestBuilder = Glide
                       .with(context)
                       .load(avatarUrl);
                requestBuilder.apply(new RequestOptions().placeholder(R.drawable.default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.rightAvatar);}
            else{
               requestBuilder = Glide
                       .with(context)
                       .load(R.drawable.default_avatar);
               requestBuilder.into(holder.rightAvatar);
           }
            // Tapping the avatar opens the profile of the message's getSenderId() user.
            holder.rightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent gotoProfile = new Intent(context, ProfileActivity.class);
                    gotoProfile.putExtra("userid", message.getSenderId());
                        context.startActivity(gotoProfile);
                }
            });
        }
        // The long-press handler is set for both sides, but only text messages, type 2, open the
        // translator dialog.
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                chatPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                // Text Translator
                if(message.getType()==2){
                    Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialogmessage);
                    TextViewSFProDisplayRegular text = (TextViewSFProDisplayRegular) dialog.findViewById(R.id.text);
                    final TextViewSFProDisplayRegular messageTranslated = (TextViewSFProDisplayRegular) dialog.findViewById(R.id.text1);
                    dialog.setTitle("Translator");
                    text.setText(message.getMessageText());
                    // The subscription status is loaded when the dialog opens; the translate
                    // button later reads it through isSubscribed().
                    UserActionTask.loadSubscriptionStatus(context);
                    final Button translateButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                    translateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Without a saved "Lang" key or an active subscription, the dialog
                            // closes and LanguageDialogHelper.ensureLanguageSet takes over, so no
                            // translation is requested.
                            if(!chatPrefs.contains("Lang") || !UserActionTask.isSubscribed()){
                                dialog.dismiss();
                                LanguageDialogHelper.ensureLanguageSet(context);
                            }else{
                                // The button text acts as progress, showing "Loading ..." until
                                // onTranslated sets "Translated". A null result leaves the
                                // translated text view unchanged.
                                translateButton.setText("Loading ...");
                                if(message.getMessageText()!=null) {
                                    // The "" default is not reached here, because the branch above
                                    // requires the "Lang" key to exist.
                                    String myLang = chatPrefs.getString("Lang","");
                                    final TranslatorApi.TranslationCallback callback = new TranslatorApi.TranslationCallback() {
                                        @Override
                                        public void onTranslated(String translatedText) {
                                            translateButton.setText("Translated");
                                            if(translatedText!=null){
                                                messageTranslated.setText(translatedText);
                                            }
                                        }

                                        @Override
                                        public void onLanguagesLoaded(ArrayList<String> languages) {

                                        }
                                    };

                                    new TranslatorApi(1, message.getMessageText(), myLang, callback ).execute();
                                }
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



    @Override
    public int getItemCount() {
        // One row per bundle, so the count is the list size.
        return this.messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        final Message message = this.messages.get(position).getMessage();
        // Returns 1 (left) when getSenderId() equals the current user's getUid(), else 0 (right).
        if(message.getSenderId().equals(app.getCurrentUser().getUid())){
            return 1;
        } else{
            return 0;
        }

    }
}
