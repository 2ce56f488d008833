/*
 * Exercises the shop in its coin and subscription modes, where purchases arrive only through
 * BillingClient.grantTestPurchase. The UI tests sign a user up and open the shop from Settings.
 * They check that listing products pays nothing, that a granted purchase becomes a coin claim
 * which can pay for a gift, that a subscription removes the banner after restart, and that the
 * usage alert leads to the shop. The last test calls the api3 and api4 functions directly to check
 * that each token is accepted only for its own product and type, and only once.
 */
package com.bramerex.ananduarkaj.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.People;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.GiftDialog;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.UsageAlert;
import com.bramerex.ananduarkaj.Purchase.product.ProductRegistry;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import androidx.fragment.app.FragmentActivity;
import start.Phone;
import stubs.firebase.AuthStore;
import stubs.firebase.Backend;
import stubs.firebase.Functions;

/** Job 16: the shop in coin and subscription mode; purchases only from the test's billing hook. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Test
    public void theShopListsItsModesProductsAndStaysUnpaid() {
        Phone phone = Phone.forTest();
        // signUp returns the new user's uid, which is later used to read that user's auth claims.
        String uid = People.signUp(phone, "Cora", "cora@example.com");
        phone.tap("Settings");
        phone.tap("coins");
        // Product details arrive asynchronously, hence the wait of up to ten seconds for the first
        // item.
        assertTrue(phone.waitFor(() -> phone.find("Item: 100 coins") != null, 10000));
        String coins = phone.screenText();
        // Passing the screen text as the assertion message shows what was listed if an item or
        // price is missing.
        assertTrue(coins, coins.contains("Item: 50 coins") && coins.contains("$0.99") && coins.contains("Buy coins"));
        phone.tap("Tab1");
        phone.tap("Tab2");
        phone.tap("watchad"); // the rewarded video: its reward asks for the claims again
        assertTrue(ShadowToast.getTextOfLatestToast().contains("rewarded 4 coins"));
        phone.back();
        // From the shop, dialogButtonOK switches to subscription mode, as it also does in
        // aSubscriptionRemovesTheAds.
        phone.tap("dialogButtonOK");
        assertTrue(phone.waitFor(() -> phone.find("Subscription: gold yearly") != null, 10000));
        String subs = phone.screenText();
        assertTrue(subs, subs.contains("Subscription: gold monthly1") && subs.contains("No ads") && subs.contains("#policy"));
        phone.tap("Tab1");
        phone.settle(500);
        // nothing was paid: no purchase reached the server, no claims were given
        assertFalse(phone.screenText().contains("Thanks for Purchase"));
        // Neither claim exists, so listing products and watching the video gave no coin or subs
        // claim.
        assertNull(AuthStore.claims(uid).get("coin"));
        assertNull(AuthStore.claims(uid).get("subs"));
    }

    @Test
    public void aTestGivenPurchaseBecomesCoinsThatPayForAGift() {
        Phone phone = Phone.forTest();
        String uid = People.signUp(phone, "Dora", "dora@example.com");
        Map<String, Object> friend = new HashMap<>();
        friend.put("name", "Eli");
        // The friend's id ends with the user's uid, so each signed-up user gets its own recipient.
        Backend.putDocument(Functions.nativeName("api2") + "/eli-" + uid, friend);
        phone.tap("Settings");
        phone.tap("coins");
        assertTrue(phone.waitFor(() -> phone.find("Item: 100 coins") != null, 10000));
        BillingClient.grantTestPurchase("100_coins", BillingClient.ProductType.INAPP);
        // String.valueOf guards the check against a null toast before any toast has been shown.
        assertTrue(phone.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Thanks for Purchase"), 10000));
        // A 100_coins purchase sets the user's coin claim to 100.
        assertEquals(100, AuthStore.claims(uid).get("coin"));
        phone.back();
        phone.tap("People");
        phone.tap("Settings"); // the app's next start of its service copies the claims
        assertTrue(phone.waitFor(() -> phone.find("100 Coins") != null, 10000));

        // The dialog is opened straight on the current activity for eli-<uid>, without going
        // through the friend's profile.
        new GiftDialog("eli-" + uid).show(((FragmentActivity) phone.current()).getSupportFragmentManager(), "gift");
        phone.settle(500);
        phone.tap("10"); // the rose's price
        phone.tap("dialo");
        // Sending the 10-coin gift takes the coin claim from 100 to 90.
        assertTrue(phone.waitFor(() -> Integer.valueOf(90).equals(AuthStore.claims(uid).get("coin")), 10000));
        // Sending also writes an entry under Gifts/ for the recipient.
        assertNotNull(Backend.value("Gifts/eli-" + uid));
    }

    @Test
    public void aSubscriptionRemovesTheAds() {
        Phone phone = Phone.forTest();
        String uid = People.signUp(phone, "Finn", "finn@example.com");
        // Before any subscription the banner is present.
        assertNotNull(phone.find("adView"));
        phone.tap("Settings");
        phone.tap("dialogButtonOK");
        assertTrue(phone.waitFor(() -> phone.find("Subscription: gold yearly") != null, 10000));
        BillingClient.grantTestPurchase("gold_monthly1", BillingClient.ProductType.SUBS);
        // A granted gold_monthly1 purchase sets the subs claim to true.
        assertTrue(phone.waitFor(() -> Boolean.TRUE.equals(AuthStore.claims(uid).get("subs")), 10000));
        phone.back();
        phone.tap("People");
        phone.tap("Settings"); // the service copies the claims, the next screen reads them
        // The claim must have been copied into the app's state, which UserActionTask.isSubscribed
        // reads.
        assertTrue(phone.waitFor(UserActionTask::isSubscribed, 10000));
        phone.launch(); // "Please Restart the App"
        assertTrue(phone.waitFor(() -> phone.current() instanceof UserMainActivity && phone.find("adView") == null, 10000));
    }

    @Test
    public void theUsageAlertLeadsToTheShopAndRunsItsRewardedVideo() {
        Phone phone = Phone.forTest();
        // With showrewardedad set to "y", the alert offers the rewarded video.
        Backend.section("remoteconfig").addProperty("showrewardedad", "y");
        People.signUp(phone, "Hana", "hana@example.com");
        AppConstant.setUsageAlertCallback(null); // opened from its notification: no caller waits for it
        // Starts the alert as its notification would, with "from" set to "Message".
        phone.current().startActivity(new Intent(phone.current(), UsageAlert.class).putExtra("from", "Message"));
        phone.settle(500);
        phone.tap("watchad");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("You got rewarded"));
        phone.tap("dialogButtonOK");
        assertTrue(phone.waitFor(() -> phone.find("Subscription: gold yearly") != null, 10000));
    }

    @Test
    public void productTypesAndOnlyTheBillingStandInsPurchasesVerifyOnce() throws Exception {
        Phone.forTest();
        // Product ids are compared as sets, so their order in the registry does not matter.
        ProductRegistry registry = new ProductRegistry(null);
        assertEquals(new HashSet<>(Arrays.asList("100_coins", "50_coins")), new HashSet<>(registry.getProductIdsByType("inapp")));
        assertEquals(new HashSet<>(Arrays.asList("gold_monthly1", "gold_yearly")), new HashSet<>(registry.getProductIdsByType("subs")));
        // Signs in without the UI; the returned uid is the caller for the function calls below.
        String uid = AuthStore.signIn("gus@example.com");
        // Each grant returns a Purchase whose token is then sent for verification.
        Purchase coins = BillingClient.grantTestPurchase("50_coins", BillingClient.ProductType.INAPP);
        Purchase gold = BillingClient.grantTestPurchase("gold_yearly", BillingClient.ProductType.SUBS);
        // A token that was never granted is rejected.
        assertEquals("Invalid", verify("api3", "50_coins", "made-up-token", uid));
        assertEquals("Invalid", verify("api3", "100_coins", coins.getPurchaseToken(), uid)); // another product
        assertEquals("Invalid", verify("api4", "50_coins", coins.getPurchaseToken(), uid)); // coins are no subscription
        // The matching product and type succeed the first time.
        assertEquals("Success", verify("api3", "50_coins", coins.getPurchaseToken(), uid));
        assertEquals("Invalid", verify("api3", "50_coins", coins.getPurchaseToken(), uid)); // only once
        assertEquals("Success", verify("api4", "gold_yearly", gold.getPurchaseToken(), uid));
        // Only the one successful coin verification counts, so the claim is 50 despite the
        // rejected attempts.
        assertEquals(50, AuthStore.claims(uid).get("coin"));
        assertEquals(true, AuthStore.claims(uid).get("subs"));
    }

    /**
     * Builds the sku and token payload and calls the function named by nativeName(api), with uid
     * as the caller.
     */
    private static Object verify(String api, String sku, String token, String uid) throws Exception {
        Map<String, Object> d = new HashMap<>();
        d.put("sku", sku);
        d.put("token", token);
        return Functions.invoke(Functions.nativeName(api), d, uid);
    }
}
