/*
 * Robolectric tests of one-to-one chat, the inbox service, the community room, translation and the
 * message list adapter, with two users taking turns on one phone against the stubbed backend.
 * signIn creates a profile document and signs a user in, so calling it again switches the phone to
 * that identity. chatWith opens Chat on a Friend, and startInbox runs FirebaseServices, which
 * takes the user's messages off the shared "api" node into local storage; inbox() reads what is
 * still on the server. A typical test sends as one user, switches to the other, starts the inbox
 * and then checks the delivered text, the toast or the stored row.
 */
package com.bramerex.ananduarkaj.Friendzz.View.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.MessageDatabase.Message;
import com.bramerex.ananduarkaj.Data.UserData.UserDataRepository;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.Adapters.MessageAdapter;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Services.FirebaseServices;
import com.bramerex.ananduarkaj.Friendzz.View.ChatRoom.ChatRoom;
import com.bramerex.ananduarkaj.Friendzz.View.ImageView.ImageViewActivity;
import com.bramerex.ananduarkaj.Friendzz.Gifs.GifPicker;
import com.bramerex.ananduarkaj.Purchase.BaseActivity;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quiz.data.QuizBundle;
import quiz.data.QuizEntity;
import start.Devices;
import start.Phone;
import stubs.firebase.AuthStore;
import stubs.firebase.Backend;

/**
 * Jobs 10, 11, 12 and 20: one-to-one chat, incoming messages, the community room and translation,
 * between two users on one backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** A user with a profile in the users collection, signed in on the phone; returns the uid. */
    private static String signIn(Phone phone, String name, String email) throws Exception {
        // The same email always yields the same uid here, which lets a test switch back to a user
        // it made earlier.
        String uid = AuthStore.signIn(email);
        Map<String, Object> profile = new HashMap<>();
        profile.put("name", name);
        profile.put("image", "no");
        // The online field is set to now, and the rest of the profile is written fresh on every
        // call, so a switch back overwrites the earlier document.
        profile.put("online", Timestamp.now());
        Backend.putDocument("api2/" + uid, profile);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(email, null));
        // the app follows sign-ins through the listener it made when it started, which the test's reset forgot
        java.lang.reflect.Method observe = phone.app.getClass().getDeclaredMethod("observeAuth", FirebaseAuth.class);
        observe.setAccessible(true);
        // This is invoked after every sign-in so the app registers its auth listener on the
        // current FirebaseAuth instance. Reflection ties the test to the private method name
        // observeAuth and its FirebaseAuth parameter.
        observe.invoke(phone.app, FirebaseAuth.getInstance());
        // The settle gives the listener time to react to the new user before the test goes on.
        phone.settle(100);
        return uid;
    }

    private static Chat chatWith(Phone phone, String uid, String name) {
        Friend friend = new Friend(uid);
        friend.setName(name);
        // Chat reads the other user from the "friend" extra, and only the id and name are set on
        // that Friend.
        return (Chat) phone.start(new Intent(phone.app, Chat.class).putExtra("friend", friend));
    }

    private static <T> T await(Phone phone, androidx.lifecycle.LiveData<T> live, java.util.function.Predicate<T> check) {
        // The forever-observer is never removed; it only keeps the LiveData active so its value
        // loads.
        live.observeForever(value -> { });
        // On a timeout the failure message shows the last value seen, which helps tell a missing
        // row from a wrong count.
        assertTrue("last: " + live.getValue(), phone.waitFor(() -> live.getValue() != null && check.test(live.getValue()), 5000));
        return live.getValue();
    }

    private static void startInbox(Phone phone) {
        // signIn does not start the service, so tests that check delivery start it here and give
        // it 500 ms.
        phone.app.startService(new Intent(phone.app, FirebaseServices.class));
        phone.settle(500);
    }

    /** The inbox messages (senderid, friendid, message, type) now on the server. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> inbox() {
        Object box = Backend.value("api");
        // The "api" node maps random keys to message maps, and an absent node gives an empty list.
        // The values are copied into a list so callers can index them.
        return box == null ? List.of() : new java.util.ArrayList<>(((Map<String, Map<String, Object>>) box).values());
    }

    private static void push(String to, String from, String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("friendid", to);
        m.put("senderid", from);
        m.put("message", message);
        m.put("time", System.currentTimeMillis());
        // Type 4 marks these pushes as quiz messages; the senders "server-questions" and "results"
        // are used by the test that stores a quiz and its result.
        m.put("type", 4L);
        Backend.putValue("api/" + Backend.randomId(20), m);
    }

    private static String toast() {
        // The app's toast may carry a custom view with its text in R.id.text. Plain toasts have no
        // such view, so the standard toast text is used instead.
        android.view.View custom = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return custom != null ? ((TextView) custom.findViewById(com.bramerex.ananduarkaj.Friendzz.R.id.text)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aMessageReachesTheFriendsChat() throws Exception {
        Phone phone = Phone.forTest();
        String bob = signIn(phone, "Bob", "bob1@example.com");
        String ann = signIn(phone, "Ann", "ann1@example.com");
        chatWith(phone, bob, "Bob");
        phone.type("messageedittext", "Hello Bob");
        phone.tap("sendButton");
        // Ann sees her own message in the chat, and exactly one inbox entry is written, addressed
        // from Ann to Bob.
        assertTrue(phone.waitFor(() -> phone.find("Hello Bob") != null && inbox().size() == 1, 5000));
        assertEquals(ann, inbox().get(0).get("senderid"));
        assertEquals(bob, inbox().get(0).get("friendid"));

        signIn(phone, "Bob", "bob1@example.com");
        startInbox(phone);
        // Once Bob's inbox service runs, it takes the message off the server, so the server inbox
        // empties.
        assertTrue(phone.waitFor(() -> inbox().isEmpty(), 5000));
        assertTrue(phone.waitFor(() -> "Friend sent a message".equals(toast()), 5000));
        chatWith(phone, ann, "Ann");
        assertTrue(phone.waitFor(() -> phone.find("Hello Bob") != null, 5000));
        // A received message is drawn in the right-hand layout; the room test shows a user's own
        // message in the left-hand one.
        assertEquals("righttxt_msg", Phone.idName(phone.find("Hello Bob")));
    }

    @Test
    public void aGifPickedInThePickerIsSent() throws Exception {
        Phone phone = Phone.forTest();
        String bob = signIn(phone, "Bob", "bob2@example.com");
        signIn(phone, "Ann", "ann2@example.com");
        chatWith(phone, bob, "Bob");
        phone.tap("emoji_open");
        assertTrue(phone.current() instanceof GifPicker);
        // The picker loads its list asynchronously, so the test waits for "2.gif" to appear before
        // tapping it.
        assertTrue(phone.waitFor(() -> phone.find("2.gif") != null, 5000));
        phone.tap("2.gif");
        assertTrue(phone.waitFor(() -> phone.current() instanceof Chat && inbox().size() == 1, 5000));
        // A gif is sent as type 1 with the file's address as its message.
        assertEquals(1L, inbox().get(0).get("type"));
        assertTrue(String.valueOf(inbox().get(0).get("message")).endsWith("/gifs/files/2.gif"));
    }

    @Test
    public void aRoomMessageReachesBothUsersAndTheSwitchLeavesTheTopic() throws Exception {
        Phone phone = Phone.forTest();
        signIn(phone, "Ann", "ann3@example.com");
        phone.start(new Intent(phone.app, ChatRoom.class));
        phone.type("messageedittext", "Hello room");
        phone.tap("sendButton");
        assertTrue(phone.waitFor(() -> phone.find("Hello room") != null, 5000));
        // The sender's own room message uses the left-hand layout.
        assertEquals("lefttxt_msg", Phone.idName(phone.find("Hello room")));
        ChatRoom turned = (ChatRoom) phone.current();
        phone.rotate(); // the room made anew listens, the one before no more
        phone.type("messageedittext", "Still here");
        phone.tap("sendButton");
        assertTrue(phone.waitFor(() -> phone.find("Still here") != null, 5000));
        // The adapter of the instance that existed before rotation still holds one item, so that
        // instance stopped receiving room messages.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) turned.findViewById(com.bramerex.ananduarkaj.Friendzz.R.id.scrollView)).getAdapter().getItemCount());

        String bob = signIn(phone, "Bob", "bob3@example.com");
        UserRecord me = new UserRecord(); // his user data, as sign-up makes it: notifications on
        me.setUserId(bob);
        // The switch reads this local record, so it has to exist before the room opens.
        new UserDataRepository(phone.app).insertUser(me);
        phone.start(new Intent(phone.app, ChatRoom.class));
        assertTrue(phone.waitFor(() -> phone.find("Hello room") != null, 5000));
        assertEquals("righttxt_msg", Phone.idName(phone.find("Hello room")));
        // The test subscribes to "new" first, so that turning the switch off can be seen as the
        // topic going away.
        stubs.firebase.Messaging.subscribe("new", true);
        phone.tap("notificationswitch");
        // The trailing space is part of the expected toast.
        assertEquals("Notifications From Chatroom Turned Off ", ShadowToast.getTextOfLatestToast());
        assertFalse(stubs.firebase.Messaging.topics().contains("new"));
    }

    @Test
    public void aMessageIsTranslatedForASubscriberAndOthersAreSentToTheShop() throws Exception {
        Phone phone = Phone.forTest();
        // Bob's uid exists before Ann sends, so her message is addressed to the account he later
        // signs up with.
        String bob = AuthStore.signIn("bob4@example.com"); // his account, made before Ann signs in
        String ann = signIn(phone, "Ann", "ann4@example.com");
        chatWith(phone, bob, "Bob");
        phone.type("messageedittext", "Hello Bob");
        phone.tap("sendButton");
        assertTrue(phone.waitFor(() -> inbox().size() == 1, 5000));

        // Bob signs up on his phone and reads Ann's message
        FirebaseAuth.getInstance().signOut();
        phone.launch();
        // The result of this wait is not asserted; the typing below needs the name field to be
        // there.
        phone.waitFor(() -> phone.find("name") != null, 5000);
        phone.type("name", "Bob");
        phone.type("age", "27");
        phone.tap("Male");
        phone.tap("Sign up with Google");
        Devices.signIn(phone, "Bob", "bob4@example.com");
        startInbox(phone);
        assertTrue(phone.waitFor(() -> inbox().isEmpty(), 5000));
        chatWith(phone, ann, "Ann");
        assertTrue(phone.waitFor(() -> phone.find("Hello Bob") != null, 5000));
        phone.longPress("Hello Bob");
        // As a non-subscriber, Translate offers a subscription, and Subscribe now opens the
        // purchase screen.
        phone.tap("dialogButtonOK"); // Translate, as a non-subscriber
        phone.tap("Subscribe now");
        assertTrue(phone.waitFor(() -> phone.current() instanceof BaseActivity, 5000));

        // he subscribes: his claims are copied to his user data when the app re-reads them
        Map<String, Object> claims = new HashMap<>();
        claims.put("subs", true);
        claims.put("coin", 0);
        AuthStore.setClaims(bob, claims);
        // The claims are changed in the auth stub first; posting true then makes the app re-read
        // them and copy subs into the user data. The 500 ms settle gives that time.
        com.bramerex.ananduarkaj.Friendzz.AppConstant.getClaimsRefreshLive().postValue(true);
        phone.settle(500);
        chatWith(phone, ann, "Ann");
        assertTrue(phone.waitFor(() -> phone.find("Hello Bob") != null, 5000));
        phone.longPress("Hello Bob");
        phone.tap("dialogButtonOK");
        // The first translation as a subscriber asks for a language through the countrys picker.
        assertTrue(phone.waitFor(() -> phone.find("countrys") != null && phone.find("English") != null, 5000));
        phone.tap("OK"); // the language: English
        phone.longPress("Hello Bob");
        phone.tap("dialogButtonOK");
        // The translated message is shown with its language code in front.
        assertTrue(phone.waitFor(() -> phone.find("[en] Hello Bob") != null, 5000));
    }

    @Test
    public void messageChecksRatingUnreadCountQuizViewOnceAndABlockedSend() throws Exception {
        Phone phone = Phone.forTest();
        String bob = signIn(phone, "Bob", "bob5@example.com");
        String ann = signIn(phone, "Ann", "ann5@example.com");
        chatWith(phone, bob, "Bob");
        phone.tap("sendButton");
        // An empty field sends nothing and only shows a toast.
        assertEquals("No message to send", ShadowToast.getTextOfLatestToast());
        // 251 characters are refused, and neither send reaches the server inbox.
        phone.type("messageedittext", new String(new char[251]).replace('\0', 'a'));
        phone.tap("sendButton");
        assertEquals("Message too larger", ShadowToast.getTextOfLatestToast());
        assertTrue(inbox().isEmpty());
        phone.tap("rate");
        // By the formula in the comment, 0 stars gives 0 / 5 * 3 + 2 = 2, and 5 stars would give
        // 5, so ratings run from 2 to 5.
        phone.tap("OK"); // no stars: 0 / 5 * 3 + 2
        assertTrue(phone.waitFor(() -> Backend.document("api2/" + bob + "/Rating/" + ann) != null, 5000));
        assertEquals(2.0, ((Number) Backend.document("api2/" + bob + "/Rating/" + ann).get("value")).doubleValue(), 1e-6);

        // two messages, one a view-once picture, from a known friend: the unread count adds up
        stubs.firebase.Server.deliver(ann, bob, "Hi", 2);
        signIn(phone, "Ann", "ann5@example.com");
        startInbox(phone);
        com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository friends =
                new com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository(phone.app);
        // Bob appears once in Ann's local friends with an unread count of 1.
        await(phone, friends.searchFriends(bob), l -> l.size() == 1 && l.get(0).getCount() == 1);
        // A kind 3 snapshot follows, so the unread count becomes 2 and the last message reads
        // "Picture received". The picture address does not need to load for this.
        stubs.firebase.Server.deliver(ann, bob, "http://127.0.0.1/none.jpg", 3);
        List<Friend> found = await(phone, friends.searchFriends(bob),
                l -> l.size() == 1 && l.get(0).getCount() == 2);
        assertEquals("Picture received", found.get(0).getMessage());

        // a quiz question and then its result, pushed by the server, are stored too
        push(ann, "server-questions", "{\"companionid\":\"" + bob + "\",\"key\":\"quiz5\",\"question\":\"[]\"}");
        com.bramerex.ananduarkaj.Data.MessageDatabase.MessageRepository messages =
                new com.bramerex.ananduarkaj.Data.MessageDatabase.MessageRepository(phone.app);
        await(phone, messages.getQuiz("quiz5"), l -> l.size() == 1 && bob.equals(l.get(0).getCompanionId()));
        // A result push with the same id updates the stored quiz's companion result to "3".
        push(ann, "results", "{\"res\":\"3\",\"id\":\"quiz5\"}");
        await(phone, messages.getQuiz("quiz5"), l -> "3".equals(l.get(0).getCompanionResult()));
        chatWith(phone, bob, "Bob");
        assertTrue(phone.waitFor(() -> phone.find("Click to See SnapShot") != null, 5000));
        phone.tap("Click to See SnapShot");
        assertTrue(phone.current() instanceof ImageViewActivity);
        phone.rotate(); // the turned viewer still has its picture
        // No "No Internet" toast after rotation means the recreated viewer still had its picture.
        assertNotEquals("No Internet", ShadowToast.getTextOfLatestToast());
        // The 4.5 s pass lets the viewer's 4 s timer close it.
        phone.pass(4500); // the viewer closes itself after 4 s
        assertTrue(phone.current() instanceof Chat);
        // After one viewing the snapshot is no longer offered in the chat.
        assertNull(phone.find("Click to See SnapShot"));

        // Bob blocks Ann: her next message comes back, and Bob leaves her friends
        Backend.putValue("Friends/" + bob + "/" + ann, true);
        phone.type("messageedittext", "Still there?");
        phone.tap("sendButton");
        // The send checks the recipient's block flag. The message is refused with this toast and
        // never reaches the inbox.
        assertTrue(phone.waitFor(() -> " Blocked by Friend ".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(inbox().isEmpty());
        // Being blocked also removes Bob from Ann's local friends list.
        assertNotNull(await(phone, friends.searchFriends(bob), List::isEmpty));
    }

    /** A message from the friend: kind 2 text, 3 snapshot, 4 quiz (open or with its result out). */
    private static QuizBundle received(String from, int kind, boolean resultOut) {
        Message m = new Message();
        m.setSenderId(from);
        m.setType(kind);
        m.setMessage("Hi");
        m.setTime(System.currentTimeMillis());
        m.setKeyId(Backend.randomId(8));
        QuizBundle row = new QuizBundle();
        row.setMessage(m);
        QuizEntity quiz = new QuizEntity();
        quiz.setResultOut(resultOut);
        // Only kind 4 rows get a quiz list; the other kinds leave it unset, and the adapter has to
        // bind them anyway.
        if (kind == 4) row.setQuizzes(List.of(quiz));
        return row;
    }

    @Test
    public void aRecycledMessageRowShowsOnlyWhatItsMessageHas() throws Exception {
        Phone phone = Phone.forTest();
        String bob = signIn(phone, "Bob", "bob6@example.com");
        signIn(phone, "Ann", "ann6@example.com");
        Chat chat = chatWith(phone, bob, "Bob");
        MessageAdapter adapter = new MessageAdapter(List.of(received(bob, 4, false), received(bob, 4, true),
                received(bob, 2, false), received(bob, 3, false)), chat, "no");
        // A single holder is bound to different positions in turn, the way RecyclerView recycles
        // rows. Each bind must reset what the previous bind changed.
        MessageAdapter.MessageViewHolder row = adapter.onCreateViewHolder(new FrameLayout(chat), 0);
        adapter.onBindViewHolder(row, 0); // an open quiz
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.chat).getVisibility());
        adapter.onBindViewHolder(row, 1); // a quiz whose result is out: no play button
        assertEquals(View.GONE, row.itemView.findViewById(R.id.chat).getVisibility());
        adapter.onBindViewHolder(row, 2); // a text: no quiz card, the avatar shown
        assertEquals(View.GONE, row.itemView.findViewById(R.id.quiz).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rightcircleImageView).getVisibility());

        // a text after a snapshot opens no viewer
        adapter.onBindViewHolder(row, 3);
        adapter.onBindViewHolder(row, 2);
        row.itemView.findViewById(R.id.righttxt_msg).performClick();
        phone.settle(300);
        assertTrue(phone.current() instanceof Chat);
    }
}
