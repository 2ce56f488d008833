/*
 * Checks the main activity's bottom navigation for a newly signed-up user. One test walks every
 * tab and reads which fragment is in frame_layout, then checks the banner, that no update flow
 * started and that the menu opens About. The other test inserts three friends with unread counts
 * and waits for the friends badge to equal their sum. It then marks all of them read to hide the
 * badge, and checks that after a trip to About the badge still follows a new message. Both tests
 * use SignedIn for sign-up and for finding the shown fragment.
 */
package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import static start.Phone.await;
import static com.bramerex.ananduarkaj.Friendzz.View.UserMain.SignedIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository;
import com.bramerex.ananduarkaj.Data.UserData.UserDataRepository;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.View.AboutUs.Aboutus;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import start.Phone;

/** Job 3: the main screen's tabs, unread badge, banner, menu, review prompt and update check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Phone phone;

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void tabsSwitchFragmentsAndTheMenuOpensAbout() {
        phone = SignedIn.mainScreen(Phone.forTest(), "Mia", "Female", "mia@example.com");
        // The friends tab, action_item2, is the first tab shown after sign-up.
        assertTrue(shown(phone) instanceof UserMainFragment2);
        phone.tap("action_item1");
        // Each tap swaps the fragment in frame_layout, so shown() reflects the tab that was just
        // selected.
        assertTrue(shown(phone) instanceof UserMainFragment);
        phone.tap("action_item");
        assertTrue(shown(phone) instanceof FeedFragment);
        phone.tap("action_item4");
        assertTrue(shown(phone) instanceof ProfileSettingsFragment);
        phone.tap("action_item2");
        assertTrue(shown(phone) instanceof UserMainFragment2);
        // a non-subscriber keeps the banner; without the Play service no update flow starts
        assertNotNull(phone.current().findViewById(R.id.adView));
        assertNull(phone.pending);

        phone.menu("About");
        assertTrue(phone.current() instanceof Aboutus);
    }

    @Test
    public void theFriendsTabCarriesTheSummedUnreadCount() throws Exception {
        phone = SignedIn.mainScreen(Phone.forTest(), "Noa", "Female", "noa@example.com");
        FriendRepository friends = new FriendRepository(phone.app);
        // Each pair is id and unread count, with the id also used as the name; counts 2, 0 and 3
        // should give a badge of 5, and the zero row checks that a friend with nothing unread adds
        // nothing.
        for (String[] f : new String[][]{{"badge-a", "2"}, {"badge-b", "0"}, {"badge-c", "3"}}) {
            Friend friend = new Friend(f[0]);
            friend.setName(f[0]);
            friend.setCount(Integer.parseInt(f[1]));
            friends.insertFriend(friend);
        }
        // Counts only the rows this test inserted, and returns the list once all three are stored,
        // so the sum below covers exactly these rows.
        List<Friend> all = await(friends.getAllFriends(), l -> l.stream().filter(f -> f.getId().startsWith("badge-")).count() == 3);
        // Taken from the stored rows rather than written as 5, so the badge is compared with what
        // the repository really holds.
        int sum = all.stream().mapToInt(Friend::getCount).sum();
        BottomNavigationView nav = phone.current().findViewById(R.id.navigation);
        // getBadge can return null until the first count arrives, hence the null check inside the
        // wait.
        assertTrue(phone.waitFor(() -> nav.getBadge(R.id.action_item2) != null && nav.getBadge(R.id.action_item2).getNumber() == sum, 5000));

        // all read: the badge is hidden
        for (Friend f : all) friends.recordInteraction(f.getId(), "", false);
        assertTrue(phone.waitFor(() -> !nav.getBadge(R.id.action_item2).isVisible(), 5000));

        // back from another screen, the badge follows new messages again
        phone.menu("About");
        // Leaving for About and returning checks that the badge's observer still works after the
        // activity has been stopped and resumed.
        phone.back();
        assertTrue(phone.current() instanceof UserMainActivity);
        friends.recordInteraction("badge-a", "Hi again", true);
        // Only badge-a has a new message after all were read, so the expected number is exactly 1.
        assertTrue(phone.waitFor(() -> nav.getBadge(R.id.action_item2).isVisible() && nav.getBadge(R.id.action_item2).getNumber() == 1, 5000));

        // without the Play service the review prompt never gets its info, so the rating counter stays
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The user's local record must hold exactly one row, and its app rating must still be 0.
        assertEquals(Integer.valueOf(0), await(new UserDataRepository(phone.app).getUserLiveData(uid), l -> l.size() == 1).get(0).getAppRating());
    }
}
