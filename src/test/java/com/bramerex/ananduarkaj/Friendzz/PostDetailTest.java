/*
 * Tests for the post detail screen, opened by tapping a post in the feed. comments reads the
 * laid-out rows of the comment list as "text time". Comments from others are written straight to
 * the backend to check live arrival. The own comment goes through the screen, which checks storage
 * under one's uid, the once-per-user rule, deletion by the author, a null server time, and avatar
 * resets on recycled rows.
 */
package com.bramerex.ananduarkaj.Friendzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.ananduarkaj.Friendzz.Adapters.CommentAdapter;
import com.bramerex.ananduarkaj.Friendzz.Model.Comment;
import com.bramerex.ananduarkaj.Friendzz.View.Post.PostDetailActivity;
import com.google.firebase.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Phone;
import stubs.firebase.Backend;

/** Job 8: a post's comments arrive live, one's own is added once, and the author deletes the post. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    /** The comment rows: text and time. */
    private static List<String> comments(Phone phone) {
        RecyclerView list = phone.current().findViewById(R.id.rv_comment);
        List<String> out = new ArrayList<>();
        // Only child views are read, meaning the rows currently laid out, not the adapter's whole
        // data.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.user_single_status)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.comment_date)).getText());
        }
        return out;
    }

    @Test
    public void commentsArriveLiveOneEachAndTheAuthorDeletesThePost() throws Exception {
        Phone phone = Phone.forTest();
        String bob = People.other("Bob", "bob@example.com");
        String ann = People.signUp(phone, "Ann", "ann@example.com");
        // The post is seeded after sign-up so that its author is Ann, the phone's user.
        People.post("p1", ann, "My sunset", 2, 5);
        phone.tap("action_item");
        phone.tap("My sunset");
        assertTrue(phone.current() instanceof PostDetailActivity);

        // Written directly to the backend, so the row can only appear through the screen's live
        // listener.
        Backend.putDocument("api5/p1/Comments/" + bob, People.map("comment", "Beautiful", "time", Timestamp.now(), "uimg", "no"));
        assertTrue(phone.waitFor(() -> comments(phone).contains("Beautiful just now"), 5000));

        // one's own comment shows once, just now, and is stored under one's uid
        phone.type("post_detail_comment", "Thanks");
        phone.tap("post_detail_add_comment_btn");
        phone.settle(500);
        List<String> rows = comments(phone);
        // The order of rows is not part of the check, so they are sorted before comparing.
        rows.sort(null);
        assertEquals(Arrays.asList("Beautiful just now", "Thanks just now"), rows);
        // The comment document id is the commenter's uid, which allows one comment per user.
        assertEquals("Thanks", Backend.document("api5/p1/Comments/" + ann).get("comment"));

        // one comment per user: a second one is refused and the first stays
        phone.type("post_detail_comment", "Again");
        phone.tap("post_detail_add_comment_btn");
        // The refusal toast text, including its surrounding spaces.
        assertEquals(" Already commented ", ShadowToast.getTextOfLatestToast());
        assertFalse(comments(phone).contains("Again just now"));
        assertEquals("Thanks", Backend.document("api5/p1/Comments/" + ann).get("comment"));

        // the author deletes the post, and it leaves the feed
        assertNotNull(phone.find("delete"));
        phone.tap("delete");
        // The delete runs asynchronously; the post document must disappear within 5 seconds.
        assertTrue(phone.waitFor(() -> Backend.document("api5/p1") == null, 5000));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        phone.back();
        phone.tap("action_item");
        // After deletion the feed holds no posts and shows no view with that text.
        assertTrue(phone.waitFor(() -> FeedTest.feed(phone).isEmpty() && phone.find("My sunset") == null, 5000));
    }

    @Test
    public void aCommentWhoseServerTimeIsNotSetYetShowsAsJustNow() throws Exception {
        Phone phone = Phone.forTest();
        String ann = People.signUp(phone, "Ann", "ann@example.com");
        People.post("p1", ann, "My sunset", 2, 5);
        phone.tap("action_item");
        phone.tap("My sunset");
        // one's own comment reads its server time as null until the server has set it
        Backend.putDocument("api5/p1/Comments/" + ann, People.map("comment", "Thanks", "time", null, "uimg", "no"));
        // A null time is shown as "just now" rather than failing the row.
        assertTrue(phone.waitFor(() -> comments(phone).contains("Thanks just now"), 5000));
    }

    /** The colour in the middle of a picture, or 0 for none. */
    private static int middle(Bitmap b) {
        // The centre pixel's colour. It is 0 when there is no bitmap, for example when decoding
        // fails.
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int middle(ImageView v) {
        // Any drawable that is not a BitmapDrawable also counts as 0.
        return v.getDrawable() instanceof BitmapDrawable ? middle(((BitmapDrawable) v.getDrawable()).getBitmap()) : 0;
    }

    @Test
    public void aCommentWithoutAPictureShowsTheDefaultAvatarWhereAnotherWasShown() {
        Phone phone = Phone.forTest();
        // An app drawable file, reached through a path relative to the working directory, stands
        // as the commenter's picture.
        File picture = new File("src/main/res/drawable/gift.png");
        Comment pictured = new Comment();
        pictured.setUimg(picture.toURI().toString());
        Comment plain = new Comment();
        plain.setUimg("no");
        CommentAdapter adapter = new CommentAdapter(phone.app, Arrays.asList(pictured, plain));
        CommentAdapter.CommentViewHolder row = adapter.onCreateViewHolder(new FrameLayout(phone.app), 0);
        ImageView avatar = row.itemView.findViewById(R.id.item_info);
        // One holder is bound first to the pictured comment and then to the plain one, as when a
        // row is recycled.
        adapter.onBindViewHolder(row, 0);
        assertTrue(phone.waitFor(() -> middle(avatar) == middle(BitmapFactory.decodeFile(picture.getPath())), 5000));
        adapter.onBindViewHolder(row, 1);
        int avatarColour = middle(BitmapFactory.decodeResource(phone.app.getResources(), R.drawable.default_avatar));
        // The rebound row must show the default avatar's colour instead of keeping the earlier
        // picture.
        assertTrue(phone.waitFor(() -> middle(avatar) == avatarColour, 5000));
    }
}
