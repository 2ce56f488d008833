/*
 * Robolectric tests that drive the friend, message, user data and gift repositories the way the
 * app calls them and read the results back through their LiveData. The repositories' writes return
 * before they run. So each read goes through start.Phone.await with a predicate describing the
 * expected state, and the assertions come after the value that satisfies it.
 * start.Phone.freshDatabases runs before every test. Each test checks one behaviour: unread counts
 * and last message, blocking, the message–quiz join, a user field update and a gift's shown flag.
 */
package com.bramerex.ananduarkaj.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.Phone.await;

import android.app.Application;

import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository;
import com.bramerex.ananduarkaj.Data.GiftDatabase.Gift2;
import com.bramerex.ananduarkaj.Data.GiftDatabase.GiftRepository;
import com.bramerex.ananduarkaj.Data.MessageDatabase.Message;
import com.bramerex.ananduarkaj.Data.MessageDatabase.MessageRepository;
import com.bramerex.ananduarkaj.Data.UserData.UserDataRepository;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import quiz.data.QuizBundle;
import quiz.data.QuizEntity;

/** The four local databases, through the repositories as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * The Robolectric Application that every repository in these tests is built with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabases() {
        start.Phone.freshDatabases();
    }

    /**
     * Returns null when no friend has the id, and the await predicates rely on that null.
     */
    private static Friend find(List<Friend> friends, String id) {
        for (Friend f : friends) if (f.getId().equals(id)) return f;
        return null;
    }

    @Test
    public void messagesRecordedForANewFriendShowLastMessageAndUnreadCount() throws Exception {
        FriendRepository friends = new FriendRepository(app);
        Friend friend = new Friend("f1");
        friend.setName("Ann");
        friends.insertFriend(friend);
        // The true flag marks both messages as incoming. The expected result is an unread count of
        // 2 and "again" as the last message.
        friends.recordInteraction("f1", "hello", true);
        friends.recordInteraction("f1", "again", true);

        // Waits until f1 is present with a count of 2, so the name and message are read from the
        // state after both interactions.
        Friend shown = find(await(friends.getAllFriends(), l -> { Friend f = find(l, "f1"); return f != null && f.getCount() == 2; }), "f1");
        assertEquals("again", shown.getMessage());
        assertEquals("Ann", shown.getName());

        // an outgoing message clears the unread count and keeps the text when it is empty
        friends.recordInteraction("f1", "", false);
        // An empty outgoing interaction should reset the count to 0 and keep "again" as the last
        // message.
        shown = find(await(friends.getAllFriends(), l -> find(l, "f1").getCount() == 0), "f1");
        assertEquals("again", shown.getMessage());

        // a known friend inserted again keeps its row
        friends.insertFriend(new Friend("f1"));
        // A third incoming message after the reset should give a count of 1. The name "Ann" from
        // the first insert should survive the nameless re-insert.
        friends.recordInteraction("f1", "third", true);
        shown = find(await(friends.getAllFriends(), l -> find(l, "f1").getCount() == 1), "f1");
        assertEquals("Ann", shown.getName());
    }

    @Test
    public void aBlockedFriendLeavesTheList() throws Exception {
        FriendRepository friends = new FriendRepository(app);
        Friend friend = new Friend("b1");
        friend.setName("Bob");
        friends.insertFriend(friend);
        // Waits for the insert to show first, so the removal is checked against a row that really
        // existed.
        await(friends.getAllFriends(), l -> find(l, "b1") != null);
        friends.removeFriend("b1");
        await(friends.getAllFriends(), l -> find(l, "b1") == null);
        // searchFriends still finds b1 after removeFriend, so removal hides the friend from
        // getAllFriends without deleting the row.
        assertEquals(1, await(friends.searchFriends("b1"), l -> !l.isEmpty()).size());
    }

    @Test
    public void anIncomingMessageReadsBackJoinedWithItsQuiz() throws Exception {
        MessageRepository messages = new MessageRepository(app);
        Message message = new Message();
        message.setKeyId("k1");
        message.setUserId("f2");
        message.setSenderId("f2");
        message.setType(4);
        message.setMessage("quiz");
        message.setSrc("no");
        message.setTime(10);
        // The message save, quiz save and result update are queued in this order, so the result
        // update runs after the quiz row exists.
        messages.saveReceivedMessage(message);
        QuizEntity quiz = new QuizEntity();
        // The quiz id equals the message key k1, and the bundle read below holds this quiz under
        // that message.
        quiz.setId("k1");
        quiz.setCompanionId("f2");
        messages.saveReceivedQuiz(quiz);
        messages.saveCompanionResult("3", "k1");

        // Waits for one bundle holding one quiz whose companion result is "3", the state after all
        // three writes.
        List<QuizBundle> bundles = await(messages.getMessages("f2"), l -> l.size() == 1 && l.get(0).getQuizzes().size() == 1
                && "3".equals(l.get(0).getQuizzes().get(0).getCompanionResult()));
        assertEquals("quiz", bundles.get(0).getMessage().getMessage());
        // Before markResultOut, the quiz counts as pending.
        assertEquals(1, await(messages.getPendingQuizzes(), l -> l.size() == 1).size());

        // opening the quiz takes it off the pending list; deleting the message empties the chat
        messages.markResultOut("k1");
        // Waiting for an empty pending list confirms markResultOut ran before the delete is
        // queued.
        await(messages.getPendingQuizzes(), List::isEmpty);
        messages.deleteMessage("k1");
        await(messages.getMessages("f2"), List::isEmpty);
    }

    @Test
    public void aUserDataFieldUpdateReadsBack() throws Exception {
        UserDataRepository users = new UserDataRepository(app);
        UserRecord record = new UserRecord();
        record.setUserId("u1");
        record.setName("Old");
        users.insertUser(record);
        // dispatchUpdate takes a field name, a value and a user id; here it changes the name
        // column of u1.
        users.dispatchUpdate("name", "New", "u1");
        // The ages go in as strings and are expected back as the Integers 18 and 30.
        users.updateSearchAge("18", "30", "u1");
        // Waits for both the new name and the new maximum, so the minimum is checked only after
        // both writes have shown up.
        UserRecord read = await(users.getUserLiveData("u1"), l -> l.size() == 1 && "New".equals(l.get(0).getName())
                && Integer.valueOf(30).equals(l.get(0).getSearchMax())).get(0);
        assertEquals(Integer.valueOf(18), read.getSearchMin());
    }

    @Test
    public void aGiftMarkedShownIsNoLongerUnseen() throws Exception {
        GiftRepository gifts = new GiftRepository(app);
        Gift2 gift = new Gift2();
        gift.setId("g1");
        gift.setGiftId(2);
        gift.setFromUserId("f3");
        gifts.insertGift(gift);
        // A newly inserted gift starts with its shown flag false.
        assertFalse(await(gifts.getAllGifts(), l -> l.size() == 1).get(0).isShown());
        gifts.markShown("g1");
        // The predicate waits for the flag to flip, so the assertion checks the state after
        // markShown.
        assertTrue(await(gifts.getAllGifts(), l -> l.size() == 1 && l.get(0).isShown()).get(0).isShown());
    }
}
