/*
 * Runs a community chat screen. It listens in real time to the 25 newest Firestore messages of one
 * community and shows them in a reversed list. It sends text (type 2) and GIF-URL (type 1)
 * messages through UserActionTask action 14. Subscribed users with a saved language can translate
 * the typed text with TranslatorApi. A toolbar switch subscribes the user to, or unsubscribes them
 * from, the "new" messaging topic and stores the choice through MainViewModel. For users who are
 * not subscribed, ads are loaded, and the rewarded ad is shown when the send task reports a value.
 * onCreate must inflate the binding and create bottomSheet before any other callback here reads
 * them.
 */
package com.bramerex.ananduarkaj.Friendzz.View.ChatRoom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.Adapters.ChatAdapter;
import com.bramerex.ananduarkaj.Friendzz.Gifs.GifPicker;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.Model.CommunityMessage;
import com.bramerex.ananduarkaj.Friendzz.Model.Messagemodal;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Services.TranslatorApi;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.LanguageDialogHelper;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.View.Chat.Chat;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;
import com.bramerex.ananduarkaj.Friendzz.base.BaseActivity2;
import com.bramerex.ananduarkaj.Friendzz.binding.ChatBinding;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;

/**
 * Acts as its own rewarded-video listener, so the ad callbacks below arrive on this activity;
 * onRewarded is the only one with a body.
 */
public class ChatRoom extends BaseActivity2 implements RewardedVideoAdListener {


    /**
     * Holds the last stored notification flag. The switch listener compares the new switch state
     * with it and acts only when the two differ.
     */
    private boolean notificationsEnabled = true;
    private ChatBinding binding;
    private LinearLayoutManager layoutManager;
    private BottomSheetBehavior bottomSheet;
    private RewardedVideoAd rewardedAd;
    private InterstitialAd interstitialAd;


    private MainViewModel viewModel;
    /**
     * Passed through Integer.parseInt for the Firestore filter, so it must stay a numeric string
     * or onCreate throws NumberFormatException. It is also stamped on every outgoing message.
     */
    private String communityId = "1";
    private ChatAdapter adapter;
    private CollectionReference messagesCollection;
    private ListenerRegistration messagesListener;
    /**
     * Shared by reference with ChatAdapter. Each snapshot clears and refills this same list, which
     * is why the adapter only needs notifyDataSetChanged and never a new list.
     */
    private ArrayList<CommunityMessage> messages = new ArrayList<>();
    private String userName;
    private SharedPreferences prefs;
    private HashSet<String> users = new HashSet<>();

    /**
     * A single static generator is used for every key, so randomString calls do not each create
     * their own Random.
     */
    private static final Random random = new Random();

    /**
     * Writes the bitmap into the shared MediaStore images collection under the title "Title" and
     * parses the content-URI string that insertImage returns. The result is then used as the input
     * for the cropper.
     */
    private Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Builds a key of exactly len characters, each drawn uniformly with nextInt over the
     * 63-character alphabet. For example, sendMessage asks for 55, so it gets 55 independent
     * picks.
     */
    private static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        String ALPHABET = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890!@#$";
        for (int i = 0; i < len; i++) {
            sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    /**
     * Skipped entirely for subscribed users, who keep rewardedAd null. The rewarded ad is tied to
     * the signed-in uid and reports to this activity. The interstitial unit id comes from a string
     * resource.
     */
    private void initAds() {
        if (!UserActionTask.isSubscribed()) {
            rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedAd.setRewardedVideoAdListener(this);
            rewardedAd.setUserId(firebase().currentUser().getUid());
            rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstsial_Ad));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Completes a partly built message and hands it to UserActionTask. The caller sets type and
     * content, and this method adds community, timestamp and key. The refresh spinner serves as
     * the progress indicator until onReceived clears it.
     */
    private void sendMessage(final Messagemodal message) {
        // Nothing is stamped and no task starts when offline, so the caller's message object is
        // left untouched.
        if (!UserActionTask.isNetworkAvailable(this)) {
            Toast.makeText(this, "No network", Toast.LENGTH_LONG).show();
            return;
        }
        message.setFriend(communityId);
        message.setTime(System.currentTimeMillis());
        message.setkey(randomString(55));
        try {
            // Swallowing exceptions here and in the callbacks keeps a send from crashing if the
            // views are no longer usable.
            binding.swipeRefreshLayout.setRefreshing(true);
        } catch (Exception ignored) {
        }

        new UserActionTask().execute(14, this, new Callback() {

            @Override
            public void onStateChanged(boolean isLoading) {
            }

            @Override
            public void onValue(Object object) {
                // The else pairs with the inner if. A null rewardedAd (a subscribed user) does
                // nothing, and only a created but not-yet-loaded ad produces the toast.
                if (rewardedAd != null)
                    if (rewardedAd.isLoaded())
                        rewardedAd.show();
                    else {
                        Toast.makeText(ChatRoom.this, " No Ads to Show Now , Try Another Options ", Toast.LENGTH_LONG).show();
                    }
            }

            @Override
            public void onReceived() {
                // Stops the spinner and, for text messages only (type 2), writes the sent text
                // back into the input box that the send button had cleared.
                try {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    if (message.getType() == 2)
                        binding.messageArea.messageEditText.setText(message.getMessage());
                } catch (Exception ignored) {
                }
            }
        }, message);

    }

    /**
     * Wires every view and data source in one pass. It inflates the binding first, then sets up
     * the sheet, list, Firestore listener, input handlers, the user/notification observer, the GIF
     * picker, and finally the ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        binding.emojiOpenLayout.setVisibility(View.GONE);
        binding.messageArea.addButton.setImageResource(R.drawable.emoji);

        this.bottomSheet = BottomSheetBehavior.from(binding.bottomSheetLayout);
        // A pull only stops the spinner. No reload is needed because the snapshot listener already
        // keeps the list current.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                binding.swipeRefreshLayout.setRefreshing(false);

            }
        });

        binding.secondToolbar.getRoot().setVisibility(View.VISIBLE);
        binding.secondToolbar.title.setText("Live Chat Notification");
        binding.secondToolbar.notificationSwitch.setVisibility(View.VISIBLE);


        // The stored name is used only when both keys exist, so a half-saved profile leaves
        // userName null and UserActionTask unchanged.
        if (prefs.contains("Userid") && prefs.contains("Name")) {
            userName = prefs.getString("Name", "");
            UserActionTask.setUserName(userName);
        }

        // The sheet starts hidden. Only the sendgift button raises it, and dispatchTouchEvent or a
        // finished translation hides it again.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        showTutorial();
        // Unreachable as written, since the field is initialised to "1". It guards the parseInt
        // below if that default is ever removed.
        if (communityId == null) {
            communityId = "1";
        }
        this.adapter = new ChatAdapter(messages, this);

        binding.scrollView.setAdapter(this.adapter);
        layoutManager = new LinearLayoutManager(this);
        // The query returns newest first. Combined with reverseLayout, index 0 (the newest
        // message) sits at the bottom, and scrollToPosition(0) jumps there.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        binding.scrollView.setLayoutManager(layoutManager);
        messagesCollection = firebase().firestore().collection("CommunityMessage");


        // Filters on the integer communityid, sorts by time descending and caps the result at 25
        // documents. The registration is kept so onDestroy can detach it.
        messagesListener = messagesCollection.whereEqualTo("communityid", Integer.parseInt(communityId)).orderBy("time", Query.Direction.DESCENDING).limit(25L).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot value, FirebaseFirestoreException error) {
                // On a listener error the previous list stays on screen unchanged.
                if (error != null) {
                    return;
                }
                try {
                    binding.swipeRefreshLayout.setRefreshing(false);
                } catch (Exception ignored) {

                }

                if (value != null) {
                    // Every event replaces the whole list rather than merging, so a message that
                    // drops out of the newest 25 disappears from the view.
                    messages.clear();
                    for (QueryDocumentSnapshot document : value) {
                        CommunityMessage message = document.toObject(CommunityMessage.class);
                        messages.add(message);
                    }
                    adapter.notifyDataSetChanged();

                    try {
                        binding.scrollView.scrollToPosition(0);
                    } catch (Exception ignored) {
                    }

                }

            }
        });


        binding.translateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs both a saved "Lang" preference and a subscription. If either is missing,
                // the user is sent to the language dialog instead.
                if (prefs.contains("Lang") && UserActionTask.isSubscribed()) {
                    if (binding.messageArea.messageEditText.getText() != null) {

                        String text = binding.messageArea.messageEditText.getText().toString();
                        String selectedLangCode = prefs.getString("Lang", "");
                        new TranslatorApi(1, text, selectedLangCode, new TranslatorApi.TranslationCallback() {
                            @Override
                            public void onLanguagesLoaded(ArrayList<String> languages) {
                            }

                            @Override
                            public void onTranslated(String translatedText) {
                                // The toast fires even when translatedText is null. In that case
                                // the input is left as it was.
                                Toast.makeText(getApplicationContext(), "Translated", Toast.LENGTH_LONG).show();
                                if (translatedText != null) {
                                    binding.messageArea.messageEditText.setText(translatedText, TextView.BufferType.EDITABLE);
                                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                                    binding.messageArea.messageEditText.setSelectAllOnFocus(true);
                                    binding.messageArea.messageEditText.selectAll();
                                }
                            }
                        }).execute();
                    }

                } else {
                    LanguageDialogHelper.ensureLanguageSet(ChatRoom.this);
                }
            }
        });
        binding.cameraLayout.setVisibility(View.GONE);
        resetState();


        binding.messageArea.messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The emoji row stays visible until the trimmed text passes 10 characters. For
                // example, "hello" (5) keeps it shown, and "hello there!" (12) hides it.
                if (s.toString().trim().length() > 0 && s.toString().trim().length() > 10) {
                    binding.emojiOpenLayout.setVisibility(View.GONE);
                } else {
                    binding.emojiOpenLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.messageArea.sendgift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // COLLAPSED is the visible state here. It also arms the outside-tap check in
                // dispatchTouchEvent.
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        binding.messageArea.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is refused. Whitespace-only text passes. Exactly
                // 250 characters is allowed, and 251 is rejected.
                String messageText = binding.messageArea.messageEditText.getText().toString();
                if (messageText.equals("")) {
                    Toast.makeText(ChatRoom.this, "No message to send", Toast.LENGTH_LONG).show();
                    return;
                }
                if (messageText.length() > 250) {
                    Toast.makeText(ChatRoom.this, "Message too larger", Toast.LENGTH_LONG).show();
                    return;
                }
                Messagemodal message = new Messagemodal();
                message.setType(2);
                // The input is cleared before sendMessage runs, so with no network the typed text
                // is lost. For type 2 messages, onReceived puts the text back.
                binding.messageArea.messageEditText.setText("");
                message.setMessage(messageText);
                sendMessage(message);

            }
        });

        // Starts loading the current user's records and observes the result. The switch is set
        // only when exactly one record arrives with a non-null notification flag.
        viewModel.loadUsers(firebase().currentUser().getUid());
        viewModel.getUsers().observe(this, new Observer<List<UserRecord>>() {
            @Override
            public void onChanged(List<UserRecord> userRecords) {
                if (userRecords != null) {
                    if (userRecords.size() == 1) {
                        UserRecord user = userRecords.get(0);
                        if (user.getNotification() != null) {
                            binding.secondToolbar.notificationSwitch.setChecked(user.getNotification());
                            notificationsEnabled = user.getNotification();
                        }
                    }
                }

            }
        });

        binding.secondToolbar.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored as the strings "0" and "1". The topic change and the stored
                // value always move together, so they stay consistent.
                if (isChecked == false && notificationsEnabled == true) {
                    Toast.makeText(ChatRoom.this, "Notifications From Chatroom Turned Off ", Toast.LENGTH_LONG).show();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("new");
                    viewModel.updateNotification("0", firebase().currentUser().getUid());

                } else {
                    if (isChecked && !notificationsEnabled) {
                        Toast.makeText(ChatRoom.this, "Notifications From Chatroom Turned On ", Toast.LENGTH_LONG).show();
                        FirebaseMessaging.getInstance().subscribeToTopic("new");
                        viewModel.updateNotification("1", firebase().currentUser().getUid());
                    }
                }


            }
        });

        binding.messageArea.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the picker keyed by Chat.string() with a 1048576-byte (1 MiB) size cap.
                // The picked URL returns through onActivityResult under GifPicker.REQUEST_CODE.
                final GifPicker.Builder builder = new GifPicker.Builder(ChatRoom.this,
                        Chat.string()
                );
                builder.setType(0);
                builder.setMaxSize(1048576L);
                builder.show();

            }
        });


        // Called last, after the view is built. The send callback reads rewardedAd only when a
        // send finishes.
        initAds();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    /**
     * Shows a fixed message. The amount in rewardItem is not read here.
     */
    @Override
    public void onRewarded(final com.google.android.gms.ads.reward.RewardItem rewardItem) {
        Toast.makeText(this, " You got rewarded 10 chats . Please Wait 30 seconds and chat ", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * On each finger-down while the sheet is collapsed, a touch outside the sheet's on-screen
     * rectangle hides it. The event is always passed to super afterwards, so the tapped view still
     * receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                Rect outRect = new Rect();
                binding.bottomSheetLayout.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        // super is not called: back brings UserMainActivity to the front, and its singleTask
        // launch mode closes this activity.
        Intent intent = new Intent(this, UserMainActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button starts UserMainActivity with extra id 1. The method returns true for
        // every item, so none reach the superclass handler.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, UserMainActivity.class);
            intent.putExtra("id", 1);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1888 is the camera capture started in onRequestPermissionsResult. Its thumbnail
        // bitmap is saved to MediaStore, and the cropper is then launched on it with a square
        // aspect and a 500x500 output size.
        if (requestCode == 1888 && resultCode == RESULT_OK) {

            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Uri imageUri = saveBitmapToUri(this, photo);

            CropImage.ActivityBuilder
                    cropImage = CropImage.activity(imageUri);

            cropImage.setAspectRatio(1, 1);
            cropImage.setRequestedSize(500, 500);
            cropImage.start(ChatRoom.this);

        }
        // A picked GIF is sent as a type 1 message whose body is the URL.
        if (requestCode == GifPicker.REQUEST_CODE && resultCode == RESULT_OK) {

            if (data.getExtras() != null) {
                String url = data.getStringExtra("url");
                Messagemodal message = new Messagemodal();
                message.setType(1);
                message.setMessage(url);
                message.setFriend(communityId);
                sendMessage(message);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Deletes this user's node under chat_room in the Realtime Database. It then detaches the
        // Firestore listener so no snapshot reaches a destroyed binding.
        firebase().database().getReference().child("chat_room").child(firebase().currentUser().getUid()).removeValue();
        messagesListener.remove();
        super.onDestroy();
    }


    protected void onRestart() {

        super.onRestart();
        resetState();
    }


    protected void onResume() {
        super.onResume();

        resetState();
    }

    protected void onPause() {
        super.onPause();

        resetState();
    }

    protected void onStart() {
        super.onStart();

        resetState();
    }

    private void resetState() {

    }

    /**
     * Builds a two-step showcase keyed by "chatacti" with a 500 ms delay. It reads views from
     * binding, so it has to run after setContentView.
     */
    private void showTutorial() {
        uk.co.deanwild.materialshowcaseview.ShowcaseConfig config = new uk.co.deanwild.materialshowcaseview.ShowcaseConfig();
        config.setDelay(500L);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(ChatRoom.this, "chatacti");


        sequence.setConfig(config);
        sequence.addSequenceItem(binding.messageArea.sendgift, "Translate your Entered message in one Tap , Also Send Images. ", "GOT IT");
        sequence.addSequenceItem(binding.showcaseButton, "Tap on messages for Translation!", "Got It!");
        sequence.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 leads, once granted, to the camera intent under 1888, which
        // onActivityResult handles. The community id travels along as extra "id".
        if (requestCode == 100) {
            // an empty result means the request was cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("id", communityId);
                startActivityForResult(intent, 1888);
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
            }

        }
    }
}
