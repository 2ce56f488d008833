/*
 * Robolectric tests of the Register screen and of push messages handled while signed in.
 * atRegister launches the app and waits for the splash to hand over to Register. fillAndSignUp
 * types the form and taps the Google button, and signUp completes the Google sign-in through
 * Devices, waits for the main screen and returns the uid the auth stub holds for the email. The
 * tests cover the stored profile and local user record, each input check, a blocked account, a
 * cancelled sign-in, and pushes shown as a toast in front or as routed notifications in the
 * background.
 */
package com.bramerex.ananduarkaj.Friendzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.bramerex.ananduarkaj.Data.UserData.UserDataRepository;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.View.ChatRoom.ChatRoom;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Friendzz.View.Register.Register;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;
import com.bramerex.ananduarkaj.Quiz.PlayActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import start.Devices;
import start.Phone;
import stubs.firebase.AuthStore;
import stubs.firebase.Backend;
import stubs.firebase.Messaging;

/** Job 2 (sign-up and sign-in) and job 18 (push notifications, routed through Register). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Fills Register's form and taps the Google button. */
    static void fillAndSignUp(Phone phone, String name, String age, String gender) {
        phone.type("name", name);
        phone.type("age", age);
        // A null gender leaves the radio group as it is; the missing-gender case uses this
        // together with the clearCheck in the loop.
        if (gender != null) phone.tap(gender);
        phone.tap("Sign up with Google");
    }

    static Phone atRegister() {
        Phone phone = Phone.forTest();
        phone.launch();
        // The 10 s wait covers the splash delay before Register opens.
        assertTrue(phone.waitFor(() -> phone.current() instanceof Register, 10000));
        return phone;
    }

    static String signUp(Phone phone, String name, String email) {
        fillAndSignUp(phone, name, "25", "Female");
        Devices.signIn(phone, name, email);
        assertTrue(phone.waitFor(() -> phone.current() instanceof UserMainActivity, 10000));
        // The uid is looked up in the auth stub by email, so it always names the account that just
        // signed in.
        return AuthStore.uidOf(email);
    }

    @Test
    public void signUpWritesTheProfileAndOpensTheMainScreen() {
        // These properties supply the stubbed IP-location answer. The finally block clears them,
        // so later tests in the same JVM do not see them.
        System.setProperty("ipapi.country", "Germany");
        System.setProperty("ipapi.countryCode", "DE");
        try {
            Phone phone = atRegister();
            phone.settle(1500); // the IP-location answer
            String uid = signUp(phone, "Ann", "ann.signup@example.com");
            Map<String, Object> profile = Backend.document(AppConstant.api2() + "/" + uid);
            assertEquals("Ann", profile.get("name"));
            assertEquals("Female", profile.get("Gender"));
            // The age typed by signUp is 25, and the profile is expected to hold birth as the Long
            // 30, not the typed age.
            assertEquals(30L, profile.get("birth"));
            // The server profile keeps the lowercased country code ("DE" becomes "de"), while the
            // local record checked below keeps the full name "Germany".
            assertEquals("de", profile.get("country"));
            // Sign-up subscribes to the shared "new" topic and to a per-user "user_<uid>" topic;
            // the push test sends to the latter.
            assertTrue(Messaging.topics().contains("new"));
            assertTrue(Messaging.topics().contains("user_" + uid));
            LiveData<List<UserRecord>> users = new UserDataRepository(phone.app).getUserLiveData(uid);
            // The empty observer activates the LiveData so the local record loads, and the wait
            // then allows for the asynchronous insert.
            users.observeForever(u -> { });
            assertTrue(phone.waitFor(() -> users.getValue() != null && !users.getValue().isEmpty(), 5000));
            UserRecord local = users.getValue().get(0);
            assertEquals("Ann", local.getName());
            assertEquals("Germany", local.getCountry());

            // signing in again with the same account finds the same profile
            FirebaseAuth.getInstance().signOut();
            phone.settle(300);
            phone.launch();
            assertTrue(phone.waitFor(() -> phone.current() instanceof Register, 10000));
            // The same email maps to the same uid, so signing up again reuses the profile document
            // and only overwrites its name with "Anna".
            assertEquals(uid, signUp(phone, "Anna", "ann.signup@example.com"));
            assertEquals("Anna", Backend.document(AppConstant.api2() + "/" + uid).get("name"));
        } finally {
            System.clearProperty("ipapi.country");
            System.clearProperty("ipapi.countryCode");
        }
    }

    @Test
    public void eachInputCheckShowsItsMessageAndKeepsTheUserOnRegister() {
        Phone phone = atRegister();
        // Each row holds a name, an age, a gender button label or null, and the expected toast.
        // "abc", "101" and "0" all give the range message, so the age has to parse as a whole
        // number from 1 to 100. "Annabelle Maria Smith" has 21 characters, more than the 16
        // allowed.
        String[][] cases = {
                {"", "25", "Male", "Please enter your name"},
                {"Ann", "25", null, "Please choose your gender"},
                {"Ann", "", "Male", "Please enter your age"},
                {"Ann", "abc", "Male", "Please enter an age from 1 to 100"},
                {"Ann", "101", "Male", "Please enter an age from 1 to 100"},
                {"Ann", "0", "Male", "Please enter an age from 1 to 100"},
                {"Annabelle Maria Smith", "25", "Male", "The name can have at most 16 letters"},
                {"Ann!", "25", "Male", "Only letters, digits and spaces are allowed"},
        };
        for (String[] c : cases) {
            ((android.widget.RadioGroup) phone.current().findViewById(R.id.genderradiogroup)).clearCheck();
            fillAndSignUp(phone, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // Nothing is left pending on the phone, so a failing check stops before any Google
            // sign-in starts.
            assertNull(phone.pending);
            assertTrue(phone.current() instanceof Register);
        }
        // With no active network every field check passes, and only the connectivity check is left
        // to fail.
        shadowOf(phone.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fillAndSignUp(phone, "Ann", "25", "Male");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(phone.pending);
    }

    @Test
    public void aBlockedAccountGetsTheAlert() {
        Phone phone = atRegister();
        String email = "blocked@example.com";
        Map<String, Object> block = new HashMap<>();
        block.put("status", 1);
        // The block expires 2 h minus 1 s from now, which leaves 7199 s. Whole minutes give 119,
        // which is the 1h 59m in the expected message.
        block.put("expires", System.currentTimeMillis() + 2 * 3600 * 1000L - 1000L);
        // Blocked entries are keyed by the Base64 encoding of the email's bytes, so this entry
        // matches the email that signs in next.
        Backend.putValue(AppConstant.BlockedApi() + "/" + Base64.getEncoder().encodeToString(email.getBytes()), block);
        fillAndSignUp(phone, "Bo", "30", "Male");
        Devices.signIn(phone, "Bo", email);
        phone.settle(500);
        android.app.Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Your Account was recently deleted . Wait 1h 59m to Re-Sign Up",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The blocked email must not end up with an account in the auth stub.
        assertNull(AuthStore.uidOf(email));
        phone.tap("Okay");
        // Okay on the alert takes the user away from Register.
        assertFalse(phone.current() instanceof Register);
    }

    @Test
    public void aCancelledGoogleSignInClosesTheProgressDialog() {
        Phone phone = atRegister();
        fillAndSignUp(phone, "Ann", "25", "Female");
        // A cancelled Google result must dismiss the progress dialog and leave the user on the
        // form.
        phone.answer(android.app.Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(phone.current() instanceof Register);
    }

    @Test
    public void aPushShowsAToastInFrontAndANotificationInTheBackgroundThatRoutes() {
        Phone phone = atRegister();
        String uid = signUp(phone, "Cy", "cy@example.com");
        Map<String, String> data = new HashMap<>();
        data.put("title", "Hello Cy");
        data.put("body", "from the server");
        Messaging.send("user_" + uid, data);
        phone.settle(300);
        // While the app is in front, the push title is shown as a toast.
        assertTrue(phone.screenText().contains("== toast: Hello Cy"));

        // Pressing home sends the app to the background, where pushes become notifications on the
        // Friendzz_Meet_Friends channel.
        phone.home();
        assertTrue(AppConstant.isInBackground());
        NotificationManager notifications = phone.app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("Friendzz_Meet_Friends"));
        // Each route holds the data key, its value, the title, the activity the notification
        // should open, and the extra name and value that activity should get. "liked" opens the
        // uid's profile, "question" opens the quiz with playnow true, and any other key opens the
        // chat room with id "1".
        Object[][] routes = {
                {"liked", uid, "Dee liked your post", ProfileActivity.class, "userid", uid},
                {"question", "q1", "Quiz", PlayActivity.class, "playnow", true},
                {"x", "", "Live Chat", ChatRoom.class, "id", "1"},
        };
        for (Object[] r : routes) {
            // The data map is reused across routes; clearing it keeps the keys of an earlier route
            // out of the next push.
            data.clear();
            data.put((String) r[0], (String) r[1]);
            data.put("title", (String) r[2]);
            data.put("body", "tap me");
            Messaging.send("user_" + uid, data);
            phone.settle(300);
            List<android.app.Notification> shown = shadowOf(notifications).getAllNotifications();
            assertTrue(shown.stream().anyMatch(n -> r[2].equals(String.valueOf(n.extras.getCharSequence("android.title")))
                    && "Friendzz_Meet_Friends".equals(n.getChannelId())));
            phone.openNotification();
            // The screen text is the failure message, so a wrong destination shows what was on
            // screen.
            assertTrue(phone.screenText(), phone.waitFor(() -> ((Class<?>) r[3]).isInstance(phone.current()), 5000));
            assertEquals(r[5], phone.current().getIntent().getExtras().get((String) r[4]));
            // Going home again before the next route keeps the app in the background, so the next
            // push is again shown as a notification.
            phone.home();
        }
    }
}
