/*
 * Tests for creating a post. openNewPost goes from the feed's fab to PostActivity. pickPicture
 * hands a file to the picker and confirms the crop. A successful post leaves the screen and stores
 * an api5 document through the post callable. The checks then test the description and picture
 * messages, and a callable reply other than "Finished", by swapping the registered "post" handler.
 */
package com.bramerex.ananduarkaj.Friendzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.UsageAlert;
import com.bramerex.ananduarkaj.Friendzz.View.Post.PostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import start.Phone;
import stubs.firebase.Backend;
import stubs.firebase.Functions;

/** Job 7: a new post (picture picked, cropped and compressed, description, community) through the post callable. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    private static void openNewPost(Phone phone) {
        phone.tap("action_item"); // the Feed tab
        phone.tap("fab");
        assertTrue(phone.current() instanceof PostActivity);
    }

    private static void pickPicture(Phone phone) throws Exception {
        phone.tap("new_post_image");
        // phone.pick supplies the picture file to the picker, and "Crop" confirms the crop screen.
        phone.pick(People.picture());
        phone.tap("Crop");
    }

    @Test
    public void aNewPostGoesOutThroughThePostCallable() throws Exception {
        Phone phone = Phone.forTest();
        String me = People.signUp(phone, "Ann", "ann@example.com");
        openNewPost(phone);
        pickPicture(phone);
        phone.type("new_post_desc", "Sunset");
        phone.tap("Music");
        phone.tap("post_btn");
        // Leaving PostActivity marks the end of posting; the callable is given up to 10 seconds.
        assertTrue(phone.waitFor(() -> !(phone.current() instanceof PostActivity), 10000));

        List<String> ids = Backend.documentIds("api5");
        assertEquals(1, ids.size());
        Map<String, Object> post = Backend.document("api5/" + ids.get(0));
        assertEquals("Sunset", post.get("desc"));
        assertEquals(3L, post.get("communityid")); // Music, the second community
        assertEquals(me, post.get("userid"));
        // The stored url only has to be present.
        assertNotNull(post.get("url"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theChecksAndTheReplyDecideTheMessages() throws Exception {
        Phone phone = Phone.forTest();
        People.signUp(phone, "Ann", "ann@example.com");
        openNewPost(phone);
        phone.tap("post_btn");
        // The description is checked first, then the picture; each missing one stops the post with
        // its own message.
        assertEquals("Please Add a Description", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.documentIds("api5").isEmpty());
        phone.type("new_post_desc", "No picture yet");
        phone.tap("post_btn");
        assertEquals("Please Select The Image Again", ShadowToast.getTextOfLatestToast());

        // a reply other than "Finished" (a limit, say) opens the usage alert and keeps the post
        Field f = Functions.class.getDeclaredField("handlers");
        f.setAccessible(true);
        // handlers is private and static, so it is read through reflection to keep the real "post"
        // handler for restoring later.
        Map<String, Functions.Handler> handlers = (Map<String, Functions.Handler>) f.get(null);
        Functions.Handler server = handlers.get("post");
        // The replacement handler always replies "Limit".
        Functions.register("post", (data, uid) -> "Limit");
        try {
            pickPicture(phone);
            phone.tap("post_btn");
            assertTrue(phone.waitFor(() -> phone.current() instanceof UsageAlert, 10000));
            // The usage alert is told it was opened from "Post".
            assertEquals("Post", phone.current().getIntent().getStringExtra("from"));
            assertTrue(Backend.documentIds("api5").isEmpty());
        } finally {
            // Puts the real handler back so later tests use it.
            Functions.register("post", server);
        }
    }
}
