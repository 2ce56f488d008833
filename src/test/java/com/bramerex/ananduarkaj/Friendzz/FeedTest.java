/*
 * Tests for the feed screen, reached by tapping action_item after sign-up. Posts are seeded
 * through People.post, with a community id and an age in minutes that sets their order. The list
 * is read through reflection on BlogFeedAdapter's private blogPosts field, leaving out ad entries.
 * The number of open listeners is read from Backend's private watchers list. Together these cover
 * paging, community filtering, duplicate-free pages, like toggling, listener cleanup on rebind,
 * post detail and "My posts".
 */
package com.bramerex.ananduarkaj.Friendzz;

import static com.bramerex.ananduarkaj.Friendzz.People.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bramerex.ananduarkaj.Friendzz.Adapters.BlogFeedAdapter;
import com.bramerex.ananduarkaj.Friendzz.Model.BlogPost;
import com.bramerex.ananduarkaj.Friendzz.View.Post.PostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Phone;
import stubs.firebase.Backend;
import stubs.firebase.FirestoreStore;

/** Job 6: the feed pages posts newest first, filters by community, toggles likes, opens posts and shows "my posts". */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /** The descriptions of the posts the feed lists (ads left out). */
    @SuppressWarnings("unchecked")
    static List<String> feed(Phone phone) {
        // The reflection failure is wrapped in an unchecked exception, so the method can be called
        // inside waitFor lambdas.
        try {
            RecyclerView list = phone.current().findViewById(R.id.blog_list_view);
            Field f = BlogFeedAdapter.class.getDeclaredField("blogPosts");
            f.setAccessible(true);
            List<String> out = new ArrayList<>();
            // Entries with an ad view are skipped, so an index into the result counts posts only.
            for (BlogPost p : (List<BlogPost>) f.get(list.getAdapter())) if (p.getAdView() == null) out.add(p.getDesc());
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The backend listeners open in this process. */
    private static int listeners() throws ReflectiveOperationException {
        // watchers is static, which is why it is read with get(null).
        Field f = Backend.class.getDeclaredField("watchers");
        f.setAccessible(true);
        return ((List<?>) f.get(null)).size();
    }

    @Test
    public void theFeedPagesNewestFirstAndACommunityChipFiltersIt() throws Exception {
        Phone phone = Phone.forTest();
        String ann = People.other("Ann", "ann@example.com");
        // Fewer minutes ago means newer: p4 (10 minutes) is first and p1 (40 minutes) is last.
        // Community 3 is Music, so Music holds p2 and p4.
        People.post("p1", ann, "Oldest", 2, 40);
        People.post("p2", ann, "Music one", 3, 30);
        People.post("p3", ann, "Films two", 2, 20);
        People.post("p4", ann, "Newest", 3, 10);
        People.signUp(phone, "Bob", "bob@example.com");
        phone.tap("action_item");
        assertTrue(phone.waitFor(() -> feed(phone).size() >= 3, 5000));
        // The first page holds the three newest posts. The oldest post is left for the next page.
        assertEquals(Arrays.asList("Newest", "Films two", "Music one"), feed(phone).subList(0, 3));

        // at the bottom of the list the next page follows; past the last one the spinner stops
        RecyclerView list = phone.current().findViewById(R.id.blog_list_view);
        // Scrolling to the last row asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(phone.waitFor(() -> feed(phone).size() == 4, 5000));
        assertEquals("Oldest", feed(phone).get(3));
        // Scrolling far past the end once all pages are in must leave the spinner stopped.
        list.scrollBy(0, 100000);
        SwipeRefreshLayout spinner = phone.current().findViewById(R.id.swipe_refresh_layout);
        assertTrue(phone.waitFor(() -> !spinner.isRefreshing(), 3000));

        // a community lists its posts newest first
        phone.tap("Music");
        assertTrue(phone.waitFor(() -> feed(phone).size() == 2, 5000));
        // Only the two community-3 posts are listed, newest first.
        assertEquals(Arrays.asList("Newest", "Music one"), feed(phone));
    }

    @Test
    public void aCommunityTapAfterTheFirstPageListsEachPostOnce() throws Exception {
        Phone phone = Phone.forTest();
        String ann = People.other("Ann", "ann@example.com");
        // Odd i goes to community 3 and even i to community 2. Post i is i minutes old, so Post 1
        // is newest. Music therefore gets posts 1, 3, 5 and 7, which is more than one page.
        for (int i = 1; i <= 7; i++) People.post("p" + i, ann, "Post " + i, i % 2 == 1 ? 3 : 2, i);
        People.signUp(phone, "Bob", "bob@example.com");
        phone.tap("action_item");
        assertTrue(phone.waitFor(() -> feed(phone).size() >= 3, 5000));
        // Lets pending loads finish, so the tap starts from a quiet list.
        phone.settle(500);
        // the emptied list reaches its bottom before the community's first page is in
        phone.tap("Music");
        assertTrue(phone.waitFor(() -> feed(phone).size() >= 3, 5000));
        phone.settle(500);
        ((RecyclerView) phone.current().findViewById(R.id.blog_list_view)).scrollBy(0, 100000);
        assertTrue(phone.waitFor(() -> feed(phone).size() >= 4, 5000));
        phone.settle(500);
        // Exactly four rows, in order, proves that no post from the earlier load was listed twice.
        assertEquals(Arrays.asList("Post 1", "Post 3", "Post 5", "Post 7"), feed(phone));
    }

    @Test
    public void aJiggleAtTheBottomLoadsTheNextPageOnce() throws Exception {
        Phone phone = Phone.forTest();
        String ann = People.other("Ann", "ann@example.com");
        // Six posts in one community make two pages of three.
        for (int i = 1; i <= 6; i++) People.post("p" + i, ann, "Post " + i, 2, i);
        People.signUp(phone, "Bob", "bob@example.com");
        phone.tap("action_item");
        assertTrue(phone.waitFor(() -> feed(phone).size() >= 3, 5000));
        phone.settle(500);
        RecyclerView list = phone.current().findViewById(R.id.blog_list_view);
        // down to the bottom, up a little and down again, all before the next page is in
        list.scrollBy(0, 100000);
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        assertTrue(phone.waitFor(() -> feed(phone).size() >= 6, 5000));
        phone.settle(500);
        // Exactly six rows, in order, shows the second page was appended once even though the
        // bottom was reached twice.
        assertEquals(Arrays.asList("Post 1", "Post 2", "Post 3", "Post 4", "Post 5", "Post 6"), feed(phone));
    }

    @Test
    public void theLikeTogglesAPostOpensAndMyPostsAreMine() throws Exception {
        Phone phone = Phone.forTest();
        String ann = People.other("Ann", "ann@example.com");
        People.post("p1", ann, "Ann's post", 2, 10);
        // Ann already likes p1: a Likes document under her uid with value true. The count
        // therefore starts at "1 Likes".
        Backend.putDocument("api5/p1/Likes/" + ann, People.map("value", true));
        String bob = People.signUp(phone, "Bob", "bob@example.com");
        // Bob's post is 20 minutes old, so Ann's 10-minute post is first in the feed.
        People.post("p2", bob, "Bob's post", 4, 20);
        phone.tap("action_item");
        assertTrue(phone.waitFor(() -> "1 Likes".equals(text(phone, "blog_like_count")), 5000));

        phone.tap("blog_like_btn"); // on Ann's post, the newest
        assertTrue(phone.waitFor(() -> "2 Likes".equals(text(phone, "blog_like_count")), 5000));
        // A like is stored as api5/p1/Likes/<uid> with value true. Unliking removes that document.
        assertEquals(true, Backend.document("api5/p1/Likes/" + bob).get("value"));
        phone.tap("blog_like_btn");
        assertTrue(phone.waitFor(() -> "1 Likes".equals(text(phone, "blog_like_count")), 5000));
        assertNull(Backend.document("api5/p1/Likes/" + bob));

        // offline the like can't be read: a tap leaves it as it is
        FirestoreStore.readRule = (path, uid) -> false;
        try {
            phone.tap("blog_like_btn");
            phone.settle(300);
        } finally {
            FirestoreStore.readRule = (path, uid) -> true;
        }
        assertNull(Backend.document("api5/p1/Likes/" + bob));

        // rows bound anew after a data change leave no listeners of the rows before them
        int open = listeners();
        ((RecyclerView) phone.current().findViewById(R.id.blog_list_view)).getAdapter().notifyDataSetChanged();
        phone.settle(500);
        assertEquals(open, listeners());
        // The like count is still shown correctly after the rebind.
        assertEquals("1 Likes", text(phone, "blog_like_count"));

        // a post opens its detail; only its author may delete it
        phone.tap("Ann's post");
        assertTrue(phone.current() instanceof PostDetailActivity);
        assertEquals("Ann's post", text(phone, "post_detail_desc"));
        // Bob is not Ann, so no delete control is found.
        assertNull(phone.find("delete"));
        phone.back();

        phone.tap("action_item4");
        // "My posts" lists only the signed-in user's posts, here Bob's single post.
        phone.tap("My posts");
        assertTrue(phone.waitFor(() -> feed(phone).size() == 1, 5000));
        assertEquals("Bob's post", feed(phone).get(0));
    }
}
