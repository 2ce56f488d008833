/*
 * Robolectric tests that drive another user's profile screen on a simulated phone against the
 * stubbed backend. openAnnsProfile seeds Ann with gift counts and one post, signs up the phone's
 * own user Bob, and reaches her profile from the feed, so both tests start on a loaded profile.
 * The first test checks the shown details, the posts grid, the post detail screen and the Say Hi
 * path into a chat. The second checks that Block writes a flag and offers a report, that the
 * report stores a rating and drops Ann from the local friends list, and that Unblock clears the
 * flag.
 */
package com.bramerex.ananduarkaj.Friendzz;

import static com.bramerex.ananduarkaj.Friendzz.People.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.lifecycle.LiveData;

import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository;
import com.bramerex.ananduarkaj.Friendzz.View.Chat.Chat;
import com.bramerex.ananduarkaj.Friendzz.View.Post.PostDetailActivity;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import start.Phone;
import stubs.firebase.Backend;

/** Job 9: another user's profile: details, gift counts, latest posts, Say Hi, block and unblock, report. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Whether the local friends list holds the user. */
    private static boolean isFriend(Phone phone, String uid) {
        // Each call builds a new repository and attaches an empty forever-observer that is never
        // removed. The observer makes the LiveData active so its list gets loaded, and the 300 ms
        // settle gives that load time to finish before getValue is read.
        LiveData<List<Friend>> friends = new FriendRepository(phone.app).getAllFriends();
        friends.observeForever(f -> { });
        phone.settle(300);
        // getValue is read without a null check, so the list has to be loaded within the settle or
        // this line throws.
        for (Friend f : friends.getValue()) if (f.getId().equals(uid)) return true;
        return false;
    }

    /** Ann, with gifts and a post, and the phone's user Bob on her profile, opened from her post in the feed. */
    private static String openAnnsProfile(Phone phone) throws Exception {
        String ann = People.other("Ann", "ann@example.com");
        // The gifts entry maps ids to counts, both as strings. The first test expects entry "1"
        // with count "2" to show as " x 2" in rosetext and entry "5" with count "1" as " x 1" in
        // diamondtext.
        Backend.putValue("Gifts/" + ann, "{\"1\":\"2\",\"5\":\"1\"}");
        People.post("p1", ann, "Ann's post", 2, 5);
        People.signUp(phone, "Bob", "bob@example.com");
        // From the main screen, action_item opens the feed; tapping the author picture on Ann's
        // post then opens her profile.
        phone.tap("action_item");
        phone.tap("blog_user_image");
        assertTrue(phone.current() instanceof ProfileActivity);
        // The block button's label is taken as the sign that the profile has finished loading;
        // later steps read fields that are only filled after this.
        assertTrue(phone.waitFor(() -> "Block".equals(text(phone, "block")), 5000));
        return ann;
    }

    @Test
    public void aProfileShowsDetailsGiftsAndPostsAndSayHiOpensTheChat() throws Exception {
        Phone phone = Phone.forTest();
        String ann = openAnnsProfile(phone);
        assertEquals("Ann", text(phone, "name"));
        assertEquals("Male", text(phone, "Gender"));
        // The two leading spaces and the separator are part of the expected text.
        assertEquals("  IN | 20-30 years old", text(phone, "textdetail"));
        assertEquals(" x 2", text(phone, "rosetext"));
        assertEquals(" x 1", text(phone, "diamondtext"));
        // The grid fills asynchronously, so the test waits for it; one post was seeded, so exactly
        // one cell is expected.
        assertTrue(phone.waitFor(() -> ((GridView) phone.find("gridView")).getCount() == 1, 5000));

        phone.tap("gallaryimage");
        assertTrue(phone.current() instanceof PostDetailActivity);
        assertEquals("Ann's post", text(phone, "post_detail_desc"));
        phone.back();

        // On the profile, dialogButtonOK is the Say Hi button. It writes a "Hi" message into the
        // "api" inbox node and then opens Chat.
        phone.tap("dialogButtonOK");
        assertTrue(phone.waitFor(() -> phone.current() instanceof Chat, 10000));
        Map<?, ?> inbox = (Map<?, ?>) Backend.value("api");
        // Only the first inbox entry is read, so this relies on the Hi being the only message on
        // the server at this point.
        Map<?, ?> hi = (Map<?, ?>) inbox.values().iterator().next();
        assertEquals(ann, hi.get("friendid"));
        assertEquals("Hi", hi.get("message"));
        // Say Hi also adds Ann to the phone's local friends list.
        assertTrue(isFriend(phone, ann));

        phone.back(); // the main screen comes back with the profile and the chat closed: a second back leaves the app
        assertTrue(phone.waitFor(() -> phone.current() instanceof UserMainActivity, 5000));
        phone.back();
        // A null current activity means the second back left the app entirely.
        assertNull(phone.current());
    }

    @Test
    public void blockingOffersAReportThatRatesAndRemovesTheFriendAndUnblockUndoesIt() throws Exception {
        Phone phone = Phone.forTest();
        String ann = openAnnsProfile(phone);
        String bob = Backend.currentUid();
        Friend friend = new Friend(ann);
        friend.setName("Ann");
        // Ann is put into the local friends list directly, so the test can later observe the
        // report removing her.
        new FriendRepository(phone.app).insertFriend(friend);
        assertTrue(phone.waitFor(() -> isFriend(phone, ann), 5000));

        phone.tap("block");
        // Block stores true under Friends/<bob>/<ann>, the same path that ChatTest sets by hand to
        // block a sender.
        assertEquals(true, Backend.value("Friends/" + bob + "/" + ann));
        assertEquals("Unblock", text(phone, "block"));
        // Blocking opens a dialog right away; its Report button is tapped next.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        phone.tap("Report");
        // The report writes a rating document under Ann's Rating collection, keyed by Bob's uid.
        // It is written asynchronously, so the test waits for it; its value is expected to be 0.
        assertTrue(phone.waitFor(() -> Backend.document("api2/" + ann + "/Rating/" + bob) != null, 5000));
        assertEquals(0.0, ((Number) Backend.document("api2/" + ann + "/Rating/" + bob).get("value")).doubleValue(), 0);
        assertTrue(phone.waitFor(() -> !isFriend(phone, ann), 5000));

        // The same button now reads Unblock. Tapping it deletes the flag, so the path reads null
        // and the label returns to Block.
        phone.tap("block");
        assertNull(Backend.value("Friends/" + bob + "/" + ann));
        assertEquals("Block", text(phone, "block"));
    }
}
