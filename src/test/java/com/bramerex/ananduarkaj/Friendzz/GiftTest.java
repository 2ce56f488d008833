/*
 * Tests for sending and receiving gifts. openGiftSheet seeds Ann with a post and gives Bob a coin
 * balance as an auth claim. It then signs Bob up, opens Ann's profile from the avatar on her post,
 * and opens the gift sheet. Gifts are chosen by tapping their price labels and sent with "dialo".
 * The checks cover the api6 document, the realtime Gifts/<uid> value, the reduced coin claim and
 * the coin shop opening when coins run short. The receiving side is checked through
 * GiftRepository's LiveData, the strip entry and GiftShow.
 */
package com.bramerex.ananduarkaj.Friendzz;

import static com.bramerex.ananduarkaj.Friendzz.People.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.ananduarkaj.Data.GiftDatabase.Gift2;
import com.bramerex.ananduarkaj.Data.GiftDatabase.GiftRepository;
import com.bramerex.ananduarkaj.Friendzz.Adapters.CommunityAdapter2;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.GiftDialog;
import com.bramerex.ananduarkaj.Friendzz.View.GiftShow.GiftShow;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Purchase.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import start.Phone;
import stubs.firebase.AuthStore;
import stubs.firebase.Backend;

/** Job 13: a gift sent with coins through the gift endpoint reaches the friend, whose strip shows it and GiftShow plays it once. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /** Bob, with the given coins, on Ann's profile, opened from her post; the gift sheet open. Returns Ann's uid. */
    private static String openGiftSheet(Phone phone, int coins) throws Exception {
        String ann = People.other("Ann", "ann@example.com");
        People.post("p1", ann, "Ann's post", 2, 5);
        // The claims are set before sign-up, so the sheet shows this "coin" value as the balance.
        People.account("bob@example.com", People.map("coin", coins, "subs", false));
        People.signUp(phone, "Bob", "bob@example.com");
        phone.tap("action_item");
        phone.tap("blog_user_image");
        assertTrue(phone.current() instanceof ProfileActivity);
        phone.tap("sendgift");
        // Waiting for the coin text proves the sheet has read the balance before anything is
        // tapped.
        assertTrue(phone.waitFor(() -> (coins + " Coins").equals(text(phone, "coins")), 5000));
        return ann;
    }

    @Test
    public void aGiftSentWithCoinsGoesThroughTheGiftEndpoint() throws Exception {
        Phone phone = Phone.forTest();
        String ann = openGiftSheet(phone, 100);
        // The uid of the user now signed in, which is Bob.
        String bob = Backend.currentUid();
        phone.tap("10"); // the rose
        phone.tap("dialo");
        assertEquals(phone.app.getString(R.string.giftsend), ShadowToast.getTextOfLatestToast());
        // The gift document is written asynchronously, so the test waits up to 10 seconds.
        assertTrue(phone.waitFor(() -> Backend.documentIds("api6").size() == 1, 10000));

        Map<String, Object> gift = Backend.document("api6/" + Backend.documentIds("api6").get(0));
        assertEquals(ann, gift.get("userid"));
        assertEquals(bob, gift.get("from"));
        // The rose is gift id 1. The realtime Gifts/<ann> value is JSON text keyed by that id.
        assertEquals(1L, gift.get("id"));
        assertEquals("{\"1\":\"1\"}", Backend.value("Gifts/" + ann));
        // 100 coins less the rose's 10 leaves 90 in Bob's claims.
        assertEquals(90, AuthStore.claims(bob).get("coin"));
    }

    @Test
    public void theCoinCheckWithoutCoinsOpensTheCoinShop() throws Exception {
        Phone phone = Phone.forTest();
        openGiftSheet(phone, 0);
        ProfileActivity profile = (ProfileActivity) phone.current();
        phone.tap("dialo"); // no gift chosen yet
        assertEquals(phone.app.getString(R.string.gift_warn), ShadowToast.getTextOfLatestToast());
        phone.tap("50"); // the diamond
        phone.tap("dialo");
        assertEquals(phone.app.getString(R.string.dont_have_coin), ShadowToast.getTextOfLatestToast());
        // With no coins the coin shop, a BaseActivity, opens with key extra 2, and no gift
        // document is written.
        assertTrue(phone.current() instanceof BaseActivity);
        assertEquals(2, phone.current().getIntent().getIntExtra("key", 0));
        assertTrue(Backend.documentIds("api6").isEmpty());
    }

    @Test
    public void aGiftDearerThanTheBalanceOpensTheCoinShop() throws Exception {
        Phone phone = Phone.forTest();
        // A balance of 20 is below the diamond's price of 50.
        openGiftSheet(phone, 20);
        phone.tap("50"); // the diamond
        phone.tap("dialo");
        assertEquals(phone.app.getString(R.string.dont_have_coin), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.current() instanceof BaseActivity);
        assertTrue(Backend.documentIds("api6").isEmpty());
    }

    @Test
    public void aReceivedGiftShowsInTheStripAndGiftShowPlaysItOnce() throws Exception {
        Phone phone = Phone.forTest();
        String bob = People.other("Bob", "bob@example.com");
        String ann = People.account("ann@example.com", null);
        // the gift as the gift endpoint stores it
        String id = String.format("%013d", System.currentTimeMillis()) + "gift";
        Backend.putDocument("api6/" + id, People.map("userid", ann, "from", bob, "id", 1L, "time", id));
        People.signUp(phone, "Ann", "ann@example.com");

        // observeForever keeps the LiveData active with no lifecycle owner, so its value loads and
        // stays current.
        LiveData<List<Gift2>> local = new GiftRepository(phone.app).getAllGifts();
        local.observeForever(g -> { });
        // Waits until the gift has been copied into the local store and the animation entry is
        // shown in the strip.
        assertTrue(phone.waitFor(() -> find(local, id) != null && phone.find("lav_actionBar") != null, 10000));
        assertEquals(bob, find(local, id).getFromUserId());

        phone.tap("lav_actionBar");
        assertTrue(phone.current() instanceof GiftShow);
        // GiftShow receives the gift's id 1 as an Integer extra.
        assertEquals(1, phone.current().getIntent().getSerializableExtra("id"));
        // Once played, the gift is marked shown in the local store, so it is not played again.
        assertTrue(phone.waitFor(() -> find(local, id).isShown(), 5000));
        phone.tap("See who sent it");
        assertTrue(phone.current() instanceof ProfileActivity);
        assertTrue(phone.waitFor(() -> "Bob".equals(text(phone, "name")), 5000));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aStripRowThatShowedANewGiftShowsASeenGiftsPicture() {
        Phone phone = Phone.forTest();
        Gift2 seen = new Gift2();
        seen.setShown(true);
        // The first gift is new and the second has already been shown. Binding one holder to each
        // in turn mimics RecyclerView recycling a row.
        RecyclerView.Adapter strip = new CommunityAdapter2(phone.app, Arrays.asList(new Gift2(), seen));
        RecyclerView.ViewHolder row = strip.onCreateViewHolder(new FrameLayout(phone.app), 0);
        strip.onBindViewHolder(row, 0);
        strip.onBindViewHolder(row, 1);
        // After the rebind the seen gift's picture is visible and the animation is gone, so
        // nothing from the first bind remains.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.community_img).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.lav_actionBar).getVisibility());
    }

    private static Gift2 find(LiveData<List<Gift2>> gifts, String id) {
        // Linear search by id. It returns null while the LiveData has no value yet, or when no
        // gift matches.
        if (gifts.getValue() != null) for (Gift2 g : gifts.getValue()) if (g.getId().equals(id)) return g;
        return null;
    }
}
