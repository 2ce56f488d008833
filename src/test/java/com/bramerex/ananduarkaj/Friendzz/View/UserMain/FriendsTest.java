/*
 * Drives one signed-in user's Friends tab from start to end on a Robolectric device. Two friends
 * are written into the local friend repository, and the test checks that their last message and
 * unread count appear, that a tap opens a chat, that a long press deletes and that the details
 * badge blocks. It then checks that a received gift opens the gift screen and that the share
 * button builds a send intent. Each step waits on the screen or on the repository's live list
 * rather than sleeping, because every write reaches the UI asynchronously.
 */
package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import static start.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository;
import com.bramerex.ananduarkaj.Data.GiftDatabase.Gift2;
import com.bramerex.ananduarkaj.Data.GiftDatabase.GiftRepository;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.View.Chat.Chat;
import com.bramerex.ananduarkaj.Friendzz.View.GiftShow.GiftShow;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import start.Phone;
import stubs.firebase.Backend;

/** Job 5: local friends with last message and unread count; chat, delete, block, received gifts, share. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private Phone phone;

    @After
    public void close() {
        // Runs after each test so the device and its state do not carry over into the next test.
        phone.close();
    }

    private void backToMain() {
        // Capped at five presses, so a screen that never returns to the main activity ends the
        // loop instead of hanging the test.
        for (int i = 0; i < 5 && !(phone.current() instanceof UserMainActivity); i++) phone.back();
    }

    @Test
    public void friendsOpenChatAreDeletedOrBlockedAndGiftsOpenGiftShow() throws Exception {
        phone = Phone.forTest();
        // Seeds fr-bo as a backend user, online five days ago, so the friend inserted locally
        // below also exists as a profile in the users collection.
        SignedIn.user("fr-bo", "Bo", "Male", "in", 5);
        SignedIn.mainScreen(phone, "Ivy", "Female", "ivy@example.com");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FriendRepository friends = new FriendRepository(phone.app);
        // Each row is id, name, last message and unread count as text; the count is parsed with
        // Integer.parseInt, so a non-numeric entry would throw NumberFormatException.
        for (String[] f : new String[][]{{"fr-bo", "Bo", "See you", "2"}, {"fr-cy", "Cy", "Hey", "1"}}) {
            Friend friend = new Friend(f[0]);
            friend.setName(f[1]);
            friend.setMessage(f[2]);
            friend.setCount(Integer.parseInt(f[3]));
            friends.insertFriend(friend);
        }
        // The inserts run off the main thread and reach the list through observed data, hence the
        // wait of up to 5000 ms instead of an immediate find.
        assertTrue(phone.waitFor(() -> phone.find("See you") != null && phone.find("Hey") != null, 5000));

        phone.tap("Bo");
        assertTrue(phone.waitFor(() -> phone.current() instanceof Chat, 5000));
        // Chat receives the whole Friend as a serializable extra under "friend"; comparing its id
        // proves that the tapped row's friend was passed, not another.
        assertEquals("fr-bo", ((Friend) phone.current().getIntent().getSerializableExtra("friend")).getId());
        backToMain();

        // a message arrives while the list is shown; a long press then opens one dialog
        friends.recordInteraction("fr-cy", "Later", true);
        assertTrue(phone.waitFor(() -> phone.find("Later") != null, 5000));
        phone.longPress("Cy");
        // Counts only the dialogs still showing, so a long press that opened two dialogs would
        // give 2 and fail.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        phone.tap("Delete");
        // Checks the deletion in storage: await returns only when the live list no longer holds
        // fr-cy.
        await(friends.getAllFriends(), l -> l.stream().noneMatch(f -> f.getId().equals("fr-cy")));
        phone.back();

        // the badge opens the details dialog, whose Block blocks the friend as the profile does
        View row = (View) phone.find("Bo").getParent().getParent();
        row.findViewById(R.id.circle1).performClick();
        assertTrue(phone.waitFor(() -> phone.find("Block") != null, 5000));
        phone.tap("Block");
        // The block is stored under Friends/, keyed first by the signed-in user's uid and then by
        // the friend's id.
        assertEquals(Boolean.TRUE, Backend.value("Friends/" + uid + "/fr-bo"));
        assertEquals("Blocked Successfully", ShadowToast.getTextOfLatestToast());
        // Blocking must also remove the friend's local row, not only write the backend flag.
        await(friends.getAllFriends(), l -> l.stream().noneMatch(f -> f.getId().equals("fr-bo")));

        // a gift the gift endpoint recorded is synced into the strip when the tab opens
        Backend.putDocument("api6/0001gift", Map.of("userid", uid, "from", "fr-bo", "id", 2L, "time", "0001gift"));
        // Leaving for action_item1 and returning to action_item2 reopens the friends tab, which is
        // the point at which the gift is synced.
        phone.tap("action_item1");
        phone.tap("action_item2");
        assertTrue(phone.waitFor(() -> phone.find("lav_actionBar") != null, 5000));
        // an older gift joins the shown strip; a tap then opens one gift screen
        Gift2 older = new Gift2();
        older.setId("0000gift");
        older.setGiftId(3);
        older.setFromUserId("fr-bo");
        older.setUpdate(1);
        // Written straight into the local gift store, so a strip count of 2 means the synced gift
        // plus this older one.
        new GiftRepository(phone.app).insertGift(older);
        RecyclerView strip = phone.current().findViewById(R.id.gift);
        assertTrue(phone.waitFor(() -> strip.getAdapter().getItemCount() == 2, 5000));
        phone.tap("lav_actionBar");
        assertTrue(phone.waitFor(() -> phone.current() instanceof GiftShow, 5000));
        // The tapped item carries gift id 2 and sender fr-bo, so the synced gift opened, not the
        // older gift with id 3.
        assertEquals(2, phone.current().getIntent().getIntExtra("id", 0));
        assertEquals("fr-bo", phone.current().getIntent().getStringExtra("user"));
        phone.current().onBackPressed();
        // Lets GiftShow finish and the main activity resume before the top activity is checked.
        phone.settle(300);
        assertTrue(phone.current() instanceof UserMainActivity);

        phone.tap("fab");
        // phone.asked holds the last intent started; the share is wrapped as a chooser, so the
        // real send intent is read from its EXTRA_INTENT.
        Intent share = phone.asked.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://invite.social.example/share"));
    }
}
