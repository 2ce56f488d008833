/*
 * Runs as a lifecycle-aware Android service that watches an inbox for entries whose friendid is
 * the signed-in user's uid, files each one locally, and keeps subscription and coin values in step
 * with the user's ID-token claims. onStartCommand builds the repositories, then startListening
 * attaches either a Realtime Database child listener or a Firestore snapshot listener, depending
 * on the remote-config string "database". Each new entry is routed by its sender id to
 * handleQuizQuestion, handleResults or saveMessage, and is then deleted on the server.
 * syncSubscription reads the claims once at start and again whenever the claims-refresh LiveData
 * posts true.
 */
package com.bramerex.ananduarkaj.Friendzz.Services;

import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.Observer;

import quiz.data.QuizEntity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository;
import com.bramerex.ananduarkaj.Data.MessageDatabase.Message;
import com.bramerex.ananduarkaj.Data.MessageDatabase.MessageRepository;
import com.bramerex.ananduarkaj.Data.UserData.UserDataRepository;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;

import java.sql.Timestamp;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseServices extends LifecycleService {

    /**
     * Set in onStartCommand; supplies the current user, remote config and both database handles,
     * so no method here may run before a start command.
     */
    private App app;
    private FirebaseDatabase database;
    private static String TAG = "FirebaseServices";

    /**
     * Kept so onDestroy or a later start can detach it; stays null when the Firestore path was
     * chosen.
     */
    private ChildEventListener messageListener;
    /**
     * Package-visible so MessageSendCallback and UserFetchCallback can write through these
     * repositories.
     */
    FriendRepository friendsDatabase;
    MessageRepository messageDatabase;

    /**
     * Registration of the Firestore listener; stays null when the Realtime Database path was
     * chosen.
     */
    private ListenerRegistration firestoreListener;


    private UserDataRepository userDataDatabase;


    /**
     * Parses a quiz payload with string fields companionid, key and question into a QuizEntity,
     * trimming the companion id. checkFriend then picks the branch: onStateChanged stores the quiz
     * at once, while onReceived first fetches the companion's profile, inserts a Friend with
     * preview "Played Quiz" and count 1, and only then stores the quiz. A payload that fails to
     * parse is logged and dropped.
     */
    private void handleQuizQuestion(String message, String key, Date createdDate) {

        final QuizEntity quiz = new QuizEntity();
        try {
            JSONObject json = new JSONObject(message);
            final String companionId = (String) json.get("companionid");
            String id = (String) json.get("key");
            String questions = (String) json.get("question");
            quiz.setId(id);
            quiz.setQuestions(questions);
            quiz.setCompanionId(companionId.trim());
            friendsDatabase.checkFriend(companionId.trim(), new Callback() {
                @Override
                public void onValue(Object value) {

                }

                @Override
                public void onReceived() {
                    // The task's onValue result is cast to UserModal, so the task must deliver the
                    // companion's profile for this id.
                    new UserActionTask().execute(3, FirebaseServices.this, new Callback() {
                        @Override
                        public void onStateChanged(boolean change) {

                        }

                        @Override
                        public void onValue(Object value) {

                            UserModal modal = (UserModal) value;
                            Friend friend = new Friend(companionId.trim());
                            friend.setName(modal.getname());
                            friend.setPicture(modal.getimage());
                            friend.setMessage("Played Quiz");
                            friend.setCount(1);
                            friendsDatabase.insertFriend(friend);
                            messageDatabase.saveReceivedQuiz(quiz);
                        }

                        @Override
                        public void onReceived() {

                        }
                    }, companionId.trim());
                }

                @Override
                public void onStateChanged(boolean change) {
                    messageDatabase.saveReceivedQuiz(quiz);

                }
            });


        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * The sender id fills both the user and the sender fields, and the message type goes into
     * the type field. The Message is not stored here; it is handed to the friend check, whose
     * callbacks store it.
     */
    private void saveMessage(String id, String mess, String senderid, Date createdDate, Integer messageType, boolean notify) {
        Message msg = new Message();
        msg.setKeyId(id);
        msg.setUserId(senderid);
        msg.setSenderId(senderid);
        msg.setType(messageType);
        msg.setSrcValue("no");
        msg.setMessageValue(mess);
        // Stored as epoch milliseconds.
        msg.setTimeValue(createdDate.getTime());
        fetchSenderAndNotify(senderid, mess, messageType, msg, notify);
    }

    /**
     * MessageSendCallback carries all of these arguments so whichever branch the friend check
     * takes can finish the save and the toast later.
     */
    private void fetchSenderAndNotify(String senderid, String mess, Integer messageType, Message msg, boolean notify) {
        friendsDatabase.checkFriend(senderid, new MessageSendCallback(FirebaseServices.this, senderid, messageType, mess, msg, notify));
    }

    /**
     * Converts epoch milliseconds to a Date; for whole milliseconds the Timestamp round trip keeps
     * the value, e.g. 1000 gives a Date one second after the epoch.
     */
    private Date toDate(long time) {
        Timestamp timestamp = new Timestamp(time);
        return new Date(timestamp.getTime());
    }

    /**
     * Fetches the current user's ID token, forcing a server refresh when forceRefresh is true, and
     * copies its claims into user data. Nothing happens without a signed-in user or when the token
     * has no subs claim; coin is written only if present. subs true is stored as "1" and false as
     * "0", then the claims-refresh LiveData is set to false so the observer registered in
     * onStartCommand does not trigger another forced sync.
     */
    private void syncSubscription(boolean forceRefresh) {
        if (app.getCurrentUser() != null) {
            app.getCurrentUser().getIdToken(forceRefresh).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {

                    try {
                        if (getTokenResult.getClaims().containsKey("subs")) {
                            String userId = app.getCurrentUser().getUid();
                            if (getTokenResult.getClaims().containsKey("coin")) {
                                int coins = ((Integer) getTokenResult.getClaims().get("coin"));
                                // Values are stored as strings, keyed by field name and user id.
                                userDataDatabase.dispatchUpdate("coins", String.valueOf(coins), userId);
                            }

                            int subs = (Boolean) getTokenResult.getClaims().get("subs") ? 1 : 0;

                            userDataDatabase.dispatchUpdate("subs", String.valueOf(subs), userId);
                            AppConstant.getClaimsRefreshLive().postValue(false);
                        }
                    } catch (Exception es) {
                        // claims of an unexpected type are ignored
                    }


                }
            });
        }
    }

    /**
     * Picks the backend from remote config: exactly "rdb" selects Realtime Database, any other
     * value Firestore. Both query the node or collection named by AppConstant.api() for entries
     * whose friendid equals the current uid, limited to 5, and route each added entry the same
     * way. Assumes a signed-in user, since getUid is called without a null check.
     */
    private void startListening() {
        if (app.getRemoteConfig().getString("database").equals("rdb")) {
            Query inboxQuery = database.getReference().child(AppConstant.api()).orderByChild("friendid").equalTo(app.getCurrentUser().getUid()).limitToFirst(5);
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    // The processing LiveData is true while one entry is handled and set back to
                    // false afterwards.
                    AppConstant.getProcessingLive().postValue(true);
                    String key = dataSnapshot.getKey();
                    String message = (String) dataSnapshot.child("message").getValue();
                    String senderid = (String) dataSnapshot.child("senderid").getValue();
                    // Here time and type are read as long values; the Firestore path reads time as
                    // a Timestamp instead.
                    long created = (long) dataSnapshot.child("time").getValue();
                    long messageType = (long) dataSnapshot.child("type").getValue();
                    // Sender id "server-questions" goes to the quiz handler and "results" to
                    // handleResults; any other sender id is treated as a chat message of the given
                    // type.
                    if (senderid.equals("server-questions")) {
                        handleQuizQuestion(message, key, toDate(created));

                    } else if (senderid.equals("results")) {
                        handleResults(message);
                    } else {
                        saveMessage(key, message, senderid, toDate(created), (int) messageType, true);
                    }
                    // Deleting the handled entry keeps it from being delivered again when the
                    // listener is next attached, since existing children arrive as onChildAdded.
                    dataSnapshot.getRef().removeValue();
                    AppConstant.getProcessingLive().postValue(false);
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }
            };
            inboxQuery.addChildEventListener(childEventListener);
            messageListener = childEventListener;
        } else {
            // Same filter and limit on Firestore; only ADDED changes are processed, so
            // modifications and removals, including the delete below, are ignored.
            firestoreListener = app.getFirestore().collection(AppConstant.api()).whereEqualTo("friendid", app.getCurrentUser().getUid()).limit(5L).addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(QuerySnapshot value, FirebaseFirestoreException e) {
                    // Null or empty snapshots are skipped; a listener error arrives with a null
                    // value.
                    if (value != null && !value.isEmpty()) {
                        for (DocumentChange dc : value.getDocumentChanges()) {
                            if (dc.getType() == DocumentChange.Type.ADDED) {
                                String key = dc.getDocument().getId();
                                String message = dc.getDocument().get("message").toString();
                                String senderid = dc.getDocument().get("senderid").toString();
                                Date created = dc.getDocument().getTimestamp("time").toDate();
                                long messageType = (long) dc.getDocument().get("type");
                                if (senderid.equals("server-questions")) {
                                    handleQuizQuestion(message, key, created);

                                } else if (senderid.equals("results")) {
                                    handleResults(message);
                                } else {
                                    saveMessage(key, message, senderid, created, (int) messageType, true);
                                }
                                dc.getDocument().getReference().delete();
                            }

                        }
                    }
                }

            });
        }

    }


    @Override
    public void onCreate() {

        super.onCreate();
    }

    /**
     * Detaches whichever listener was attached; the null checks cover a service destroyed before
     * onStartCommand set these fields.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (firestoreListener != null) {
            firestoreListener.remove();
        }
        Log.d(TAG, "DEST");
        if (messageListener != null && database != null) {
            database.getReference().child(AppConstant.api()).removeEventListener(messageListener);
        }

    }

    /**
     * Runs on every start of the service and rebuilds the repositories each time. Old
     * registrations must be removed before startListening and the new observer, or a second start
     * would handle each inbox entry twice and run duplicate claim syncs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        app = ((App) getApplicationContext());
        database = app.getDatabase();
        friendsDatabase = new FriendRepository(getApplication());
        messageDatabase = new MessageRepository(getApplication());
        userDataDatabase = new UserDataRepository(getApplication());
        // A repeated start first drops the listeners and the observer the previous one registered.
        if (firestoreListener != null) firestoreListener.remove();
        if (messageListener != null) database.getReference().child(AppConstant.api()).removeEventListener(messageListener);
        AppConstant.getClaimsRefreshLive().removeObservers(this);
        startListening();
        // The first sync uses the cached token; later syncs triggered through the LiveData force a
        // refresh.
        syncSubscription(false);
        // Using this service as lifecycle owner removes the observer automatically when the
        // service is destroyed.
        AppConstant.getClaimsRefreshLive().observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean refresh) {
                        if (refresh) {
                            syncSubscription(true);
                        }
                    }
                }

        );
        Log.d(TAG, "START");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Expects JSON with string fields res and id and passes them to saveCompanionResult, e.g.
     * {"res":"win","id":"abc"} saves "win" for companion "abc"; malformed JSON is logged and
     * dropped.
     */
    private void handleResults(String results) {
        try {
            JSONObject resultObject = new JSONObject(results);
            String result = (String) resultObject.get("res");
            String companion = (String) resultObject.get("id");
            messageDatabase.saveCompanionResult(result, companion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
