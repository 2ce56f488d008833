/*
 * Covers the settings fragment and the About screen for a newly signed-up user. The first test
 * edits the name, status and birth through the shared changer editor, checking the name rules
 * through their toasts. It uploads a picture once successfully and once with storage made to fail,
 * turns notifications off, and opens the shop, subscription, interest and post screens. The second
 * test sends a support mail through a chooser intent and deletes the account, which must sign the
 * user out and remove the backend document.
 */
package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import static start.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bramerex.ananduarkaj.Data.UserData.UserDataRepository;
import com.bramerex.ananduarkaj.Friendzz.View.AboutUs.Aboutus;
import com.bramerex.ananduarkaj.Friendzz.View.Register.Register;
import com.bramerex.ananduarkaj.Purchase.BaseActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.Map;

import javax.imageio.ImageIO;

import start.Phone;
import stubs.firebase.Backend;
import stubs.firebase.StorageStore;

/** Jobs 14 and 15: the settings screen and About with the account's deletion. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Phone phone;

    @After
    public void close() {
        phone.close();
    }

    private void save(String field, String text) {
        // Opens the field's editor, types into the shared changer input and presses save; the
        // editor stays open after a rejected value, so later steps retype and save without tapping
        // the field again.
        phone.tap(field);
        phone.type("changer", text);
        phone.tap("status_save_btn");
    }

    @Test
    public void profileFieldsPictureNotificationsAndTheShop() throws Exception {
        phone = SignedIn.mainScreen(Phone.forTest(), "Max", "Male", "max@example.com");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        phone.tap("action_item4");
        // name checks: at most 16 characters, letters, digits and spaces only
        save("changename", "Maximilian Musterm");
        assertEquals("The name can have at most 16 letters", ShadowToast.getTextOfLatestToast());
        // Five characters pass the length check, but the underscore fails the character check.
        phone.type("changer", "Max_M");
        phone.tap("status_save_btn");
        assertEquals("Only letters, digits and spaces are allowed", ShadowToast.getTextOfLatestToast());
        // "Max M" passes both checks and is saved.
        phone.type("changer", "Max M");
        phone.tap("status_save_btn");
        save("changestatus", "Out hiking");
        phone.tap("changebirth");
        // Accepts the date picker's preset date, which stores the current year as birth, as
        // asserted below.
        phone.tap("Set");
        assertTrue(phone.waitFor(() -> phone.find("Out hiking") != null && phone.find("Max M") != null, 5000));
        // All three edits must reach the user's api2 document in the backend, not only the screen.
        Map<String, Object> doc = Backend.document("api2/" + uid);
        assertEquals("Max M", doc.get("name"));
        assertEquals("Out hiking", doc.get("status"));
        // The backend returns whole numbers as Long, hence the cast of the year to long before
        // comparing.
        assertEquals((long) Calendar.getInstance().get(Calendar.YEAR), doc.get("birth"));

        // the picture: picked, cropped, uploaded to Storage and shown back from the local record
        File picture = File.createTempFile("picture", ".png");
        // Any valid PNG works here; a 60 by 40 image is enough for the picker and the cropper.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        phone.tap("settings_image_btn");
        phone.pick(picture);
        phone.tap("Crop");
        assertTrue(phone.waitFor(() -> "Success Uploading.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The cropped picture is stored under user/<uid>/profile.png.
        assertTrue(Backend.section("storage").has("user/" + uid + "/profile.png"));
        String image = (String) Backend.document("api2/" + uid).get("image");
        // The image field must have changed away from "no", the value a profile has before any
        // picture is set.
        assertNotEquals("no", image);
        UserDataRepository local = new UserDataRepository(phone.app);
        // The local record must show the same image value as the backend document.
        await(local.getUserLiveData(uid), l -> image.equals(l.get(0).getImage()));

        // a failed upload (the storage folder is a file) closes its dialog and says so
        File storage = StorageStore.folder();
        // The real folder is kept under a ".kept" name so it can be put back once the failure has
        // been checked.
        File kept = new File(storage.getPath() + ".kept");
        // A plain file with the folder's name makes the next upload fail; the && makes any rename
        // or create failure fail the test at once.
        assertTrue(storage.renameTo(kept) && storage.createNewFile());
        phone.tap("settings_image_btn");
        phone.pick(picture);
        phone.tap("Crop");
        assertTrue(phone.waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // On failure the upload's dialog must be closed, not left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(storage.delete() && kept.renameTo(storage));

        phone.tap("notificationswitch");
        // Once the local record shows notifications off, the name must still be "Max M", so the
        // switch changed only its own field.
        assertEquals("Max M", await(local.getUserLiveData(uid), l -> !l.get(0).getNotification()).get(0).getName());

        phone.tap("coins");
        // The coins button opens the shop with the int extra "key" set to 2.
        assertEquals(2, phone.current().getIntent().getIntExtra("key", 0));
        phone.back();
        phone.tap("Subscribe now");
        assertTrue(phone.current() instanceof BaseActivity);
        // Subscribe now opens BaseActivity with no extras at all, unlike the coins route.
        assertNull(phone.current().getIntent().getExtras());
        phone.back();
        phone.tap("MyInterest");
        assertTrue(phone.find("Tap one to choose it") != null);
        phone.back();
        phone.tap("MyPost");
        // The MyPost fragment is opened with the string argument "message" set to "From Activity".
        assertEquals("From Activity", SignedIn.shown(phone).getArguments().getString("message"));
    }

    @Test
    public void aboutMailsSupportAndDeletesTheAccount() {
        phone = SignedIn.mainScreen(Phone.forTest(), "Liv", "Female", "liv@example.com");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        phone.tap("action_item4");
        phone.tap("aboutus");
        assertTrue(phone.current() instanceof Aboutus);
        phone.tap("Contact us");
        // The mail intent is wrapped as a chooser, so its first EXTRA_EMAIL recipient is read from
        // the inner intent.
        Intent mail = phone.asked.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        phone.tap("Delete account");
        phone.type("changer", "Moving away");
        // Confirming with a reason typed must end on Register, with no signed-in user and the
        // user's api2 document gone.
        phone.tap("DELETE");
        assertTrue(phone.waitFor(() -> phone.current() instanceof Register, 5000));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(Backend.document("api2/" + uid));
    }
}
