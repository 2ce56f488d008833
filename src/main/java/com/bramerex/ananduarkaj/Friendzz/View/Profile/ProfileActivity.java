/*
 * Shows another user's profile and lets the viewer greet, gift, block or report them. The user
 * comes from intent extras or is fetched by id with UserActionTask action 3, then bindUser fills
 * the screen: block state, gift counts, a live grid of recent posts, name, flag, rating, age,
 * gender, avatar and last-seen text. The greeting button runs sendHiMessage, which sends a "Hi"
 * through task 4. On one outcome, openChatAfterAd runs task 8 and, when an interstitial is shown,
 * waits for both the ad and the task before openChat starts Chat. The fields user, blocked and
 * adClosedOnce are shared between the click handlers and these asynchronous callbacks.
 */
package com.bramerex.ananduarkaj.Friendzz.View.Profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.MessageDatabase.Message;
import com.bramerex.ananduarkaj.Friendzz.Adapters.BlogPostGridAdapter;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.Model.BlogPost;
import com.bramerex.ananduarkaj.Friendzz.Model.Messagemodal;
import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.CountryCodes;
import com.bramerex.ananduarkaj.Friendzz.Utils.TimeFormat;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.GiftDialog;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.ReportDialog;
import com.bramerex.ananduarkaj.Friendzz.View.Chat.Chat;
import com.bramerex.ananduarkaj.Friendzz.View.ImageView.ImageViewActivity;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;
import com.bramerex.ananduarkaj.Friendzz.binding.ProfileNextBinding;
import com.bramerex.ananduarkaj.Friendzz.base.BaseActivity2;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity2
{



    /**
     * Profile being shown; stays null until the action 3 callback delivers it, which is why the
     * click handlers check it first.
     */
    private UserModal user ;
    /**
     * Set only when the intent has no "user" extra; the gift button prefers it, while
     * sendHiMessage prefers the loaded user's id over it.
     */
    private String userId;
    private com.google.firebase.firestore.CollectionReference postsCollection;
    private FirebaseFirestore firestore;
    /**
     * Built only inside bindUser when the profile has an id, so without an id no posts listener is
     * registered.
     */
    private com.google.firebase.firestore.Query postsQuery;
    /**
     * Live Firestore registration for the posts grid, removed in onDestroy.
     */
    private com.google.firebase.firestore.ListenerRegistration postsListener;
    /**
     * Backing list shared by reference with postsAdapter; the snapshot listener only ever appends
     * to it.
     */
    private ArrayList<BlogPost> posts;
    private BlogPostGridAdapter postsAdapter;
    /**
     * Shown by sendHiMessage and cancelled or dismissed by the task and ad callbacks that follow.
     */
    private ProgressDialog progressDialog;
    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    private ProfileNextBinding  binding;

    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * True when a Friends entry exists for this profile under the current user; chooses between
     * block actions 15 and 17 and drives the button label.
     */
    private boolean blocked = false ;
    /**
     * Two-event latch: whichever of ad-closed and task-8-received arrives first only sets it, and
     * the second one opens the chat.
     */
    private boolean adClosedOnce = false;
    @Override
    public void onBackPressed() {
        // Clears the label that bindUser set from the profile name before leaving the screen.
        AppConstant.setFriendLabel("");

        // super.onBackPressed is not called, so going back always starts UserMainActivity.
        Intent in  = new Intent(ProfileActivity.this,UserMainActivity.class );
        startActivity(in);
    }



    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        binding = ProfileNextBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // postsCollection must exist before bindUser runs below, because bindUser builds the posts
        // query from it.
        firestore = getApp().getFirestore();
        postsCollection =     firestore.collection(AppConstant.api5());




        // Three ways in: a "user" extra is bound directly, else a "usermodal" extra with "userid",
        // else the profile is fetched by "userid".
        if(getIntent().getSerializableExtra("user") == null)
        {
            userId = getIntent().getStringExtra("userid");
            getIntent().getStringExtra("id");
            getIntent().getStringExtra("message");

            if (getIntent().getSerializableExtra("usermodal") != null) {
                user = (UserModal) getIntent().getSerializableExtra("usermodal");
                bindUser(user, false);


            } else {
                // Action 3 looks the user up by id; onValue delivers the UserModal, while
                // onReceived only shows a toast and leaves user null.
                new UserActionTask().execute(3, ProfileActivity.this, new Callback() {
                    @Override
                    public void onStateChanged(boolean result) {

                    }

                    @Override
                    public void onValue(Object value) {


                        ProfileActivity.this.user = (UserModal) value;

                        // The requested id is copied onto the fetched model so bindUser's id-based
                        // lookups and later actions have it.
                        ProfileActivity.this.user.setid(userId);

                        bindUser(user, true);
                    }

                    @Override
                    public void onReceived() {
                        Toast.makeText(ProfileActivity.this, "User Deleted ", Toast.LENGTH_LONG).show();

                    }
                }, userId);

            }
        }
        else
        {
            user = (UserModal)getIntent().getSerializableExtra("user");


            bindUser(user, true);
        }


        // Loads both the interstitial and the rewarded ad now so they may be ready by the time the
        // greeting is sent.
        loadInterstitialAd();
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().hide();

        }
        // Lets the layout extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Although bindUser above may already have registered the posts listener, its results
        // arrive through callbacks later, after this list and the adapter exist.
        posts = new ArrayList<BlogPost>();
        binding.Locationname.setVisibility(View.VISIBLE);
        // The tags are a fixed set, not read from the profile.
        binding.tagGroup.setTags("Adventurous"  , "Science" , "Stylish" , "Modal" , "Runner" , "Fitness");
        binding.tagGroup.setClickable(true);
        binding.tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {


            }

        });


        // The adapter reads the same posts list the snapshot listener fills, followed by
        // notifyDataSetChanged.
        postsAdapter = new BlogPostGridAdapter(getApplicationContext() , posts);
        binding.gridView.setAdapter(postsAdapter );

        // The dialog cannot be dismissed by touching outside it, so it stays up until a callback
        // closes it.
        progressDialog = new ProgressDialog(ProfileActivity.this);


        progressDialog.setTitle(getString(R.string.process));
        progressDialog.setMessage(getString(R.string.register2));
        progressDialog.setCanceledOnTouchOutside(false);


        binding.dialogButtonOK.setText(getString(R.string.chatnow));

        binding.sendgift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    // Gift target is userId when known, otherwise the loaded user's id; with neither the click
    // does nothing.
    GiftDialog giftDialog=null;

    if(userId != null )
    {
        giftDialog = new GiftDialog(userId);

    }
    else if(user != null )
    {
        giftDialog = new GiftDialog(user.getid());

    }
                else
    {
        return;
    }

    giftDialog.show(getSupportFragmentManager(),giftDialog.getTag());
            }
        });

        // Hidden until bindUser's Friends lookup has decided between the block and unblock labels.
        binding.block.setVisibility(View.GONE);
        binding.block.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if(user != null ) {
                    // Action 15 is sent while not blocked, 17 while blocked. In the callback,
                    // onStateChanged sets the unblocked state, onReceived sets the blocked state and
                    // opens a report dialog, and onValue reports failure.
                    int type = 15 ;
                    if(blocked)
                    {
                        type = 17 ;
                    }


                    new UserActionTask().execute(type, ProfileActivity.this, new Callback() {
                        @Override
                        public void onStateChanged(boolean result) {

                            blocked = false ;
                            binding.block.setText(getString(R.string.block));
                        }

                        @Override
                        public void onValue(Object value) {
                            Toast.makeText(ProfileActivity.this, "Something went wrong . Try Again", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onReceived() {
                            blocked = true ;
                            binding.block.setText(getString(R.string.unblock));



                            final ReportDialog dialog = new ReportDialog(ProfileActivity.this, user.getid());
                            dialog.show();


                        }
                    }, user.getid());
                }

            }
        });

        // Each target below is highlighted in turn with a 500 ms delay, under the sequence id
        // "profile".
        uk.co.deanwild.materialshowcaseview.ShowcaseConfig config = new uk.co.deanwild.materialshowcaseview.ShowcaseConfig();

        config.setDelay(500l);


        MaterialShowcaseSequence sequence =
                new MaterialShowcaseSequence(this,"profile");
        sequence.setConfig(config);

        sequence.addSequenceItem(binding.Profilepic, getString(R.string.zoom_image), getString(R.string.got_it));

        sequence.addSequenceItem(binding.dialogButtonOK, getString(R.string.start), getString(R.string.got_it));


        sequence.addSequenceItem(binding.sendgift, getString(R.string.send_gift), getString(R.string.got_it));
        sequence.addSequenceItem(binding.Rating, getString(R.string.rating_exp), getString(R.string.got_it));


        sequence.start();



        // Opens the full-size avatar by passing the image URL as the "image" extra.
        binding.Profilepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(user != null ) {
                    Intent in = new Intent(ProfileActivity.this, ImageViewActivity.class);
                    in.putExtra("image", user.getimage());

                    startActivity(in);
                }

            }
        });

        binding.dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    sendHiMessage();

            }
        });


    }
    /**
     * Runs only when the user has an id and a name. A non-subscriber with a loaded interstitial
     * sees the ad while task 8 runs alongside it, and adClosedOnce joins the two. Otherwise only
     * task 8 runs, and the chat opens when it reports onReceived.
     */
    private void openChatAfterAd()
    {
        if (user != null &&  user.getid() != null && user.getname() != null) {



            // Subscribed users, or an interstitial that has not loaded, take the no-ad branch
            // below.
            if (interstitialAd != null && !(UserActionTask.isSubscribed()) && interstitialAd.isLoaded()) {

                // The progress dialog is cancelled before the ad covers the screen.
                progressDialog.cancel();

                interstitialAd.show();

                // The chat opens only after both the ad has closed and the session task has finished
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {


                        if (adClosedOnce) {
                            openChat();
                        } else {
                            adClosedOnce = true;
                        }
                    }
                });


                // Task 8 receives the whole user model; only onReceived counts toward opening the
                // chat, so the other two outcomes never open it on this path.
                new UserActionTask().execute(8, ProfileActivity.this, new Callback() {
                    @Override
                    public void onStateChanged(boolean result) {


                    }

                    @Override
                    public void onValue(Object value) {


                    }

                    @Override
                    public void onReceived() {
                        if (adClosedOnce) {
                            openChat();
                        } else {
                            adClosedOnce = true;
                        }
                    }
                }, user);


            } else {
                // Any of the three outcomes closes the progress dialog, but only onReceived
                // continues to the chat.
                new UserActionTask().execute(8, ProfileActivity.this, new Callback() {
                    @Override
                    public void onStateChanged(boolean result) {
                        progressDialog.cancel();

                    }

                    @Override
                    public void onValue(Object value) {
                        progressDialog.cancel();
                    }

                    @Override
                    public void onReceived() {
                        // A ClassCastException raised while opening the chat is swallowed, leaving
                        // the viewer on this screen.
                        try {
                            progressDialog.cancel();
                            openChat();
                        }
                        catch (ClassCastException e)
                        {
                            return;
                        }
                    }
                }, user);

            }
        }
    }

    /**
     * Needs a non-null user, which openChatAfterAd checks first. It builds a Friend from the
     * profile with the "Hi" that was just sent as its last message, a count of 0, and the blocked
     * and favorite flags set, then hands it to Chat as the serializable "friend" extra.
     */
    private void openChat() {
        final Friend friend = new Friend(user.getid());

        friend.setBlocked(true);
        friend.setMessage("Hi");
        friend.setId(user.getid());
        friend.setName(user.getname());

        // The picture field carries the profile image URL.
        friend.setPicture(user.getimage());
        friend.setCount(0);
        friend.setFavorite(true);


        Intent intent = new Intent(ProfileActivity.this, Chat.class);
        intent.putExtra("friend", friend);

        startActivity(intent);

    }


    /**
     * Starts the rewarded ad load first, then creates an interstitial whose unit id comes from
     * resources.
     */
    private void loadInterstitialAd()
    {


        loadRewardedAd();
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);


        interstitialAd.setAdUnitId(getResources().getString(R.string.interstsial_Ad));


        interstitialAd.loadAd( new AdRequest.Builder().build());

    }
    /**
     * Loads the avatar with Picasso, showing default_avatar until it arrives; any exception while
     * building the request is swallowed and the image is left unchanged.
     */
    private void loadAvatar(boolean c, String url )
    {
        try
        {
        RequestCreator creator =     Picasso.get().load(url);
        creator.placeholder(R.drawable.default_avatar);


        creator.into(binding.Profilepic);


        } catch (Exception exception)
    {


    }



    }
    /**
     * Going through Float.toString keeps the float's short decimal form before rounding half up,
     * so 4.25f becomes "4.25" and then 4.3 at scale 1.
     */
    private BigDecimal roundRating( float value, int scale ) {
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Stops with a toast when there is no network. Otherwise it shows the progress dialog, builds
     * a Messagemodal and a Message for the same "Hi" greeting, and passes both to task 4, whose
     * callback decides what happens next.
     */
    private void sendHiMessage()
    {

        if(!UserActionTask.isNetworkAvailable(this))
        {
            Toast.makeText(ProfileActivity.this, "No network", Toast.LENGTH_LONG).show();
            return;
        }
        // userId is null when the screen was opened with a "user" extra; the loaded user's id then
        // replaces it below.
        String friendId  = userId ;

        if(user != null )
        {
            if(user.getid()!=null)
               {
                   friendId  = user.getid();
               }
        }

        progressDialog.show();


        final Messagemodal messagemodal = new Messagemodal();
        messagemodal.setType( 2);
        messagemodal.setMessage("Hi");
        messagemodal.setFriend(friendId);
        messagemodal.setTime((System.currentTimeMillis()));

        // The 55-character random key is copied into the Message so that both records refer to the
        // same greeting.
        messagemodal.setkey(UserActionTask.randomString(55));

        final  Message message = new Message();


        message.setKeyId(messagemodal.getkey());
        message.setUserId(friendId);
        // Requires a signed-in user, whose uid becomes the sender.
        message.setSenderId(getApp().getCurrentUser().getUid());
        message.setType(2);
        message.setSrcValue("no");


        message.setMessageValue(messagemodal.getMessage());

        // The time is read again here, so it can differ by a few milliseconds from the
        // Messagemodal time.
        message.setTimeValue((System.currentTimeMillis()));

        // Task 4 has three outcomes. onStateChanged goes on to the chat, onValue offers a rewarded ad
        // instead, and onReceived only closes the dialog.
        new UserActionTask().execute(4, ProfileActivity.this, new Callback()
        {
            @Override
            public void onStateChanged(boolean result) {


                // The dialog is still showing here; openChatAfterAd cancels it on each of its
                // paths.
                openChatAfterAd();
            }



            @Override
            public void onValue(Object value)
            {
                // The rewarded ad is offered only when one has finished loading; otherwise the
                // viewer gets a toast.
                if (rewardedAd != null && rewardedAd.isLoaded()) {


                    rewardedAd.show(ProfileActivity.this, new com.google.android.gms.ads.rewarded.RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {

                        }

                        @Override
                        public void onRewardedAdClosed() {
                            try {

                                // A fresh RewardedAd is created and loaded after each close, so
                                // the next offer has its own ad.
                                loadRewardedAd();
                            } catch (Exception r) {
                            }
                        }

                        @Override
                        public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                            // Earning the reward only shows a toast here; loadRewardedAd attaches
                            // the current user's uid for server-side verification.
                            Toast.makeText(ProfileActivity.this, " You got rewarded . Please Wait 5 seconds and Say hi :) ", Toast.LENGTH_LONG).show();

                        }
                    });

                } else {
                    Toast.makeText(ProfileActivity.this, " No Ads to Show Now , Try Another Options ", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onReceived()
            {

                progressDialog.dismiss();
            }
        }, messagemodal, message);


    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops Firestore from delivering posts snapshots to this activity after it is destroyed.
        if (postsListener != null) postsListener.remove();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // Returning true reports every menu item as handled.
        return true;
    }
    /**
     * profile must not be null, since its id is read first. c is only passed on to loadAvatar.
     */
    private void bindUser(UserModal profile, boolean c)
    {

        // The block lookup, the gift lookup and the posts query all need the profile id, so each
        // of them is skipped without it.
        if(profile.getid() != null)
        {


            // A one-time read of Friends/<current uid>/<profile id>; the node's existence alone
            // decides whether the profile counts as blocked.
            getApp().getDatabase().getReference().child("Friends").child(getApp().getCurrentUser().getUid()).child(profile.getid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

                }

                @Override
                public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                    blocked = dataSnapshot.exists();
                    if (dataSnapshot.exists()) {
                        binding.block.setText(getString(R.string.unblock));
                    } else {
                        binding.block.setText(getString(R.string.block));
                    }

                    binding.block.setVisibility(View.VISIBLE);

                }
            });



            // Gifts/<profile id> holds a JSON string keyed "1" to "5" for rose, glass, kiss, heart
            // and diamond, with string counts; {"1":"3"} shows the rose with the text " x 3".
            getApp().getDatabase().getReference().child("Gifts").child(profile.getid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                }

                @Override
                public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                    String giftJson ;
                    // With no Gifts node, every gift view keeps the visibility it has in the
                    // layout.
                    if(dataSnapshot.exists()) {
                       giftJson =  (String)dataSnapshot.getValue();

                        try {
                            JSONObject jsonObj = new JSONObject(giftJson);

                            if (jsonObj.has("1"))
                            {
                                String giftCount = (String)jsonObj.get("1");
                                giftCount = " x "+giftCount ;
                                binding.rose.setVisibility(View.VISIBLE);
                                binding.rosetext.setText(giftCount);


                            }
                            if (jsonObj.has("2"))
                            {
                                String giftCount = (String)jsonObj.get("2");
                                giftCount = " x "+giftCount ;
                              binding.glass.setVisibility(View.VISIBLE);
                                binding.glasstext.setText(giftCount);



                            }
                            if (jsonObj.has("3"))
                            {
                                String giftCount = (String )jsonObj.get("3");
                                giftCount = " x "+giftCount ;
                               binding.kiss.setVisibility(View.VISIBLE);
                                binding.kisstext.setText(giftCount);


                            }
                            if (jsonObj.has("4"))
                            {
                                String giftCount =(String) jsonObj.get("4");
                                giftCount = " x "+giftCount ;
                              binding.heart.setVisibility(View.VISIBLE);
                                binding.hearttext.setText(giftCount);


                            }
                            if (jsonObj.has("5"))
                            {
                               String giftCount =(String) jsonObj.get("5");
                                giftCount = " x "+giftCount ;
                               binding.diamond.setVisibility(View.VISIBLE);
                                binding.diamondtext.setText(giftCount);


                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }



                    }
                }
            });






            // Returns this user's four newest posts, ordered by the "time" field from newest to
            // oldest.
            postsQuery = postsCollection.whereEqualTo("userid", profile.getid()).orderBy("time", Query.Direction.DESCENDING).limit(4);

        }
        if(postsQuery != null )
        {
            postsListener = postsQuery.addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent( QuerySnapshot queryDocumentSnapshots,  FirebaseFirestoreException e) {

                    // Empty snapshots, and null ones delivered with an error, change nothing.
                    if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()) {



                        for (com.google.firebase.firestore.DocumentChange doc : queryDocumentSnapshots.getDocumentChanges()) {
                            // Only ADDED changes are appended, so edits and deletions never change
                            // the grid; documents without a "url" are skipped.
                            if (doc.getType() == com.google.firebase.firestore.DocumentChange.Type.ADDED) {


                                BlogPost post = new BlogPost();
                                String blogPostId = doc.getDocument().getId();
                                String desc = (String) doc.getDocument().get("desc");
                                if(doc.getDocument().get("url") !=null) {
                                    String url = doc.getDocument().get("url").toString();
                                    // A post that has a url is expected to carry a "time"
                                    // Timestamp as well.
                                    Date time = doc.getDocument().getTimestamp("time").toDate();

                                    post.settime(time);


                                    post.setPostid(blogPostId);
                                    post.seturl(url);
                                    post.setuserid(profile.getid());
                                    post.setUserimage(profile.getimage());
                                    post.setUsername(profile.getname());
                                    post.setDesc(desc);
                                    post.setuserid(profile.getid());
                                    posts.add(post);
                                }

                            }
                        }
                        postsAdapter.notifyDataSetChanged();

                    }

                }
            });
        }

        // Name, flag, rating, status, detail, gender and the folder check all run only when both
        // name and country are present.
        if(profile.getname() != null && profile.getcountry() != null )
        {
            binding.Name.setText(profile.getname());


            AppConstant.setFriendLabel(profile.getName());
            try {


                String flagUrl;

                // CountryCodes maps the country to a code for the flag image; when it yields no
                // code, the raw country value is used instead. Failures while loading the flag are
                // ignored.
                if (!CountryCodes.getCountryCode(profile.getcountry()).equals("")) {
                    flagUrl = "https://www.countryflags.io/" + CountryCodes.getCountryCode(profile.getcountry()) + "/flat/64.png";
                } else {
                    flagUrl = "https://www.countryflags.io/" + profile.getcountry() + "/flat/64.png";
                }




                    Picasso.get().load(flagUrl.trim()).into(binding.country);

                     } catch (Exception e) {

                   }

   if(profile.getrating() != null )
    {
        // A rating of 4.25 displays as "4.3 / 5 ".
        String rating = roundRating(profile.getrating() ,1 ) + " / 5 ";
        binding.Rating.setText(rating);

    }

            binding.text.setText(profile.getstatus());


            if(profile.getcountry() != null )
            {
                // Starts the detail with the upper-cased country, to which the age part is
                // appended.
                String detail = "  " + profile.getcountry().toUpperCase() + " | ";
                if(profile.getbirth() !=0 )
                {
                    Calendar now = Calendar.getInstance();
                    int year = now.get(Calendar.YEAR);

                    int age = year - profile.getbirth();
                    // Small positive values are an age bracket, anything else is a birth year
                    if(profile.getbirth()  < 120 && profile.getbirth() > 0 )
                    {
                        // A stored value of 30 displays as "20-30 years old", while a birth year
                        // shows the current year minus that year.
                        detail += String.valueOf(profile.getbirth() - 10 )  + "-" + String.valueOf(profile.getbirth()) +" years old";
                    }
                    else
                    {
                        detail = detail.concat(String.valueOf(age)+ " years old");
                    }

                }
                binding.textdetail.setText(detail);
            }

            binding.Gender.setText(profile.getGender());

            // "Male" and "Female" pick an icon; any other value leaves the gender image as it is.
            switch (profile.getGender())
            {
                case "Male" :
                    binding.genderpic.setImageResource(R.drawable.male);
                    break;

                case "Female" :
                    binding.genderpic.setImageResource(R.drawable.female);
                    break;




            }

            // Makes sure a "Friendzz" folder exists on external storage.
            File folder = new File(Environment.getExternalStorageDirectory(),"Friendzz");
            if(!folder.exists())
            {
                folder.mkdirs();
            }

        }

        // The avatar is loaded whether or not name and country were present.
        loadAvatar(c , profile.getimage());

        // A null online date throws inside the try, and the exception is swallowed, leaving the
        // last-seen text unchanged.
        Date onlineTime = profile.getonline();
        try {
            long ms = onlineTime.getTime();

            // This fixed timestamp marks a user who is currently online
            if(ms == 4529753371092l)
            {
                binding.lastseen.setText(getString(R.string.online));

            }

            else {
                // Any other timestamp is shown as relative time, padded with two spaces on each
                // side.
                String timeString = "  " + TimeFormat.formatTimeAgo(ms, getApplicationContext(), false) + "  " ;

                binding.lastseen.setText(timeString);
            }

        }
        catch (Exception e)
        {

        }

    }


    /**
     * Creates a new RewardedAd, attaches the current user's uid for server-side verification and
     * starts loading it. The loaded callback does nothing, so sendHiMessage checks isLoaded when
     * it wants to show the ad. A signed-in user is required.
     */
    public void loadRewardedAd() {
    rewardedAd = new com.google.android.gms.ads.rewarded.RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");

    com.google.android.gms.ads.rewarded.ServerSideVerificationOptions.Builder b = new com.google.android.gms.ads.rewarded.ServerSideVerificationOptions.Builder();
    b.setUserId(  super.getApp().getCurrentUser().getUid());



    com.google.android.gms.ads.rewarded.ServerSideVerificationOptions options =b.build();

        rewardedAd.setServerSideVerificationOptions( options);

        rewardedAd.loadAd(new AdRequest.Builder().build(), new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {

        }
    });
}

}
