package com.bramerex.ananduarkaj.Friendzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Friendzz.View.Register.Register;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import start.Phone;
import stubs.firebase.AuthStore;
import stubs.firebase.Backend;
import stubs.firebase.FirestoreStore;

/** Job 19: presence (AppLifecycleObserver) and background work (UpdateWork, SettingWork, Receiver). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * The millisecond time that the profile's "online" Timestamp is expected to hold while the app
     * is in the foreground; it is compared with the result of online(uid).
     */
    static final long ONLINE = 4529753371092L;

    /** A user with a profile, signed in, on the main screen. */
    static String onMainScreen(Phone phone, String name) {
        String email = name.toLowerCase() + "@example.com";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(email, null));
        String uid = AuthStore.uidOf(email);
        // The profile is seeded before launch, so the app finds a complete profile when it starts.
        Backend.putDocument(AppConstant.api2() + "/" + uid, profile(name));
        phone.launch();
        // Fails the test if the main screen has not appeared within 10 seconds.
        assertTrue(phone.waitFor(() -> phone.current() instanceof UserMainActivity, 10000));
        return uid;
    }

    static Map<String, Object> profile(String name) {
        Map<String, Object> p = new HashMap<>();
        p.put("name", name);
        p.put("Gender", "Male");
        p.put("birth", 30);
        p.put("status", "Hi");
        p.put("image", "no");
        p.put("country", "in");
        return p;
    }

    static long online(String uid) {
        // Reads the Firestore "online" field as a Timestamp. This throws if the document is
        // missing or the field holds another type.
        return ((Timestamp) Backend.document(AppConstant.api2() + "/" + uid).get("online")).toDate().getTime();
    }

    @Test
    public void presenceIsWrittenAsTheAppComesToTheFrontAndGoesToTheBackground() {
        Phone phone = Phone.forTest();
        String uid = onMainScreen(phone, "Pat");
        // In the foreground the realtime value is 0 rather than a time. waitFor polls for up to 5
        // seconds because the write is asynchronous.
        assertTrue(phone.waitFor(() -> Long.valueOf(0).equals(Backend.value("Token/" + uid + "/online")), 5000));
        assertEquals(ONLINE, online(uid));

        // The exact write time is unknown, so the time seen after going home must fall between
        // this moment and the moment of the check.
        long before = System.currentTimeMillis();
        phone.home();
        long seen = (Long) Backend.value("Token/" + uid + "/online");
        assertTrue(seen >= before && seen <= System.currentTimeMillis());
        // The Firestore mirror must carry the same millisecond value as the realtime path.
        assertEquals(seen, online(uid));

        // the profile screen reads them back: another user's last seen, and online now
        String quinn = "quinn-" + Backend.randomId(6);
        Backend.putDocument(AppConstant.api2() + "/" + quinn, profile("Quinn"));
        // Quinn was last seen 2 hours and 1 minute ago, which the profile screen should show as "2
        // hours ago".
        FirebaseDatabase.getInstance().getReference("Token/" + quinn + "/online").setValue(System.currentTimeMillis() - 2 * 3600 * 1000L - 60000);
        // Each pair holds a user id and the lastseen text expected on that user's profile.
        for (String[] c : new String[][]{{quinn, "2 hours ago"}, {uid, "online"}}) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            phone.app.startActivity(new Intent(phone.app, ProfileActivity.class).putExtra("userid", c[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            assertTrue(phone.waitFor(() -> phone.current() instanceof ProfileActivity
                    && ((TextView) phone.current().findViewById(R.id.lastseen)).getText().toString().trim().equals(c[1]), 5000));
            // Going back lets the next pass open a fresh ProfileActivity for the next user.
            phone.back();
        }
    }

    @Test
    public void signingOutOpensRegisterAndPresenceIsWrittenForTheUserWhoSignsInNext() {
        Phone phone = Phone.forTest();
        onMainScreen(phone, "Pat");
        // Signing out on its own must bring up the Register screen.
        FirebaseAuth.getInstance().signOut();
        assertTrue(phone.waitFor(() -> phone.current() instanceof Register, 5000));
        // A second user signs in on the same phone, so the presence write has to follow the new
        // uid and not the old one.
        String max = onMainScreen(phone, "Max");
        long before = System.currentTimeMillis();
        phone.home();
        Object seen = Backend.value("Token/" + max + "/online");
        // The message shows the stored value when the check fails. The instanceof check rejects
        // null or a value that is not a Long.
        assertTrue(String.valueOf(seen), seen instanceof Long && (Long) seen >= before);
        FirebaseAuth.getInstance().signOut(); // the next test's app starts with no one signed in
    }

    @Test
    public void theScheduledUpdateWorkEndsInSuccess() {
        Phone phone = Phone.forTest();
        onMainScreen(phone, "Uma");
        // Runs the scheduled jobs for up to 10 seconds and returns the log lines of the jobs that
        // ended.
        List<String> ended = phone.runJobs(10000);
        assertTrue(String.valueOf(ended), ended.stream().anyMatch(l -> l.startsWith("Worker result SUCCESS") && l.contains(".UpdateWork")));
    }

    @Test
    public void aFailedSettingsWriteIsRetriedWithTheDataItWasGiven() {
        Phone phone = RegisterTest.atRegister();
        int[] writes = {0};
        // This rule refuses only the first write to the api2 collection: writes[0]++ > 0 is false
        // when the count is 0 and true afterwards. All other paths are always allowed. The
        // single-element array lets the lambda change the count.
        FirestoreStore.writeRule = (path, uid) -> !path.startsWith(AppConstant.api2() + "/") || writes[0]++ > 0;
        try {
            String uid = RegisterTest.signUp(phone, "Eve", "eve@example.com");
            // SettingWork has to retry the refused profile write and then report SUCCESS.
            assertTrue(phone.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l ->
                    l.msg.startsWith("Worker result SUCCESS") && l.msg.contains(".SettingWork")), 10000));
            Map<String, Object> saved = Backend.document(AppConstant.api2() + "/" + uid);
            assertEquals("Eve", saved.get("name"));
            assertEquals("Female", saved.get("Gender"));
            // After the retry the stored document carries the sign-up data. birth comes back as a
            // Long.
            assertEquals(30L, saved.get("birth"));
        } finally {
            // writeRule is static, so it is reset to allow everything; otherwise later tests in
            // the same process would also be refused.
            FirestoreStore.writeRule = (path, uid) -> true;
        }
    }
}
