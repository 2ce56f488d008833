/*
 * Runs one app action, chosen by a numeric code, off the main thread. doInBackground reads the
 * code, a Context and a Callback from its arguments and fills the instance fields with Firebase
 * handles and local repositories. It then dispatches to one private method, which usually starts
 * an asynchronous Firebase or OkHttp call and later reports through the Callback's onValue,
 * onReceived or onStateChanged; what each of these signals means differs per action. When a server
 * reply signals a limit or a failure, several methods set origin and call openUsageAlert, which
 * hands origin and the callback to the UsageAlert screen or falls back to a notification. The
 * static helpers can be called without running the task.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.WorkManager;

import com.google.android.gms.tasks.Task;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.storage.StorageReference;
import quiz.data.QuizEntity;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.GiftDatabase.GiftRepository;
import com.bramerex.ananduarkaj.Data.GiftDatabase.Gift2;
import com.bramerex.ananduarkaj.Data.MessageDatabase.Message;
import com.bramerex.ananduarkaj.Data.MessageDatabase.MessageRepository;
import com.bramerex.ananduarkaj.Data.UserData.UserDataRepository;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.Model.Messagemodal;
import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Services.FirebaseServices;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.UsageAlert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionTask extends AsyncTask<Object, Integer, Long> {

    /**
     * Every instance field except coinsPurchased and the static ones stays null until
     * doInBackground assigns it, so the private methods only work when reached through
     * doInBackground.
     */
    private FirebaseFirestore firestore;
    private com.google.firebase.database.FirebaseDatabase database;
    private FriendRepository friendsDb;
    private MessageRepository messageDb;
    /**
     * The one Callback per task, given as params[2]. openUsageAlert also hands it to AppConstant,
     * so the UsageAlert screen reports through the same object.
     */
    private Callback callback;
    private Context context;
    private UserDataRepository userData;
    private App app;
    private GiftRepository giftDb;
    /**
     * Set just before each openUsageAlert call and passed on as the "from" extra, so the alert
     * screen knows which action hit the limit (for example "Quiz", "Post" or "Snapshot"). Because
     * it is a field, the most recent writer decides the value.
     */
    private String origin;
    /**
     * Static, so it is shared by every instance. loadSubscriptionStatus writes it from its
     * onStateChanged reply and isSubscribed reads it; it is false until such a reply arrives.
     */
    private static boolean subscribed;
    /**
     * Set in verifyPurchase before the server call, and read in that call's continuation to decide
     * whether the callback is told.
     */
    private boolean coinsPurchased = false;


    /**
     * Changes only the local friend repository; no Firebase write is made here. It is called
     * directly for code 26 and by rateUser when the rating is zero.
     */
    private void removeFriend(String friendId) {
        friendsDb.removeFriend(friendId);
    }

    /**
     * add chooses between setValue(true) and removeValue() on Friends/<current user>/<friendId>. In both modes
     * callback.onValue(true) is the branch taken when task.isSuccessful() is false, so callers can treat it
     * as one common signal. The other branch reports onReceived in the first mode and
     * onStateChanged(true) in the second.
     */
    private void updateFriendEntry(String friendId, Callback callback, boolean add) {
        Task<Void> writeTask;
        com.google.android.gms.tasks.OnCompleteListener<Void> listener;
        if (add) {
            // app.getCurrentUser() must be non-null. Otherwise getUid throws while doInBackground
            // is still running, its catch swallows the exception, and the callback hears nothing.
            writeTask = database.getReference()
                    .child("Friends")
                    .child(app.getCurrentUser()
                            .getUid())
                    .child(friendId)
                    .setValue(true);
            listener = new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        callback.onReceived();
                    } else {
                        callback.onValue(true);
                    }
                }
            };
        } else {
            writeTask = database.getReference()
                    .child("Friends")
                    .child(app.getCurrentUser()
                            .getUid())
                    .child(friendId)
                    .removeValue();
            listener = new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (!task.isSuccessful()) {
                        callback.onValue(true);
                    } else {
                        callback.onStateChanged(true);
                    }
                }
            };

        }
        // Both branches only build the write and its listener; attaching happens once here, so
        // each mode reports exactly one of its two signals.
        writeTask.addOnCompleteListener(listener);
    }

    private void openUsageAlert() {
        try {
            // The intent carries only the origin string as "from". The callback cannot travel in
            // an Intent extra, so it is parked in AppConstant on the next line, before the screen
            // starts.
            Intent intent = new Intent(context, UsageAlert.class);
            intent.putExtra("from", origin);
            AppConstant.setUsageAlertCallback(callback);
            context.startActivity(intent);
        } catch (Exception e) {
            // If startActivity throws for any reason, the user is told through a notification
            // carrying the same origin instead, and the exception goes no further.
            showFreeUsageNotification(origin);
        }
    }

    /**
     * Each of the len characters is drawn independently and uniformly from the alphabet, so len 3
     * yields three such characters and len 0 yields "". A negative len makes the StringBuilder
     * constructor throw NegativeArraySizeException.
     */
    public static String randomString(int len) {
        String alphabet = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890!@#$";
        Random rnd = new Random();

        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        return sb.toString();
    }

    /**
     * Looks up userId under AppConstant.api2(). The callback gets onValue(UserModal) or onReceived
     * depending on task.getResult().exists(). When task.isSuccessful() is false no callback is made at all, so callers
     * must not count on one.
     */
    private void fetchUser(String userId, Callback callback) {
        firestore.collection(AppConstant.api2())
                .document(userId)
                .get()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {

                        if (task.isSuccessful()) {

                            if (task.getResult().exists()) {
                                DocumentSnapshot
                                        snapshot = task.getResult();
                                if (snapshot != null) {
                                    // toObject maps the document's fields onto a UserModal; that
                                    // object is handed to onValue as it is, without a local copy
                                    // being saved.
                                    UserModal user = snapshot.toObject(UserModal.class);
                                    callback.onValue(user);
                                }

                            } else {
                                callback.onReceived();
                            }
                        }
                    }
                });
    }


    /**
     * Same lookup as fetchUser, but the result is also inserted as a local Friend: favorite, not
     * blocked, count 0, with the image string stored through setPicture. Here too no callback is
     * made when task.isSuccessful() is false.
     */
    private void addFriendFromServer(String id, Callback callback) {
        firestore.collection(AppConstant.api2())
                .document(id)
                .get()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {

                            if (task.getResult().exists()) {
                                DocumentSnapshot
                                        snapshot = task.getResult();
                                if (snapshot != null) {
                                    UserModal user = snapshot.toObject(UserModal.class);
                                    // The flags set below match saveFriend. A friend added from
                                    // the server (code 21) and one added from a UserModal (code 8)
                                    // therefore end up as the same kind of local record.
                                    Friend friend = new Friend(user.getid());
                                    friend.setId(user.getid());
                                    friend.setName(user.getname());
                                    friend.setPicture(user.getimage());
                                    friend.setFavorite(true);
                                    friend.setBlocked(false);
                                    friend.setCount(0);
                                    friendsDb.insertFriend(friend);
                                    callback.onValue(friend);

                                }

                            } else {
                                callback.onReceived();
                            }

                        }
                    }
                });
    }

    /**
     * The exact value 4529753371092L is shown as "Online"; any other time goes through
     * TimeFormat.formatTimeAgo. Nothing is written to the TextView when task.isSuccessful() is false.
     */
    private void showLastSeen(String id, final TextView lastSeenView, final Context ctx) {
        firestore.collection(AppConstant.api2())
                .document(id)
                .get()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {

                        if (task.isSuccessful()) {

                            // Reads the "online" Timestamp that updateOnlineStatus writes as a
                            // server timestamp, converted to epoch milliseconds for the comparison
                            // below.
                            Long timestamp = task.getResult().getTimestamp("online").toDate().getTime();

                            if (timestamp == 4529753371092L) {
                                lastSeenView.setText("Online");
                            } else {
                                String time = TimeFormat.formatTimeAgo(timestamp, ctx, false);
                                lastSeenView.setText(time);
                            }

                        }
                    }
                });

    }

    /**
     * Copies the current user's gifts, ordered by "time" descending, into giftDb. The first call
     * passes id null. Each new document then triggers a follow-up call that passes its id to
     * startAfter(id). The chain stops when a reply holds no document whose key is missing from gifts. This
     * method never adds to gifts, so only keys the caller put there can end the chain early.
     */
    private void syncGifts(String id, HashSet<String> gifts) {

        Task<QuerySnapshot> queryTask;
        com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot> listener;

        if (id == null) {
            // limit(1) fetches only the newest gift. The older ones arrive one per recursive call,
            // each of which starts its own query.
            queryTask = app
                    .getFirestore()
                    .collection(AppConstant.api6())
                    .whereEqualTo("userid", app.getCurrentUser().getUid())
                    .orderBy("time", Query.Direction.DESCENDING)
                    .limit(1)
                    .get();
            listener = new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        if (task.getResult() != null) {
                            for (QueryDocumentSnapshot doc : task.getResult()) {
                                if (doc.exists()) {
                                    if (!gifts.contains(doc.getId())) {
                                        Gift2
                                                gift = new Gift2();
                                        gift.setId(doc.getId());
                                        // Firestore returns whole numbers as Long, so the value is
                                        // unboxed to long and then narrowed to int; a stored 7
                                        // becomes giftId 7.
                                        gift.setGiftId((int) (long) doc.get("id"));
                                        gift.setFromUserId((String) doc.get("from"));
                                        giftDb.insertGift(gift);
                                        // Recursion happens inside the listener after the insert,
                                        // so the next query starts only once this reply has been
                                        // handled. This document's id is passed as the startAfter
                                        // value.
                                        syncGifts(doc.getId(), gifts);
                                    }


                                }
                            }

                        }
                    }
                }
            };
        } else {
            // Same filter, order and single-row limit as the first query; the only addition is the
            // startAfter cursor taken from the previous document's id.
            queryTask = app
                    .getFirestore()
                    .collection(AppConstant.api6())
                    .whereEqualTo("userid", app.getCurrentUser().getUid())
                    .orderBy("time", Query.Direction.DESCENDING)
                    .startAfter(id)
                    .limit(1)
                    .get();
            listener = new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        if (task.getResult() != null) {
                            for (QueryDocumentSnapshot doc : task.getResult()) {
                                if (doc.exists()) {
                                    // A key already in gifts is neither inserted nor followed, so
                                    // the loop over this one-row reply ends and the chain stops.
                                    if (!gifts.contains(doc.getId())) {
                                        Gift2
                                                gift = new Gift2();
                                        gift.setId(doc.getId());
                                        gift.setGiftId((int) (long) doc.get("id"));
                                        gift.setFromUserId((String) doc.get("from"));
                                        giftDb.insertGift(gift);
                                        syncGifts(doc.getId(), gifts);
                                    }


                                }
                            }

                        }
                    }
                }
            };
        }
        queryTask.addOnCompleteListener(listener);
    }

    private void fetchIpLocation(final Callback callback) {
        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        // The endpoint comes from the system property ipapi.url when it is set, otherwise from the
        // built-in default.
        request.url(System.getProperty("ipapi.url", "http://ip-api.com/json/"));
        request.get();
        request.header("Content-Type", "application/json");
        client.newCall(request.build()).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) {
                try {
                    HashMap<String, String>
                            hashMap = new HashMap<>();

                    // The body must be a JSON object with numeric lat and lon and string country
                    // and countryCode. Any mismatch throws inside the try and ends in the silent
                    // catch below.
                    JSONObject json = new JSONObject(response.body().string());

                    Location location = new Location("geohash");
                    location.setLatitude((Double) json.get("lat"));
                    location.setLongitude((Double) json.get("lon"));
                    // Lowercased before storing; a reply with "US" is stored as "us".
                    String code = ((String) json.get("countryCode")).toLowerCase();
                    hashMap.put("country", (String) json.get("country"));
                    hashMap.put("countryCode", code);
                    // The map holds exactly two keys, "country" and "countryCode". OkHttp runs
                    // this callback on its own worker thread, so the receiver must move to the
                    // main thread for UI work.
                    callback.onValue(hashMap);

                } catch (Exception e) {

                }
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {

        if (hasActiveNetwork(context)) {
            return true;
        }
        return false;
    }

    private static boolean hasActiveNetwork(Context context) {
        boolean hasActiveNetwork;
        try {
            final ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reports true whenever any active network is returned; whether that network is
            // actually connected is not checked.
            hasActiveNetwork = cm.getActiveNetworkInfo() != null;
        } catch (final Exception e) {
            // If the system service lookup throws, the network is assumed to be available rather
            // than missing.
            return true;
        }
        return hasActiveNetwork;
    }


    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the class name of each running service with FirebaseServices.
        // startRefreshService uses the result to avoid starting the service a second time.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FirebaseServices.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    public static boolean isSubscribed() {
        return subscribed;
    }

    private static String userName;

    public static void setUserName(String name) {
        userName = name;
    }

    private void fetchRandomQuestion(final Context context, final Callback callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("t", 1); // 1 ask question //  2 send answers

        // Code 19: params carries only t=1. The reply is expected to be a JSON string describing
        // one quiz question.
        app.getFunctions()
                .getHttpsCallable("RandomQuestion")
                .call(params)
                .continueWith(new com.google.android.gms.tasks.Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(Task<HttpsCallableResult> task) {
                        // Task.continueWith without an executor runs on the main thread, which is
                        // why the Toast calls in this continuation can show. If the callable
                        // failed, getResult throws before the try, so neither callback branch
                        // runs.
                        String result = (String) task.getResult().getData();
                        try {
                            QuizEntity quiz = new QuizEntity();
                            // The reply must carry "key", "question" and "companionid" as strings.
                            // Anything else, including a plain text reply, lands in the catch
                            // below.
                            JSONObject json = new JSONObject(result);
                            quiz.setId((String) json.get("key"));
                            quiz.setQuestions((String) json.get("question"));
                            quiz.setCompanionId((String) json.get("companionid"));
                            // The optional "comment" key only adds a toast; the quiz is still
                            // stored and delivered through onValue.
                            if (json.has("comment")) {
                                Toast toast =
                                        Toast.makeText(context, " Seems Friend Went Offline , Don't Worry Continue ", Toast.LENGTH_LONG);
                                toast.show();
                            }
                            messageDb.insertQuiz(quiz);
                            callback.onValue(quiz);
                        } catch (Exception e) {
                            // Only a non-JSON reply equal to "Limit" opens the usage alert with
                            // origin "Quiz". Every other failure just sends onReceived, so both
                            // cases give the callback the same signal.
                            if (result.equals("Limit")) {
                                origin = "Quiz";
                                callback.onReceived();
                                openUsageAlert();
                            } else
                                callback.onReceived();
                        }
                        // The returned string becomes the continuation task's result, which no
                        // caller here reads.
                        return result;
                    }

                });
    }

    /**
     * Fills answer1 to answer4 with "no" where they are missing, because the loop runs i = 1..4,
     * and then sets t=2. Both changes are made to the caller's map. A reply containing "Finished"
     * reports onReceived. Any other reply goes to updateQuizAnswer along with
     * String.valueOf(answers.get("id")), which is "null" when no id was given.
     */
    private void sendAnswers(final Context context, final Callback callback, final HashMap<String, Object> answers) {

        for (int i = 1; i < 5; i++) {
            if (!answers.containsKey("answer" + i)) {
                answers.put("answer" + i, "no");
            }
        }

        answers.put("t", 2); // 1 ask question //  2 send answers

        // Calls the same callable as fetchRandomQuestion; the t=2 set just above is what selects
        // the answer path on the server side.
        app.getFunctions()
                .getHttpsCallable("RandomQuestion")
                .call(answers)
                .continueWith(new com.google.android.gms.tasks.Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(Task<HttpsCallableResult> task) {
                        String reply = (String) task.getResult().getData();
                        if (reply.contains("Finished")) {
                            callback.onReceived();
                        } else {
                            messageDb.updateQuizAnswer(reply, String.valueOf(answers.get("id")));
                        }
                        return reply;
                    }
                });
    }

    private void rateUser(Float rate, final String id) {

        // rateUser runs on doInBackground's worker thread, so the toast of the rating value is
        // posted to the main looper rather than shown directly.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> Toast.makeText(context, rate.toString(), Toast.LENGTH_LONG).show());

        Map<String, Object> params = new HashMap<>();
        params.put("value", rate);
        // Writes {"value": rate} to api2/<id>/Rating/<current uid>. Using the rater's uid as the
        // document id means a repeated rating by the same user overwrites the earlier one.
        app.getFirestore()
                .collection(AppConstant.api2())
                .document(id)
                .collection("Rating")
                .document(app
                        .getCurrentUser()
                        .getUid())
                .set(params)
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        if (!task.isSuccessful()) {
                            Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(context, " Success ", Toast.LENGTH_LONG).show();

                    }
                });

        // Runs right away, not after the write completes, and whatever its outcome. A rating of
        // 0.0 removes the friend locally, while 0.5 keeps it.
        if (rate == 0.0F) {
            removeFriend(id);
        }
    }

    /**
     * Only the first entry of purchase.getProducts() decides the route. "100_coins" and "50_coins" go to api3 and
     * set coinsPurchased, so the callback hears onReceived when the reply arrives. Every other
     * entry goes to api4 and gets only the toast, with no callback. doInBackground ignores the
     * returned task.
     */
    private Task<String> verifyPurchase(Purchase purchase) {
        String api;
        // getProducts().get(0) throws on an empty product list, and doInBackground's catch then
        // swallows it before any call is made.
        if (purchase.getProducts().get(0).equals("100_coins") ||
                purchase.getProducts().get(0).equals("50_coins")) {
            api = AppConstant.api3();
            // Set before the call is made, so the continuation reads true for coin products; each
            // task instance runs a single action, so the flag is not reset.
            coinsPurchased = true;
        } else {
            api = AppConstant.api4();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("sku", purchase.getProducts().get(0));
        params.put("token", purchase.getPurchaseToken());

        return app
                .getFunctions()
                .getHttpsCallable(api)
                .call(params)
                .continueWith(new com.google.android.gms.tasks.Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(Task<HttpsCallableResult> task) {
                        // onReceived fires before getResult is read, so for coin products it is
                        // sent whether or not the call succeeded.
                        if (coinsPurchased) {
                            callback.onReceived();
                        }
                        String reply = (String) task.getResult().getData();
                        // Uses the application context, which is available here even when the
                        // calling Context is gone.
                        Toast toast = Toast.makeText(app, "Thanks for Purchase , Please Restart the App :)", Toast.LENGTH_LONG);
                        toast.show();
                        return reply;
                    }
                });
    }

    private void sendCommunityMessage(final Messagemodal model, final Context context, final Callback callback) {
        Task<HttpsCallableResult> callTask = null;
        com.google.android.gms.tasks.Continuation<HttpsCallableResult, String> continuation = null;
        Map<String, Object> params = new HashMap<>();
        // Types 2 and 1 send identical parameters and differ only in the failure toast text. Any
        // other type builds no call, leaves callTask null and reports nothing.
        if (model.getType() == 2) {
            params.put("message", model.getMessage());
            // getFriend must hold the community id as a decimal string: "12" is sent as 12. A
            // non-numeric value throws NumberFormatException, which doInBackground swallows.
            params.put("communityid", Integer.parseInt(model.getFriend()));
            params.put("type", model.getType());
            callTask = app.getFunctions()
                    .getHttpsCallable("CommunityMessage")
                    .call(params);

            continuation = new com.google.android.gms.tasks.Continuation<HttpsCallableResult, String>() {
                @Override
                public String then(Task<HttpsCallableResult> task) {
                    String reply = (String) task.getResult().getData();
                    // Any reply without "Finished" counts as a failure. It sends onReceived, sets
                    // origin "Message" and opens the usage alert.
                    if (!reply.contains("Finished")) {
                        callback.onReceived();
                        origin = "Message";
                        openUsageAlert();
                        Toast toast = Toast.makeText(context, " Subscribe ", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    return reply;
                }
            };
        } else if (model.getType() == 1) {
            params.put("message", model.getMessage());
            params.put("communityid", Integer.parseInt(model.getFriend()));
            params.put("type", model.getType());
            callTask = app.getFunctions()
                    .getHttpsCallable("CommunityMessage")
                    .call(params);

            continuation = new com.google.android.gms.tasks.Continuation<HttpsCallableResult, String>() {
                @Override
                public String then(Task<HttpsCallableResult> task) {
                    String reply = (String) task.getResult().getData();
                    if (!reply.contains("Finished")) {
                        callback.onReceived();
                        origin = "Message";
                        openUsageAlert();
                        Toast toast = Toast.makeText(context, " Failed ", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    return reply;
                }
            };
        }


        // Guards the types that built no call, so continueWith is never handed a null task.
        if (callTask != null)
            callTask.continueWith(continuation);
    }

    /**
     * Posts {"friendid", "giftid"} to AppConstant.api7() with task.getResult().getToken() as a Bearer token. Both
     * the response and any failure are dropped and no callback is made, so the caller gets no
     * outcome.
     */
    private void sendGift(String friendId, int giftId) {

        final MediaType JSON
                = MediaType.parse("application/json");
        JSONObject body = new JSONObject();
        // put can only fail here if a value were invalid. The stack trace is printed and the
        // request still goes out with whatever the body holds.
        try {
            body.put("friendid", friendId);
            body.put("giftid", giftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        app.getCurrentUser()
                .getIdToken(true)
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            OkHttpClient client
                                    = new OkHttpClient();

                            Request.Builder request = new Request.Builder();
                            request.url(AppConstant.api7());
                            request.addHeader("Authorization", "Bearer " + task.getResult().getToken());
                            request.post(RequestBody.create(JSON, body.toString()));
                            client.newCall(request.build()).enqueue(new com.squareup.okhttp.Callback() {

                                @Override
                                public void onFailure(Request request, IOException e) {

                                }

                                @Override
                                public void onResponse(Response response) throws IOException {
                                    // The body is closed without being read, only to release the
                                    // connection.
                                    response.body().close();
                                }
                            });

                        }
                    }
                });

    }

    /**
     * The message is saved locally before sending, and a failed send later deletes it again by
     * getKeyId. Type 3 is handed to sendSnapshotMessage and leaves callTask null, so nothing else is
     * dispatched. Any type other than 1, 2 or 3 keeps the local copy and sends nothing.
     */
    private void sendMessage(final Messagemodal model, final Context context, final Callback callback, Message message) {

        Task<HttpsCallableResult> callTask = null;
        com.google.android.gms.tasks.Continuation<HttpsCallableResult, String> continuation = null;
        Map<String, Object> params = new HashMap<>();
        // Saved before any network call, so the message appears locally at once. A failed send
        // later deletes it again by getKeyId.
        messageDb.saveMessage(message);

        if (model.getType() == 2) {
            params.put("message", model.getMessage());
            params.put("friendid", model.getFriend());
            params.put("type", model.getType());
            callTask = app.getFunctions()
                    .getHttpsCallable("MessageAllNew")
                    .call(params);

            continuation = new com.google.android.gms.tasks.Continuation<HttpsCallableResult, String>() {
                @Override
                public String then(Task<HttpsCallableResult> task) {
                    String reply = (String) task.getResult().getData();
                    try {
                        JSONObject json = new JSONObject(reply);
                        // throws when the reply carries no status
                        json.getString("status");
                        // "key" is the server-side id of the sent message. An empty string skips
                        // updateLastSendMessage, while any other value is stored with the model's
                        // time.
                        String id = json.getString("key");
                        String msg = json.getString("m");

                        if (!id.equals("")) {
                            friendsDb.updateLastSendMessage(model.getFriend(), id, model.getTime());
                        }
                        if (msg != null) {
                            // The text returned by the server replaces the local text before the
                            // message is saved again as synced.
                            message.setMessage(msg);
                        }
                        markMessageSynced(message);

                        // Records the friend's latest interaction using the original model text
                        // and type, not the server-returned text.
                        updateLastMessage(model.getType(), model.getMessage(), model.getFriend());
                        callback.onStateChanged(true);

                    } catch (Exception e) {
                        // Failure path, reached by a non-JSON reply or one missing "status", "key"
                        // or "m": the local copy is removed and onReceived is sent before the
                        // reply is inspected.
                        messageDb.deleteMessage(message.getKeyId());
                        callback.onReceived();
                        Toast toast = null;
                        if (reply.contains("Blocked")) {
                            friendsDb.deleteFriend(model.getFriend());
                            toast = Toast.makeText(context, " Blocked by Friend ", Toast.LENGTH_LONG);
                        } else {
                            // Picks the alert origin by substring: a reply containing "SentingID"
                            // gives "SentingID", otherwise one containing "NewError" gives
                            // "NewError", and anything else gives "Message".
                            origin = reply.contains("SentingID") ? "SentingID" :
                                    reply.contains("NewError") ? "NewError" :
                                            "Message";
                            openUsageAlert();
                            toast = Toast.makeText(context, " Subscribe ", Toast.LENGTH_LONG);
                        }
                        toast.show();
                    }
                    return reply;
                }
            };
        } else if (model.getType() == 1) {
            params.put("message", model.getMessage());
            params.put("friendid", model.getFriend());
            params.put("type", model.getType());
            callTask = app.getFunctions()
                    .getHttpsCallable("MessageAllNew")
                    .call(params);


            continuation = new com.google.android.gms.tasks.Continuation<HttpsCallableResult, String>() {
                @Override
                public String then(Task<HttpsCallableResult> task) {
                    String reply = (String) task.getResult().getData();
                    try {
                        JSONObject json = new JSONObject(reply);
                        // throws when the reply carries no status
                        json.getString("status");
                        String id = json.getString("key");
                        String msg = json.getString("m");

                        if (!id.equals("")) {
                            friendsDb.updateLastSendMessage(model.getFriend(), id, model.getTime());
                        }
                        if (msg != null) {
                            message.setMessage(msg);
                        }
                        markMessageSynced(message);

                        updateLastMessage(model.getType(), model.getMessage(), model.getFriend());
                        callback.onStateChanged(true);

                    } catch (Exception e) {
                        messageDb.deleteMessage(message.getKeyId());
                        callback.onReceived();
                        Toast toast = null;
                        if (reply.contains("Blocked")) {
                            friendsDb.deleteFriend(model.getFriend());
                            toast = Toast.makeText(context, " Blocked by Friend ", Toast.LENGTH_LONG);
                        } else if (reply.contains("SentingID")) {
                            origin = "SentingID";
                            openUsageAlert();
                            toast = Toast.makeText(context, " Senting Id ", Toast.LENGTH_LONG);
                        } else {
                            origin = reply.contains("NewError") ? "NewError" :
                                    "Message";
                            openUsageAlert();
                            toast = Toast.makeText(context, " Subscribe ", Toast.LENGTH_LONG);
                        }
                        toast.show();
                    }
                    return reply;
                }
            };


        } else if (model.getType() == 3) {
            // Type 3 is sent through the post callable instead of MessageAllNew and handles its
            // own success and failure.
            sendSnapshotMessage(context, model, callback, message);
        }

        if (callTask != null)
            callTask.continueWith(continuation);
    }


    public static void ignore(String id) {
    }

    private void markMessageSynced(Message m) {
        // The same Message object saved before the send is saved again with recv set, which marks
        // it as delivered.
        m.setRecv(true);
        messageDb.saveMessage(m);
    }

    private void startRefreshService(Context context, Callback callback) {
        Intent service = new Intent(context, FirebaseServices.class);
        // Starts FirebaseServices through the application context only when it is not already
        // running, so repeated code 1 tasks do not start it twice.
        if (!isServiceRunning(context)) {
            context.getApplicationContext().startService(service);
        }
        // Each call registers a new CallbackReceiver on the "Refresh_data" local broadcast, wired
        // to this task's callback.
        CallbackReceiver receiver = new CallbackReceiver();
        receiver.setCallback(callback);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("Refresh_data"));
    }

    /**
     * Does nothing when app.getCurrentUser() is null. The three writes below do not depend on each
     * other. Their task.isSuccessful() results are read and discarded, so a failure reaches no caller.
     */
    private void updateOnlineStatus() {
        if (app.getCurrentUser() == null)
            return;
        app.getDatabase()
                .getReference()
                .child("Token")
                .child(app
                        .getCurrentUser()
                        .getUid())
                .child("online")
                .setValue(0)
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        task.isSuccessful();
                    }
                });

        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest
                .Builder()
                .setDisplayName("2.94")
                .build();

        app.getCurrentUser()
                .updateProfile(profileUpdates)
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        task.isSuccessful();
                    }
                });


        Map<String, Object> update = new HashMap<>();
        // A server timestamp, so the time comes from Firestore rather than the device clock.
        // showLastSeen later reads this "online" field back.
        update.put("online", FieldValue
                .serverTimestamp());
        app.getFirestore()
                .collection(AppConstant.api2())
                .document(app.getCurrentUser().getUid())
                .set(update, SetOptions.merge())
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        task.isSuccessful();
                    }
                });
    }

    /**
     * The image is stored at user/<uid>/profile.png, and a failed upload reports onValue(false).
     * After the upload, the string from ref.getDownloadUrl() is saved as the "image" field through
     * updateUserField(…, 4), whose result arrives as onStateChanged. The same string is also
     * applied to the account profile.
     */
    private void uploadProfileImage(final byte[] image, final Callback callback) {
        final StorageReference ref = app.getStorage().getReference().child("user/" + app.getCurrentUser().getUid() + "/profile.png");
        // putBytes uploads the raw bytes as given; the JPEG re-encoding further down affects only
        // the local copy.
        com.google.firebase.storage.StorageTask task = ref.putBytes(image);
        task.addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                callback.onValue(false);
            }
        });
        task.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.storage.UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(com.google.firebase.storage.UploadTask.TaskSnapshot taskSnapshot) {
                ref.getDownloadUrl().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(Task<Uri> task) {
                        if (task.getResult().toString() != null) {
                            // Code 4 maps to the "image" field, so the caller's callback receives
                            // onStateChanged from that write, after the earlier onValue(false)
                            // path was not taken.
                            updateUserField(task.getResult().toString(), 4, callback);
                            UserProfileChangeRequest imageUpdate = new UserProfileChangeRequest
                                    .Builder()
                                    .setPhotoUri(Uri.parse(task.getResult().toString()))
                                    .build();

                            app.getCurrentUser()
                                    .updateProfile(imageUpdate);

                        }
                        try {
                            // A local copy is also written under Friendzz/User on external
                            // storage; the folder and an empty .NOMEDIA file are created once and
                            // then reused.
                            File dirPath = new File(Environment.getExternalStorageDirectory(), "Friendzz/User");
                            if (!dirPath.exists()) {
                                dirPath.mkdirs();
                            }
                            File noMediaFile = new File(dirPath, ".NOMEDIA");
                            if (!noMediaFile.exists()) {
                                noMediaFile.createNewFile();
                            }

                            File picFile = new File(dirPath, "user");
                            // An existing "user" file is deleted first, so the following check
                            // always finds it missing and rewrites it.
                            if (picFile.exists()) {
                                picFile.delete();
                            }
                            if (!picFile.exists()) {
                                picFile.createNewFile();
                                FileOutputStream fos = new FileOutputStream(picFile);
                                // Decodes the uploaded bytes and re-encodes them as JPEG at
                                // quality 50, whatever format they came in.
                                BitmapFactory.decodeByteArray(image, 0, image.length).
                                        compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                fos.flush();
                                fos.close();
                            }
                        } catch (IOException e) {

                        }
                    }
                });
            }
        });
    }

    private void createPost(Context context, HashMap<String, String> model, final Callback callback) {
        sendPost(context, model, callback);
    }

    private void updateLastMessage(int type, String msg, String friendId) {
        // Maps the message type to the text recorded for the friend: type 1 records "Sent Gif",
        // type 2 the message itself (for example "hi"), type 3 "Sent Picture". Any other type
        // records nothing.
        switch (type) {
            case 1:
                friendsDb.recordInteraction(friendId, "Sent Gif", false);
                break;
            case 2:
                friendsDb.recordInteraction(friendId, msg, false);
                break;
            case 3:
                friendsDb.recordInteraction(friendId, "Sent Picture", false);
        }
    }

    private void sendPost(final Context context, final HashMap<String, String> model, final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        // Type 2 is a feed or community post. The image is sent as "post" only when present, and
        // "communityid" only when the model has an "id".
        params.put("type", 2);
        if (model.get("image") != null)
            params.put("post", model.get("image"));
        params.put("desc", model.get("desc"));
        if (model.get("id") != null)
            params.put("communityid", Integer.parseInt(model.get("id")));
        app.getFunctions()
                .getHttpsCallable("post")
                .call(params)
                .continueWith(new com.google.android.gms.tasks.Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(Task<HttpsCallableResult> task) {
                        String reply = (String) task.getResult().getData();
                        // A reply containing "Finished" sends onReceived. Any other reply opens
                        // the usage alert with origin "Post" and gives the callback no signal.
                        if (reply.contains("Finished")) {
                            callback.onReceived();
                        } else {
                            origin = "Post";
                            openUsageAlert();
                        }
                        return reply;
                    }
                });

    }

    private void saveFriendOrDefault(String name, String id, String image, Callback callback) {
        // image must be non-null, because equals is called on it. Either branch passes saveFriend
        // the same string it was given.
        if (image.equals("no")) {
            saveFriend(name, id, "no", callback);
        } else {
            saveFriend(name, id, image, callback);
        }
    }

    private void sendSnapshotMessage(Context context, final Messagemodal model, final Callback callback, final Message message) {
        Map<String, Object> params = new HashMap<>();
        // Type 3 posts a snapshot to one friend ("to") through the same post callable that
        // sendPost uses with type 2.
        params.put("type", 3);
        params.put("to", model.getFriend());
        params.put("desc", model.getMessage());
        app.getFunctions()
                .getHttpsCallable("post")
                .call(params)
                .continueWith(new com.google.android.gms.tasks.Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(Task<HttpsCallableResult> task) {
                        String reply = (String) task.getResult().getData();
                        // Three outcomes: "Finished" marks the message synced and sends
                        // onStateChanged(true); "Blocked" deletes the message and the friend;
                        // anything else deletes the message and opens the usage alert with origin
                        // "Snapshot".
                        if (reply.contains("Finished")) {
                            markMessageSynced(message);
                            updateLastMessage(model.getType(), model.getMessage(), model.getFriend());
                            callback.onStateChanged(true);
                        } else if (reply.contains("Blocked")) {
                            messageDb.deleteMessage(message.getKeyId());
                            callback.onReceived();
                            friendsDb.deleteFriend(model.getFriend());
                            Toast toast = Toast.makeText(context, " Blocked by Friend ", Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            messageDb.deleteMessage(message.getKeyId());
                            callback.onReceived();
                            origin = "Snapshot";
                            openUsageAlert();
                        }
                        return reply;
                    }
                });

    }

    private void saveFriend(String name, String id, String image, Callback callback) {
        Friend friend = new Friend(id);
        friend.setId(id);
        friend.setName(name);
        friend.setPicture(image);
        friend.setFavorite(true);
        friend.setBlocked(false);
        friend.setCount(0);
        friendsDb.insertFriend(friend);
        // onReceived is sent as soon as insertFriend returns. No server write is involved.
        callback.onReceived();
    }

    private void saveSettings(final HashMap<String, Object> settings, final Context context) {
        final FirebaseUser user = app.getCurrentUser();
        // Without Firestore or a signed-in user nothing is written, and updateOnlineStatus is
        // skipped as well.
        if (firestore != null && user != null) {
            firestore
                    .collection(AppConstant.api2())
                    .document(user.getUid())
                    .set(settings, SetOptions.merge())
                    .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (!task.isSuccessful()) {
                                // retry the update later through WorkManager
                                try {
                                    Map<String, Object> map = new HashMap<>();
                                    // Copies every entry that is not a FieldValue into map and
                                    // removes every entry from the caller's settings map, so after
                                    // a failure that map is left empty.
                                    for (Iterator<Map.Entry<String, Object>> it = settings.entrySet().iterator(); it.hasNext(); ) {
                                        Map.Entry<String, Object> entry = it.next();
                                        // WorkManager Data holds only primitives, strings and
                                        // their arrays, so FieldValue sentinels such as server
                                        // timestamps are dropped from the retry.
                                        if (!(entry.getValue() instanceof FieldValue)) map.put(entry.getKey(), entry.getValue());
                                        it.remove();
                                    }
                                    androidx.work.Data.Builder builder = new androidx.work.Data.Builder();
                                    builder.putAll(map);
                                    androidx.work.Data inputData = builder.build();
                                    androidx.work.OneTimeWorkRequest retryRequest = new androidx.work.OneTimeWorkRequest.Builder(SettingWork.class)
                                            .setInputData(inputData)
                                            .setBackoffCriteria(androidx.work.BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                                            .build();
                                    WorkManager.getInstance(context).enqueue(retryRequest);
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
            // Runs right after the settings write is issued, without waiting for it to complete.
            updateOnlineStatus();
        }
    }

    /**
     * fieldCode picks the field: 1 name, 2 status, 3 Delete, 4 image, 5 birth. Any other fieldCode returns with
     * no callback. Every branch reports its outcome through onStateChanged. Only the plain-field
     * branch updates the local userData copy, and only after success.
     */
    private void updateUserField(final String value, final int fieldCode, final Callback callback) {
        String field = null;
        switch (fieldCode) {
            case 1:
                field = "name";
                break;
            case 2:
                field = "status";
                break;
            case 3:
                field = "Delete";
                break;
            case 4:
                field = "image";
                break;
            case 5:
                field = "birth";
                break;
            default:
                return;
        }

        Task<Void> writeTask;

        com.google.android.gms.tasks.OnCompleteListener<Void> listener;

        // For fieldCode 3, value is a friend id: {"value": true} is written under
        // Data/<uid>/Friends/<value> instead of changing a profile field.
        if (field.equals("Delete")) {

            Map<String, Object> updates = new HashMap<>();
            updates.put("value", true);

            // Written to the "Data" collection, not to api2, and set replaces the whole document
            // at that path.
            writeTask = firestore
                    .collection("Data")
                    .document(app.getCurrentUser().getUid())
                    .collection("Friends")
                    .document(value)
                    .set(updates);

            listener = new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (!task.isSuccessful()) {
                        callback.onStateChanged(false);
                    } else {
                        callback.onStateChanged(true);
                    }
                }
            };


        } else if (field.equals("birth")) {
            // For fieldCode 5, value must be an integer string; otherwise Integer.parseInt throws before
            // any write is made.
            writeTask = firestore
                    .collection(AppConstant.api2())
                    .document(app.getCurrentUser().getUid())
                    .update(field, Integer.parseInt(value));
            listener = new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (!task.isSuccessful()) {
                        callback.onStateChanged(false);
                    } else {
                        callback.onStateChanged(true);
                    }
                }
            };
        } else {

            // field is reassigned in the switch, so it is not effectively final; this final copy
            // is what lets the anonymous listener read it.
            final String fieldKey = field;
            firestore
                    .collection(AppConstant.api2())
                    .document(app.getCurrentUser().getUid())
                    .update(fieldKey, value)
                    .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (!task.isSuccessful()) {
                                callback.onStateChanged(false);
                            } else {
                                // The local userData copy changes only after the server accepted
                                // the update, so the two stay in step.
                                userData.dispatchUpdate(fieldKey, value, app.getCurrentUser().getUid());
                                callback.onStateChanged(true);
                            }
                        }
                    });
            // This branch attaches its own listener, so it returns here instead of reaching writeTask.addOnCompleteListener(listener)
            // with writeTask unset.
            return;
        }
        writeTask.addOnCompleteListener(listener);

    }

    public static void loadSubscriptionStatus(final Context context) {
        App app = (App) context.getApplicationContext();
        // A fresh repository is created per call. Only onStateChanged affects state, writing the
        // shared subscribed flag, and nothing happens when no user is signed in.
        final UserDataRepository data = new UserDataRepository(app);
        if (app.getCurrentUser() != null) {
            data.requestSubscription(app.getCurrentUser().getUid(), new Callback() {

                @Override
                public void onStateChanged(boolean value) {
                    subscribed = value;
                }

                @Override
                public void onValue(Object response) {

                }

                @Override
                public void onReceived() {

                }
            });
        }

    }

    private void showFreeUsageNotification(String origin) {
        Intent intent = new Intent(app, UsageAlert.class);
        intent.putExtra("from", origin);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and
        // replaces its "from" extra with the latest origin.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // On Android 8.0 and later the notification shows only if a channel with this id has been
        // created.
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(app, "Friendzz_Friends");
        builder.setSmallIcon(R.drawable.info);
        builder.setColor(Color.RED);
        builder.setContentTitle("Message was not sent");
        builder.setContentText("Free usage over ");
        builder.addAction(R.drawable.info, "Show", pendingIntent);
        // 3 is DEFAULT_SOUND (1) combined with DEFAULT_VIBRATE (2).
        builder.setDefaults(3);
        builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_MAX);
        builder.setCategory(Notification.CATEGORY_CALL);
        builder.setContentIntent(pendingIntent);
        builder.setBadgeIconType(androidx.core.app.NotificationCompat.BADGE_ICON_SMALL);
        // The current time in milliseconds, narrowed to int, gives each call its own id, so
        // repeated alerts stack rather than replace one another.
        int notificationId = (int) System.currentTimeMillis();
        NotificationManager
                notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setVibrate(new long[0]);
        notificationManager.notify(notificationId, builder.build());
    }

    private void deleteAccount(String reason, final Context context, final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        app.getFunctions()
                .getHttpsCallable("DeleteAccount")
                .call(params)
                .continueWith(new com.google.android.gms.tasks.Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(Task<HttpsCallableResult> task) {
                        String reply = (String) task.getResult().getData();
                        // A reply containing "Success" sends onReceived. Any other reply only
                        // shows a toast, so the callback hears nothing.
                        if (reply.contains("Success")) {
                            callback.onReceived();
                        } else {
                            Toast toast = Toast.makeText(context, "Error Try Later", Toast.LENGTH_LONG);
                            toast.show();
                        }
                        return reply;
                    }
                });

    }

    @Override
    protected Long doInBackground(Object... params) {

        // Argument layout: params[0] is an Integer code, params[1] a Context, params[2] a
        // Callback, and params[3] onward hold the action's own arguments.
        int code = 0;
        try {
            code = (Integer) params[0];
            context = (Context) params[1];
            app = ((App) context.getApplicationContext());
            firestore = app.getFirestore();
            database = app.getDatabase();
            callback = (Callback) params[2];
            // New repositories are built for every task, so no repository instance is shared
            // between tasks.
            messageDb = new MessageRepository(app);
            friendsDb = new FriendRepository(app);
            userData = new UserDataRepository(app);
            giftDb = new GiftRepository(app);
            // A code without a case, such as 10, falls through and does nothing apart from the
            // setup above.
            switch (code) {
                case 1:
                    startRefreshService(context, callback);
                    break;
                case 2:
                    showLastSeen((String) params[3], ((TextView) params[4]), context);
                    break;
                case 3:
                    fetchUser((String) params[3], callback);
                    break;
                case 4:
                    sendMessage((Messagemodal) params[3], context, callback, (Message) params[4]);
                    break;
                case 5:
                    uploadProfileImage((byte[]) params[3], callback);
                    break;
                case 6:
                    // (int) on an Object unboxes, so params[4] must be an Integer. Passing, for
                    // example, a Long throws ClassCastException.
                    updateUserField((String) params[3], (int) params[4], callback);
                    break;
                case 7:
                    createPost(context, (HashMap<String, String>) params[3], callback);
                    break;
                case 8:
                    UserModal friendModal = (UserModal) params[3];
                    saveFriendOrDefault(friendModal.getname(), friendModal.getid(), friendModal.getimage(), callback);
                    break;
                case 9:
                    verifyPurchase((Purchase) params[3]);
                    break;

                case 13:
                    deleteAccount((String) params[3], context, callback);
                    break;
                case 14:
                    sendCommunityMessage((Messagemodal) params[3], context, callback);
                    break;
                case 15:
                    updateFriendEntry((String) params[3], callback, true);
                    break;
                case 16:
                    saveSettings((HashMap<String, Object>) params[3], context);
                    break;
                case 17:
                    updateFriendEntry((String) params[3], callback, false);
                    break;
                case 18:
                    updateOnlineStatus();
                    break;
                case 19:
                    fetchRandomQuestion(context, callback);
                    break;
                case 20:
                    sendAnswers(context, callback, (HashMap<String, Object>) params[3]);
                    break;
                case 21:
                    addFriendFromServer((String) params[3], callback);
                    break;
                case 22:
                    // The caller's set lists the gift keys already stored. The chain stops at the
                    // first key it contains.
                    syncGifts(null, (HashSet<String>) params[3]);
                    break;
                case 23:
                    sendGift((String) params[3], (int) params[4]);
                    break;
                case 24:
                    fetchIpLocation(callback);
                    break;
                case 25:
                    // params[3] must be a Float for the (float) unboxing cast, and params[4] the
                    // id of the user being rated.
                    rateUser((float) params[3], (String) params[4]);
                    break;
                case 26:
                    removeFriend((String) params[3]);
                    break;
            }
        } catch (Exception e) {
        }
        // Always 1L. Results reach the caller only through the Callback, never through this return
        // value.
        return 1L;
    }


}
