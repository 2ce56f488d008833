package com.bramerex.ananduarkaj.Friendzz.View.Profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.e_2;
import com.google.firebase.database.s;
import com.google.firebase.firestore.a0;
import com.google.firebase.firestore.c0;
import com.google.firebase.firestore.j_2;
import com.google.firebase.firestore.n;
import com.google.firebase.firestore.o;
import com.squareup.picasso.t;
import com.squareup.picasso.x;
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

import k.a.a.a.f_2;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity2
{



    private UserModal user ;
    private String userId;
    private com.google.firebase.firestore.b_2 postsCollection;
    private n firestore;
    private com.google.firebase.firestore.a0 postsQuery;
    private ArrayList<BlogPost> posts;
    private BlogPostGridAdapter postsAdapter;
    private ProgressDialog progressDialog;
    private com.google.android.gms.ads.b0.b_2 rewardedAd;
    private ProfileNextBinding  binding;

    private com.google.android.gms.ads.k_2 interstitialAd;

    private boolean blocked = false ;
    private boolean adClosedOnce = false;
    @Override
    public void onBackPressed() {
        // The label set in bindUser is cleared so it does not outlive this profile.
        AppConstant.setFriendLabel("");

        Intent in  = new Intent(ProfileActivity.this,UserMainActivity.class );
        startActivity(in);
    }



    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        binding = ProfileNextBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        firestore = getApp().getFirestore();
        postsCollection =     firestore.a(AppConstant.api5());




        // A full "user" extra takes precedence. Otherwise "usermodal" is bound directly, or the
        // profile is fetched by "userid" and bound once the task returns.
        if(getIntent().getSerializableExtra("user") == null)
        {
            userId = getIntent().getStringExtra("userid");
            getIntent().getStringExtra("id");
            getIntent().getStringExtra("message");

            if (getIntent().getSerializableExtra("usermodal") != null) {
                user = (UserModal) getIntent().getSerializableExtra("usermodal");
                bindUser(user, false);


            } else {
                new UserActionTask().execute(3, ProfileActivity.this, new Callback() {
                    @Override
                    public void onComplete(boolean result) {

                    }

                    @Override
                    public void onResult(Object value) {


                        ProfileActivity.this.user = (UserModal) value;

                        // The fetched model gets the requested id, because bindUser needs an id
                        // for the block, gift and post lookups.
                        ProfileActivity.this.user.setid(userId);

                        bindUser(user, true);
                    }

                    @Override
                    public void onFinished() {
                        // This outcome binds nothing, so the profile stays empty apart from the
                        // message.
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


        loadInterstitialAd();
        if(E() != null)
        {
            E().k();

        }
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges and under the system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        posts = new ArrayList<BlogPost>();
        binding.locationName.setVisibility(View.VISIBLE);
        // The tags are fixed and the same for every profile, and a tag click does nothing.
        binding.tagGroup.setTags("Adventurous"  , "Science" , "Stylish" , "Modal" , "Runner" , "Fitness");
        binding.tagGroup.setClickable(true);
        binding.tagGroup.setOnTagClickListener(new TagGroup.e_2() {
            @Override
            public void a(String tag) {


            }

        });


        postsAdapter = new BlogPostGridAdapter(getApplicationContext() , posts);
        binding.gridView.setAdapter(postsAdapter );

        progressDialog = new ProgressDialog(ProfileActivity.this);


        progressDialog.setTitle(getString(R.string.process));
        progressDialog.setMessage(getString(R.string.register2));
        progressDialog.setCanceledOnTouchOutside(false);


        binding.dialogButtonOk.setText(getString(R.string.chatnow));

        binding.sendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    GiftDialog rwFragment=null;

    // The intent's userId takes precedence over the loaded user's id. With neither available, no
    // dialog is shown.
    if(userId != null )
    {
        rwFragment = new GiftDialog(userId);

    }
    else if(user != null )
    {
        rwFragment = new GiftDialog(user.getid());

    }
                else
    {
        return;
    }

    rwFragment.D1(u(),rwFragment.M());
            }
        });

        // The block button stays hidden until bindUser's read has set its label.
        binding.block.setVisibility(View.GONE);
        binding.block.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if(user != null ) {
                    // Action 15 is sent while not blocked, 17 while blocked. In the callback,
                    // onComplete sets the unblocked state, onFinished sets the blocked state and
                    // opens a report dialog, and onResult reports failure.
                    int type = 15 ;
                    if(blocked)
                    {
                        type = 17 ;
                    }


                    new UserActionTask().execute(type, ProfileActivity.this, new Callback() {
                        @Override
                        public void onComplete(boolean result) {

                            blocked = false ;
                            binding.block.setText(getString(R.string.block));
                        }

                        @Override
                        public void onResult(Object value) {
                            Toast.makeText(ProfileActivity.this, "Something went wrong . Try Again", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFinished() {
                            blocked = true ;
                            binding.block.setText(getString(R.string.unblock));



                            final ReportDialog dialog = new ReportDialog(ProfileActivity.this, user.getid());
                            dialog.show();


                        }
                    }, user.getid());
                }

            }
        });

        k.a.a.a.k_2 config = new k.a.a.a.k_2();

        config.j(500l);


        // The "profile" key and the 500 ms value go to the tutorial. The four targets are added in
        // the order picture, chat button, gift and rating.
        f_2 tapTargetView =
                new f_2(this,"profile");
        tapTargetView.e(config);

        tapTargetView.b(binding.profilePic, getString(R.string.zoom_image), getString(R.string.got_it));

        tapTargetView.b(binding.dialogButtonOk, getString(R.string.start), getString(R.string.got_it));


        tapTargetView.b(binding.sendGift, getString(R.string.send_gift), getString(R.string.got_it));
        tapTargetView.b(binding.rating, getString(R.string.rating_exp), getString(R.string.got_it));


        tapTargetView.i();



        binding.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(user != null ) {
                    Intent in = new Intent(ProfileActivity.this, ImageViewActivity.class);
                    in.putExtra("image", user.getimage());

                    startActivity(in);
                }

            }
        });

        binding.dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    sendHiMessage();

            }
        });


    }
    private void openChatAfterAd()
    {
        if (user != null &&  user.getid() != null && user.getname() != null) {



            // The ad path runs only for users who are not subscribed and only when an interstitial
            // is already loaded. Otherwise the task runs alone and the chat opens as soon as it
            // finishes.
            if (interstitialAd != null && !(UserActionTask.isSubscribed()) && interstitialAd.b()) {

                // The progress dialog from sendHiMessage is closed before the ad is shown.
                progressDialog.cancel();

                interstitialAd.i();

                // The chat opens only after both the ad has closed and the session task has finished
                interstitialAd.d(new com.google.android.gms.ads.c_2() {
                    @Override
                    public void Q() {

                    }

                    @Override
                    public void E(int i) {

                    }

                    @Override
                    public void U() {

                    }

                    @Override
                    public void L() {

                    }

                    @Override
                    public void B() {

                    }

                    @Override
                    public void D() {


                        if (adClosedOnce) {
                            openChat();
                        } else {
                            adClosedOnce = true;
                        }
                    }
                });


                new UserActionTask().execute(8, ProfileActivity.this, new Callback() {
                    @Override
                    public void onComplete(boolean result) {


                    }

                    @Override
                    public void onResult(Object value) {


                    }

                    @Override
                    public void onFinished() {
                        if (adClosedOnce) {
                            openChat();
                        } else {
                            adClosedOnce = true;
                        }
                    }
                }, user);


            } else {
                new UserActionTask().execute(8, ProfileActivity.this, new Callback() {
                    @Override
                    public void onComplete(boolean result) {
                        progressDialog.cancel();

                    }

                    @Override
                    public void onResult(Object value) {
                        progressDialog.cancel();
                    }

                    @Override
                    public void onFinished() {
                        // A ClassCastException here ends the handler quietly and leaves the chat
                        // unopened.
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
     * This builds the Friend record handed to Chat under the "friend" extra.
     */
    private void openChat() {
        final Friend friend = new Friend(user.getid());

        friend.setBlocked(true);
        friend.setMessage("Hi");
        friend.setId(user.getid());
        friend.setName(user.getname());

        // The nickname field carries the profile image URL.
        friend.setNickname(user.getimage());
        friend.setCount(0);
        friend.setFavorite(true);


        Intent intent = new Intent(ProfileActivity.this, Chat.class);
        intent.putExtra("friend", friend);

        startActivity(intent);

    }


    /**
     * This also starts the rewarded ad load, so both ads are requested together from onCreate.
     */
    private void loadInterstitialAd()
    {


        loadRewardedAd();
        interstitialAd = new com.google.android.gms.ads.k_2(this);


        interstitialAd.f(getResources().getString(R.string.interstsial_Ad));


        interstitialAd.c( new e_2.a_2().d());

    }
    private void loadAvatar(boolean c, String url )
    {
        try
        {
        // Any exception while building the image request is swallowed, leaving the current picture
        // in place.
        x creator =     t.h().m(url);
        creator.i(R.drawable.default_avatar);


        creator.g(binding.profilePic);


        } catch (Exception exception)
    {


    }



    }
    /**
     * Going through Float.toString keeps the decimal the user sees. For example, 4.35f is stored
     * as 4.3499999..., so new BigDecimal(4.35f) would round to 4.3, while "4.35" with HALF_UP
     * gives 4.4.
     */
    private BigDecimal roundRating( float f, int i ) {
        return new BigDecimal(Float.toString(f)).setScale(i, BigDecimal.ROUND_HALF_UP);
    }

    private void sendHiMessage()
    {

        // The network check comes before the progress dialog, so nothing is left showing when
        // offline.
        if(!UserActionTask.isNetworkAvailable(this))
        {
            Toast.makeText(ProfileActivity.this, "No network", Toast.LENGTH_LONG).show();
            return;
        }
        // The loaded user's id takes precedence over the intent's "userid" here, the opposite of
        // the gift button's order.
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

        // The Message record below copies this key, so both objects refer to the same message.
        messagemodal.setkey(UserActionTask.randomString(55));

        final  Message friend = new Message();


        friend.setKeyId(messagemodal.getkey());
        friend.setUserId(friendId);
        friend.setChatting(getApp().getAuth().o0());
        friend.setId(2);
        friend.setSrcValue("no");


        friend.setMessageValue(messagemodal.getMessage());

        friend.setTimeValue((System.currentTimeMillis()));

        // Task 4 has three outcomes. onComplete goes on to the chat, onResult offers a rewarded ad
        // instead, and onFinished only closes the dialog.
        new UserActionTask().execute(4, ProfileActivity.this, new Callback()
        {
            @Override
            public void onComplete(boolean result) {


                openChatAfterAd();
            }



            @Override
            public void onResult(Object value)
            {
                if (rewardedAd != null && rewardedAd.a()) {


                    rewardedAd.d(ProfileActivity.this, new com.google.android.gms.ads.b0.c_2() {
                        @Override
                        public void d() {

                        }

                        @Override
                        public void a() {
                            try {

                                // A fresh rewarded ad is requested here so another one is ready
                                // for the next attempt.
                                loadRewardedAd();
                            } catch (Exception r) {
                            }
                        }

                        @Override
                        public void e(com.google.android.gms.ads.b0.a_2 rewardItem) {
                            Toast.makeText(ProfileActivity.this, " You got rewarded . Please Wait 5 seconds and Say hi :) ", Toast.LENGTH_LONG).show();

                        }
                    });

                } else {
                    Toast.makeText(ProfileActivity.this, " No Ads to Show Now , Try Another Options ", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished()
            {

                progressDialog.dismiss();
            }
        }, messagemodal, friend);


    }

    @Override
    public void onPause() {

        super.onPause();
    }



    /**
     * Every menu item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }
    /**
     * m must not be null, since its id is read first. c is only passed on to loadAvatar.
     */
    private void bindUser(UserModal m, boolean c)
    {

        if(m.getid() != null)
        {


            getApp().getDatabase().d().w("Friends").w(getApp().getAuth().o0()).w(m.getid()).c(new s() {
                @Override
                public void a(com.google.firebase.database.c_2 databaseError) {

                }

                @Override
                public void b(com.google.firebase.database.b_2 dataSnapshot) {
                    // The blocked flag and the button label follow the same snapshot value,
                    // keeping the next click's action consistent with what is shown.
                    blocked = dataSnapshot.b();
                    if (dataSnapshot.b()) {
                        binding.block.setText(getString(R.string.unblock));
                    } else {
                        binding.block.setText(getString(R.string.block));
                    }

                    binding.block.setVisibility(View.VISIBLE);

                }
            });



            getApp().getDatabase().d().w("Gifts").w(m.getid()).c(new s() {
                @Override
                public void a(com.google.firebase.database.c_2 databaseError) {
                }

                @Override
                public void b(com.google.firebase.database.b_2 dataSnapshot) {
                    String giftOb ;
                    if(dataSnapshot.b()) {
                       // The stored value is a JSON string keyed "1" to "5". Each key that is
                       // present reveals one gift icon with its count, e.g. {"1":"3"} shows the
                       // rose as " x 3". Absent keys leave their icon as the layout has it.
                       giftOb =  (String)dataSnapshot.e();

                        try {
                            JSONObject jsonObj = new JSONObject(giftOb);

                            if (jsonObj.has("1"))
                            {
                                // Counts must be JSON strings. A numeric count fails this cast
                                // with ClassCastException, which the JSONException handler below
                                // does not catch.
                                String roseCount = (String)jsonObj.get("1");
                                roseCount = " x "+roseCount ;
                                binding.rose.setVisibility(View.VISIBLE);
                                binding.roseText.setText(roseCount);


                            }
                            if (jsonObj.has("2"))
                            {
                                String roseCount = (String)jsonObj.get("2");
                                roseCount = " x "+roseCount ;
                              binding.glass.setVisibility(View.VISIBLE);
                                binding.glassText.setText(roseCount);



                            }
                            if (jsonObj.has("3"))
                            {
                                String roseCount = (String )jsonObj.get("3");
                                roseCount = " x "+roseCount ;
                               binding.kiss.setVisibility(View.VISIBLE);
                                binding.kissText.setText(roseCount);


                            }
                            if (jsonObj.has("4"))
                            {
                                String roseCount =(String) jsonObj.get("4");
                                roseCount = " x "+roseCount ;
                              binding.heart.setVisibility(View.VISIBLE);
                                binding.heartText.setText(roseCount);


                            }
                            if (jsonObj.has("5"))
                            {
                               String roseCount =(String) jsonObj.get("5");
                                roseCount = " x "+roseCount ;
                               binding.diamond.setVisibility(View.VISIBLE);
                                binding.diamondText.setText(roseCount);


                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }



                    }
                }
            });






            // The posts query is built only when the user has an id. Without an id, postsQuery
            // keeps whatever value it already had.
            postsQuery = postsCollection.B("userid", m.getid()).s("time", a0.b_2.DESCENDING).p(4);

        }
        if(postsQuery != null )
        {
            postsQuery.a(new j_2<c0>() {
                @Override
                public void a( c0 queryDocumentSnapshots,  o e) {

                    if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()) {



                        for (com.google.firebase.firestore.c_2 doc : queryDocumentSnapshots.i()) {
                            // Only ADDED changes are appended, and documents without a "url" field
                            // are skipped. Other change kinds leave the grid as it is.
                            if (doc.c() == com.google.firebase.firestore.c_2.b_2.ADDED) {


                                BlogPost post = new BlogPost();
                                String blogPostId = doc.b().i();
                                String desc = doc.b().f("desc").toString();
                                if(doc.b().f("url") !=null) {
                                    String url = doc.b().f("url").toString();
                                    long time = doc.b().m("time").n();

                                    post.settime(time);


                                    post.setPostid(blogPostId);
                                    post.seturl(url);
                                    post.setuserid(m.getid());
                                    post.setUserimage(m.getimage());
                                    post.setUserimage(m.getname());
                                    post.setDesc(desc);
                                    post.setuserid(m.getid());
                                    posts.add(post);
                                }

                            }
                        }
                        postsAdapter.notifyDataSetChanged();

                    }

                }
            });
        }

        // Name, country and all the details below are bound only when both name and country are
        // present.
        if(m.getname() != null && m.getcountry() != null )
        {
            binding.name.setText(m.getname());


            AppConstant.setFriendLabel(m.getName());
            try {


                String urlf;

                // When the lookup gives an empty code, the raw country string goes into the flag
                // address. Any failure here, including a null lookup result, is swallowed and
                // leaves the flag image as it is.
                if (!CountryCodes.getCountryCode(m.getcountry()).equals("")) {
                    urlf = "https://www.countryflags.io/" + CountryCodes.getCountryCode(m.getcountry()) + "/flat/64.png";
                } else {
                    urlf = "https://www.countryflags.io/" + m.getcountry() + "/flat/64.png";
                }




                    t.h().m(urlf.trim()).g(binding.country);

                     } catch (Exception e) {

                   }

   if(m.getrating() != null )
    {
        // For example, a rating of 4.25 shows as "4.3 / 5 ".
        String rating = roundRating(m.getrating() ,1 ) + " / 5 ";
        binding.rating.setText(rating);

    }

            binding.text.setText(m.getstatus());


            if(m.getcountry() != null )
            {
                String detail = "  " + m.getcountry().toUpperCase() + " | ";
                // A birth value of 0 means unknown, so the detail line then shows only the
                // country.
                if(m.getbirth() !=0 )
                {
                    Calendar now = Calendar.getInstance();
                    int year = now.get(Calendar.YEAR);

                    // A stored birth year is subtracted from the current calendar year. The result
                    // is used only when the value is not a bracket.
                    int age = year - m.getbirth();
                    // Small positive values are an age bracket, anything else is a birth year
                    if(m.getbirth()  < 120 && m.getbirth() > 0 )
                    {
                        // For example, a stored 30 shows "20-30 years old". Zero, negative and
                        // values of 120 or more go to the birth-year branch.
                        detail += String.valueOf(m.getbirth() - 10 )  + "-" + String.valueOf(m.getbirth()) +" years old";
                    }
                    else
                    {
                        detail = detail.concat(String.valueOf(age)+ " years old");
                    }

                }
                binding.textDetail.setText(detail);
            }

            binding.gender.setText(m.getGender());

            // The gender must not be null, because a switch on a null String throws. Values other
            // than "Male" and "Female" leave the gender image unchanged.
            switch (m.getGender())
            {
                case "Male" :
                    binding.genderPic.setImageResource(R.drawable.male);
                    break;

                case "Female" :
                    binding.genderPic.setImageResource(R.drawable.female);
                    break;




            }

            // The folder is created on each full bind if it is missing.
            File folder = new File(Environment.getExternalStorageDirectory(),"Friendzz");
            if(!folder.exists())
            {
                folder.mkdirs();
            }

        }

        loadAvatar(c , m.getimage());

        Date onlineTime = m.getonline();
        try {
            // A null online date throws here and is swallowed, leaving the last-seen text as it
            // is.
            long ms = onlineTime.getTime();

            // This fixed timestamp marks a user who is currently online
            if(ms == 4529753371092l)
            {
                binding.lastSeen.setText(getString(R.string.online));

            }

            else {
                String timeString = "  " + TimeFormat.formatTimeAgo(ms, getApplicationContext(), false) + "  " ;

                binding.lastSeen.setText(timeString);
            }

        }
        catch (Exception e)
        {

        }

    }


    /**
     * Each call replaces rewardedAd with a new instance and starts a new load.
     */
    public void loadRewardedAd() {
    rewardedAd = new com.google.android.gms.ads.b0.b_2(this, "ca-app-pub-0000000000000000/0000000000");

    com.google.android.gms.ads.b0.e_2.a_2 b = new com.google.android.gms.ads.b0.e_2.a_2();
    b.b(  super.getApp().getAuth().o0());



    com.google.android.gms.ads.b0.e_2 request =b.a();

        rewardedAd.c( request);

        rewardedAd.b(new e_2.a_2().d(), new com.google.android.gms.ads.b0.d_2() {
        @Override
        public void c() {

        }
    });
}

}
