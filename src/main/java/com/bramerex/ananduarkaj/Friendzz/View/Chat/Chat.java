/*
 * Runs a one-to-one chat screen for the friend passed in the launching intent extras, or restored
 * from saved state, under the key "friend". onCreate wires the toolbar, message list, extras
 * bottom sheet, translation, gifts, suggestions and send button, then subscribes to view-model
 * LiveData for messages and friend records. Every outgoing text, GIF link or Base64 picture is
 * built as a Messagemodal and funnelled through sendMessage, which hands it and a matching Message
 * to UserActionTask. The Firestore and Realtime Database listener handles live in fields, so the
 * friend observer and onDestroy can remove them. Back and the toolbar back button both leave
 * through goToHome.
 */
package com.bramerex.ananduarkaj.Friendzz.View.Chat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.squareup.picasso.Picasso;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.MessageDatabase.Message;
import com.bramerex.ananduarkaj.Friendzz.Adapters.MessageAdapter;
import com.bramerex.ananduarkaj.Friendzz.Adapters.SuggestedMessageAdapter;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.Model.Messagemodal;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Services.TranslatorApi;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.SuggestionLoader;
import com.bramerex.ananduarkaj.Friendzz.Utils.TimeFormat;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.GiftDialog;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.LanguageDialogHelper;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;
import com.bramerex.ananduarkaj.Friendzz.base.BaseActivity2;
import com.bramerex.ananduarkaj.Friendzz.binding.ChatBinding;
import com.bramerex.ananduarkaj.Friendzz.Gifs.GifPicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import quiz.data.QuizBundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * getApp(), inherited from BaseActivity2, supplies the Firestore and Realtime Database instances,
 * the current user and the remote config used below.
 */
public class Chat extends BaseActivity2 {
   
    /**
     * Taken from getApp() in onCreate; loadOnlineStatus checks it for null before listening.
     */
    private FirebaseFirestore firestore;
    /**
     * Replaced with a new adapter each time a non-empty message list arrives.
     */
    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Drives the extras sheet between STATE_HIDDEN and STATE_COLLAPSED. It is assigned in
     * onCreate, and dispatchTouchEvent reads it on every touch.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * The "MyPrefs" file, whose "Lang" entry gates and configures translation.
     */
    private SharedPreferences prefs;
    /**
     * Stays null for subscribed users, so goToHome navigates at once for them.
     */
    private InterstitialAd interstitialAd;
   
    private ChatBinding binding;

    /**
     * The chat partner. If onCreate cannot obtain one, the activity finishes.
     */
    private Friend friend;
    /**
     * Current user's uid, written as the sender id of every outgoing Message.
     */
    private String userId;
    private MainViewModel viewModel;
    /**
     * 0 while the friend's timestamp equals the online marker; otherwise the epoch milliseconds of
     * that timestamp.
     */
    private long lastSeen;

    /**
     * Last non-empty list from the view model; onPause reads its final element.
     */
    private List<QuizBundle> messages;


    static {

        // Runs once when the class loads, before any instance exists, so the native string()
        // method is bound before the GIF button can call it.
        System.loadLibrary("native-lib");
    }
    /**
     * Starts as an empty list, so it is never null before setupSuggestionList replaces it.
     */
    private List<String> suggestions = new ArrayList<>();

    /**
     * Fills a horizontal strip with random suggestions read from the app assets. Tapping one
     * clears the edit box and sends the suggestion at once as a type 2 text message.
     */
    private void setupSuggestionList() {
        suggestions = SuggestionLoader.getRandomSuggestions(this.getAssets());
        binding.suggestMessageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SuggestedMessageAdapter suggestmessage = new SuggestedMessageAdapter(suggestions, new Callback() {
            @Override
            public void onReceived() {

            }

            @Override
            public void onValue(Object value) {
                // The adapter is expected to pass the tapped suggestion as a String; any other
                // type would fail this cast.
                String text = (String) value;
                Messagemodal message = new Messagemodal();
                message.setType(2);
                binding.messageArea.messageEditText.setText("");
                message.setMessage(text);
                sendMessage(message);

            }

            @Override
            public void onStateChanged(boolean state) {

            }
        },this);
        binding.suggestMessageList.setAdapter(suggestmessage);
        binding.suggestMessageList.setVisibility(View.VISIBLE);
    }


    /**
     * This maps a message type to the label given to viewModel.recordInteraction: 1 is "Sent Gif", 2 is
     * the given text, 3 is "Picture". Any other type is ignored.
     */
    private void updateLastMessage(int type, String text) {
        // With no friend, nothing is recorded for any type.
        if (friend != null) {
            switch (type) {
                case 1:
                    viewModel.recordInteraction(friend.getId(), "Sent Gif");
                    break;

                case 2:
                    viewModel.recordInteraction(friend.getId(), text);
                    break;
                case 3:
                    viewModel.recordInteraction(friend.getId(), "Picture");
                    break;
            }
        }

    }

    // uri of bitmap image
    private Uri saveBitmapToUri(Context applicationContext, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(applicationContext.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }




    /**
     * Realtime Database listener currently attached to presenceRef. It is kept so it can be
     * detached before a new one is attached, and in onDestroy.
     */
    private ValueEventListener presenceListener;

    private DatabaseReference presenceRef;

    /**
     * Firestore registration for the friend's document; onDestroy removes it.
     */
    private com.google.firebase.firestore.ListenerRegistration onlineListener;


    /**
     * Listens to the friend's document in the collection named by AppConstant.api2() and rewrites
     * the toolbar subtitle on each snapshot. For non-subscribers it also starts loading the
     * interstitial that goToHome may show later.
     */
    private  void  loadOnlineStatus()
    {
        if (friend != null && firestore != null) {

                onlineListener = firestore.collection(AppConstant.api2())
                        .document(friend.getId()).addSnapshotListener(new com.google.firebase.firestore.EventListener<DocumentSnapshot>() {
                            @Override
                            public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException error) {
                                // Errors are ignored, so the subtitle keeps its previous text.
                                if (error != null) return;
                                if (snapshot != null && snapshot.exists()) {

                                    // The "online" field is read as a Firestore Timestamp and
                                    // turned into epoch milliseconds.
                                    Long checktime = snapshot.getTimestamp("online").toDate().getTime();
                                    // this fixed timestamp marks the user as currently online
                                    if(checktime==4529753371092L)
                                    {
                                        // Only subscribers see the subtitle change, but lastSeen
                                        // is updated for everyone.
                                        if (UserActionTask.isSubscribed()) {
                                            binding.toolbar.customBarSeen.setText(getString(R.string.online));
                                        }
                                        lastSeen = 0;

                                    }
                                    else {
                                        // The round trip through a string yields the same long.
                                        // For example, 1,700,000,000,000 becomes lastSeen, and
                                        // TimeFormat.formatTimeAgo turns it into the status text
                                        // with the flag false.
                                        lastSeen = Long.parseLong(checktime + "");
                                        String status = TimeFormat.formatTimeAgo(lastSeen, Chat.this, false);
                                        if (UserActionTask.isSubscribed()) {
                                            binding.toolbar.customBarSeen.setText(status);
                                        }

                                    }

                                }
                            }
                        });
        }



        // The ad is only requested here. It is shown later, and only if isLoaded() is true when
        // goToHome runs.
        if (!UserActionTask.isSubscribed()) {
            String appId = getString(R.string.app_id_Admob);
            com.google.android.gms.ads.MobileAds.initialize(this, appId);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstsial_Ad));
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
        }


    /**
     * Turns a count into the last index. For example, a list of 12 items scrolls to index 11.
     */
    private void scrollToPosition(int position) {
        binding.scrollView.scrollToPosition(position - 1);
    }


    /**
     * Requires a network connection; without one it shows a toast and drops the message. friend
     * must be non-null here. The request is stamped with the friend id, the current time and a
     * 55-character random key, the same values are mirrored into a Message with sender userId and
     * src "no", and both go to UserActionTask action 4.
     */
    private void sendMessage(Messagemodal messageRequest) {
        if (!UserActionTask.isNetworkAvailable(Chat.this)) {
            Toast.makeText(this, "No network", Toast.LENGTH_LONG).show();
            return;
        }

        messageRequest.setFriend(friend.getId());
        messageRequest.setTime(System.currentTimeMillis());
        // The same key becomes the Message keyId, which links the two objects.
        messageRequest.setkey(UserActionTask.randomString(55));

        Message message = new Message();
        message.setKeyId(messageRequest.getkey());
        message.setUserId(friend.getId());
        message.setSenderId(userId);
        message.setType(messageRequest.getType());
        message.setSrc("no");
        message.setMessage(messageRequest.getMessage());
        message.setTime(messageRequest.getTime());

        UserActionTask userActionTask = new UserActionTask();
        userActionTask.execute(4, this, new Callback() {
            @Override
            public void onReceived() {
                // When the task calls onReceived, a text message (type 2) is written back into the
                // edit box that callers cleared before sending. GIF and picture messages leave the
                // box alone, and any exception is swallowed.
                try {
                    if (messageRequest.getType() == 2) {
                        binding.messageArea.messageEditText.setText(messageRequest.getMessage());

                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onValue(Object value) {


            }

            @Override
            public void onStateChanged(boolean state) {

            }
        }, messageRequest, message);


        messageRequest.getkey();
    }





    // open camera code
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 1888);
            }
        }
    }



    // tutorial code
    private void showTutorial() {
        uk.co.deanwild.materialshowcaseview.ShowcaseConfig config = new uk.co.deanwild.materialshowcaseview.ShowcaseConfig();
        config.setDelay(500L);

        uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence sequence = new uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence(this, "chatacti");
        sequence.setConfig(config);

        sequence.addSequenceItem(binding.toolbar.customBarImage, getString(R.string.chat_info1), getString(R.string.got_it));
        sequence.addSequenceItem(binding.messageArea.addButton, getString(R.string.chat_info2), getString(R.string.got_it));
        sequence.addSequenceItem(binding.showcaseButton, getString(R.string.translation_info), getString(R.string.got_it));
        sequence.addSequenceItem(binding.toolbar.rate, getString(R.string.rating_info), getString(R.string.got_it));
        sequence.addSequenceItem(binding.messageArea.sendgift, getString(R.string.send_gift), getString(R.string.got_it));
        sequence.start();
    }



    // rating dialog code
    private void showRatingDialog() {
        final Dialog ratedialog = new Dialog(Chat.this);
        ratedialog.setContentView(R.layout.rateuser);
        RatingBar userrating = ratedialog.findViewById(R.id.ratingBar);
        Button confirmbtn = ratedialog.findViewById(R.id.OK);
        TextView textdisplay = ratedialog.findViewById(R.id.text);
        if (friend != null) {
            String friendtext = getString(R.string.rateo) + " " + friend.getDisplayName();
            textdisplay.setText(friendtext);
        }
        userrating.setVisibility(View.VISIBLE);

        confirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, 3 stars give 3/5*3+2 = 3.8, and 0 stars give 2.0. The dialog closes
                // whether or not a rating was sent.
                if (friend.getId() != null) {
                    UserActionTask userActionTask = new UserActionTask();
                    // maps 0-5 stars onto a 2-5 score
                    userActionTask.execute(25, Chat.this, new Callback() {
                        @Override
                        public void onReceived() {

                        }

                        @Override
                        public void onValue(Object value) {

                        }

                        @Override
                        public void onStateChanged(boolean state) {

                        }
                    }, userrating.getRating() / 5.0F * 3.0F + 2.0F, friend.getId());

                }
                ratedialog.dismiss();
            }
        });
        ratedialog.show();

    }











    /**
     * Starts UserActionTask action 1 with a callback that does nothing; onCreate calls this as its
     * last step.
     */
    private void startInboxService() {
        UserActionTask userActionTask = new UserActionTask();
        userActionTask.execute(1, this, new Callback() {
            @Override
            public void onReceived() {

            }

            @Override
            public void onValue(Object value) {

            }

            @Override
            public void onStateChanged(boolean state) {

            }
        });
    }


    /**
     * While the sheet is collapsed, a finger going down outside its on-screen bounds hides it.
     * Both the bounds and the raw touch point are in screen coordinates. The event is still passed
     * to super, so the touched view reacts normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                Rect outRect = new Rect();
                binding.bottomSheetLayout.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }



    public void goToHome() {
        // This is cleared before anything else, so the id set in onCreate no longer names this
        // chat, even while the ad is on screen.
        AppConstant.setOpenChatId("");
        // If interstitialAd exists and isLoaded() is true, navigation is postponed until the onAdClosed() callback
        // runs. All other callbacks do nothing, so only onAdClosed() leaves this screen.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {

                    startActivity(new Intent(Chat.this, UserMainActivity.class));
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdClicked() {
                }
            });
        } else {
            startActivity(new Intent(Chat.this, UserMainActivity.class));
        }
    }


    /**
     * super is not called, so back does not finish the activity by default; goToHome opens
     * UserMainActivity instead.
     */
    @Override
    public void onBackPressed() {
        goToHome();
    }

    /**
     * Order matters here: the binding must exist before any view is touched, friend is resolved
     * before the toolbar and status listeners use it, and the sheet behaviour is created before
     * the click handlers that change its state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());







        // Assumes a signed-in user; getCurrentUser() is dereferenced directly.
        firestore = getApp().getFirestore();
        userId = getApp().getCurrentUser().getUid();
        // Any remote-config value other than "y" turns ticks off globally through AppConstant; "y"
        // leaves the current setting unchanged.
        if (!super.getApp().getRemoteConfig().getString("showmessagelisv2").equals("y")) {
            AppConstant.setTicksEnabled(false);
        }





        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }


        // A fresh launch reads friend from the intent extras. A recreated activity reads the copy
        // that onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Bundle b = getIntent().getExtras();

            if (b != null) {
                friend = (Friend) b.getSerializable("friend");

            }
        } else {
            if (savedInstanceState.getSerializable("friend") != null) {
                friend = (Friend) savedInstanceState.getSerializable("friend");
            }

        }
        binding.toolbar.getRoot().setVisibility(View.VISIBLE);
        binding.toolbar.back.setOnClickListener(v -> goToHome());

        binding.toolbar.rate.setOnClickListener(v -> showRatingDialog());
        binding.toolbar.customBarImage.setOnClickListener(v -> {
            if (friend != null) {
                Intent i = new Intent(Chat.this, ProfileActivity.class);
                i.putExtra("userid", friend.getId());
                startActivity(i);
            }
        });
        if (friend != null) {
            binding.toolbar.customBarTitle.setText(friend.getDisplayName());
            if (friend.getPicture() != null) {
                Picasso.get().load(friend.getPicture()).placeholder(R.drawable.default_avatar).into(binding.toolbar.customBarImage);
            }

        }

        // This runs before the friend null check below, so loadOnlineStatus guards on friend
        // itself.
        loadOnlineStatus();


        bottomSheet = BottomSheetBehavior.from(binding.bottomSheetLayout);
        layoutManager = new LinearLayoutManager(this);

        // Makes the list fill from the bottom, so a short conversation sits above the input area.
        layoutManager.setStackFromEnd(true);


        binding.scrollView.setLayoutManager(layoutManager);

        // A pull to refresh only stops the spinner; nothing is reloaded.
        binding.swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        // Without a friend the screen closes, and none of the observers or click handlers below
        // are registered.
        if (friend == null) {
            finish();
            return;
        }
        // AppConstant keeps these values until goToHome clears the open chat id.
        AppConstant.setOpenChatId(friend.getId());
        AppConstant.setFriendLabel(friend.getName());
        // Starts the load whose results arrive through getMessages(), observed below.
        viewModel.loadMessages(friend.getId());
        // This acts only when the search returns exactly one friend with a non-null last sent
        // message id. That id becomes the last child of presenceRef.
        viewModel.searchFriends(friend.getId()).observe(this, friends -> {
            if (friends.size() == 1 && friends.get(0).getLastSendMessageId() != null) {
                // The observer can fire many times, so the previous listener is detached to keep
                // only one attached.
                if (presenceListener != null && presenceRef != null) {
                    presenceRef.removeEventListener(presenceListener);
                }

                // For a pending friend, the suggestions and the gift button are hidden. INVISIBLE
                // keeps their layout space.
                if(friends.get(0).isPending())
                {try {
                    binding.suggestMessageList.setVisibility(View.INVISIBLE);
                    binding.messageArea.sendgift.setVisibility(View.INVISIBLE);
                }catch (Exception e){}

                }


                // The reference path is AppConstant.api() followed by the friend's last sent
                // message id.
                presenceRef = getApp().getDatabase().getReference()
                        .child(AppConstant.api()).child(friends.get(0).getLastSendMessageId());

                ValueEventListener listener = new ValueEventListener() {

                    @Override

                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                        try {

                        // Only the text of error.toString() is checked, and the first match
                        // wins. "Permission denied" marks the messages received up to the time of
                        // the last message sent. The longer permission message adds 1 * 1000 ms, e.g.
                        // 1,700,000,000,000 becomes 1,700,000,001,000. Any other error changes
                        // nothing.
                        if (error.toString().contains("Permission denied")) {
                            viewModel.markReceivedUpTo(friends.get(0).getId(), friends.get(0).getLastSendMessageTime());
                        } else if (error.toString().contains("This client does not have permission to perform this operation")) {
                            viewModel.markReceivedUpTo(friends.get(0).getId(), friends.get(0).getLastSendMessageTime() + 1 * 1000);
                        }
                        }catch (Exception e){

                    }
                    }

                    // Data changes are ignored; only onCancelled acts.
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {

                    }
                };

                // The listener is stored after it is attached, so the next emission or onDestroy
                // can detach it.
                presenceRef.addValueEventListener(listener);
                presenceListener = listener;


            }
        });




        setupSuggestionList();



        // Empty lists are skipped, so messages and the adapter keep their previous values. Each
        // non-empty list gets a new adapter that receives the friend's picture, or "no" when there
        // is no friend.
        viewModel.getMessages().observe(this, new Observer<List<QuizBundle>>() {
            @Override
            public void onChanged(List<QuizBundle> all) {
                if (!all.isEmpty()) {
                    messages = all;

                    if (friend == null) {
                        adapter = new MessageAdapter(all, Chat.this, "no");
                    } else {
                        adapter = new MessageAdapter(all, Chat.this, friend.getPicture());
                    }
                    binding.scrollView.setAdapter(adapter);

                    // For example, with 20 messages this scrolls to index 19, the newest entry.
                    scrollToPosition(all.size());


                }
            }
        });


        // The result of the native string() method is passed to GifPicker as its key. Files are
        // capped at 1,048,576 bytes, and the picked URL returns through onActivityResult with
        // GifPicker.REQUEST_CODE.
        binding.emojiOpenLayout.setOnClickListener(v -> {
            String giphy_key = Chat.string();
            GifPicker.Builder gif_builder = new GifPicker.Builder(Chat.this, giphy_key);
            gif_builder.setRenditionType(0);
            gif_builder.setMaxFileSize(1048576L);
            gif_builder.show();
        });
        showTutorial();
        // The sheet starts hidden; the add button is what collapses it into view.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        binding.translateLayout.setOnClickListener(v -> {


            // Translation needs both a saved "Lang" and an active subscription; otherwise
            // LanguageDialogHelper.ensureLanguageSet is called. The "Translated" toast appears
            // even when the result is null, but the text is replaced only for a non-null result.
            // It is then fully selected, and the sheet is hidden.
            if (prefs.contains("Lang") && UserActionTask.isSubscribed()) {
                if (binding.messageArea.messageEditText.getText() != null) {
                    String s = binding.messageArea.messageEditText.getText().toString();
                    String langCode = prefs.getString("Lang", "");
                    new TranslatorApi(1, s, langCode, new TranslatorApi.TranslationCallback() {
                        @Override
                        public void onTranslated(String result) {
                            Toast.makeText(getApplicationContext(), "Translated", Toast.LENGTH_LONG).show();
                            if (result != null) {
                                binding.messageArea.messageEditText.setText(result, TextView.BufferType.EDITABLE);
                                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                                binding.messageArea.messageEditText.setSelectAllOnFocus(true);
                                binding.messageArea.messageEditText.selectAll();
                            }
                        }

                        @Override
                        public void onLanguagesLoaded(ArrayList<String> languages) {

                        }
                    }).execute();
                }
            } else {
                LanguageDialogHelper.ensureLanguageSet(Chat.this);



            }

        });

        binding.messageArea.sendgift.setOnClickListener(view -> {

            if(friend!=null) {
                // This local variable shadows the bottomSheet field. It is a GiftDialog for the
                // friend's id, shown through the fragment manager.
                GiftDialog bottomSheet = new GiftDialog(friend.getId());
                bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
            }
        });

        binding.cameraLayout.setOnClickListener(v -> openCamera());


        binding.messageArea.messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The emoji button hides only when the trimmed text is longer than 10 characters. For
            // example, "  hello  " trims to 5 and keeps it visible, while 11 characters hide it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (s.toString().trim().length() > 10) {
                        binding.emojiOpenLayout.setVisibility(View.GONE);
                    } else {
                        binding.emojiOpenLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.emojiOpenLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.messageArea.addButton.setOnClickListener(v -> bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED));




        // Only the exact empty string is rejected, so whitespace-only text is sent. Up to 250
        // characters go out as type 2; longer text triggers a toast and stays in the box.
        binding.messageArea.sendButton.setOnClickListener(v -> {
            String mes = binding.messageArea.messageEditText.getText().toString();
            if (mes.equals("")) {
                Toast.makeText(Chat.this, "No message to send", Toast.LENGTH_LONG).show();
                return;
            }
            if (mes.length() <= 250) {

                Messagemodal message = new Messagemodal();

                message.setType(2);
                binding.messageArea.messageEditText.setText("");
                message.setMessage(mes);
                sendMessage(message);
            } else {
                Toast.makeText(Chat.this, "Message too larger", Toast.LENGTH_LONG).show();
            }
        });

        startInboxService();

    }


    /**
     * Removes both listeners, so no further callbacks reach this activity's views after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onlineListener != null) onlineListener.remove();
        if (presenceListener != null && presenceRef != null) presenceRef.removeEventListener(presenceListener);

    }


    /**
     * Stores friend so a recreated activity can restore it in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("friend", friend);
        super.onSaveInstanceState(outState);
    }


    /**
     * Reports the newest message's type and text through updateLastMessage. For example, if the
     * last message is a picture (type 3), "Picture" is recorded.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (messages != null && messages.size() > 0) {
            updateLastMessage(messages.get(messages.size() - 1).getMessage().getType(), messages.get(messages.size() - 1).getMessage().getMessage());

        }
    }


    /**
     * Handles three results. A camera thumbnail (1888) is saved to MediaStore and sent to a square
     * 500x500 crop. A crop result is compressed, Base64-encoded and sent as type 3. A GIF result
     * is sent as a type 1 message carrying the URL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1888 && resultCode == RESULT_OK) {
            // Without an output Uri, the capture intent returns only a small thumbnail Bitmap in
            // the "data" extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Uri tempUri = saveBitmapToUri(this, photo);
            com.theartofdev.edmodo.cropper.CropImage.ActivityBuilder cropimage = com.theartofdev.edmodo.cropper.CropImage.activity(tempUri);
            cropimage.setAspectRatio(1, 1);
            cropimage.setRequestedSize(500, 500);
            cropimage.start(this);


        }



        if (requestCode == GifPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {


                String url = data.getStringExtra("url");
                Messagemodal message = new Messagemodal();
                message.setType(1);
                message.setMessage(url);
                // sendMessage sets the same friend id again.
                message.setFriend(friend.getId());
                sendMessage(message);
            }
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                Uri resultUri = result.getUri();
                File photofile = new File(resultUri.getPath());


                id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(Chat.this);
                compressor.setMaxWidth(200);
                compressor.setMaxHeight(200);
                compressor.setQuality(50);
                Bitmap compressedPhoto;
                try {
                    // The Compressor limits the image to 200x200 at quality 50. If it throws
                    // IOException, the picture is dropped without any message.
                    compressedPhoto = compressor.compressToBitmap(photofile);
                } catch (IOException e) {
                    return;
                }


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                compressedPhoto.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                byte[] byteArray = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks in the output, and that text is sent as the
                // message body.
                String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

                Messagemodal message = new Messagemodal();
                message.setMessage(encodedImage);
                message.setType(3);
                sendMessage(message);






                return;
            }
            // A cropper error shows a toast asking the user to pick again; no message is sent.
            if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getApplicationContext(), "Please select once more ", Toast.LENGTH_LONG).show();
                result.getError();
            }
        }
    }








    /**
     * Code 100 matches openCamera's request. If the permission is granted, the capture intent
     * starts directly with 1888; an empty or denied result shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {




        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 1888);
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Implemented in the "native-lib" library loaded by the static block. Its result is used only
     * as the GifPicker key.
     */
    public static native String string();


}
