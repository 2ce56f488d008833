package com.bramerex.ananduarkaj.Friendzz;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerex.ananduarkaj.Friendzz.View.Register.Register;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;
import com.google.firebase.Timestamp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import start.Devices;
import start.Phone;
import stubs.firebase.AuthStore;
import stubs.firebase.Backend;

/** For the tests: the user on this phone signs up through Register; other users are already in the backend. */
public class People {

    /** Signs up on the phone's Register screen with a Google account; returns the uid. */
    public static String signUp(Phone phone, String name, String email) {
        // The gender defaults to "Female"; tests that expect that value depend on this default.
        return signUp(phone, name, "Female", email);
    }

    public static String signUp(Phone phone, String name, String gender, String email) {
        phone.launch();
        // On failure the message shows the current screen text. The check needs both the Register
        // screen and its name field.
        assertTrue(phone.screenText(), phone.waitFor(() -> phone.current() instanceof Register && phone.find("name") instanceof EditText, 10000));
        phone.type("name", name);
        phone.type("age", "25");
        // The gender is chosen by tapping the control labelled with it.
        phone.tap(gender);
        phone.tap("Sign up with Google");
        // Devices.signIn completes the Google account step for this name and email.
        Devices.signIn(phone, name, email);
        assertTrue(phone.waitFor(() -> phone.current() instanceof UserMainActivity, 10000));
        return Backend.currentUid();
    }

    /** A user with an account (claims such as coins, or none), made before the phone's user signs in. */
    static String account(String email, Map<String, Object> claims) throws Exception {
        String uid = AuthStore.signIn(email);
        // With null claims the account keeps no claims.
        if (claims != null) AuthStore.setClaims(uid, claims);
        // Signing out leaves the phone's own user to start signed out.
        AuthStore.signOut();
        return uid;
    }

    /** Another user, who signed up on another phone; made before the phone's user signs in. */
    static String other(String name, String email) throws Exception {
        String uid = account(email, null);
        // The profile is marked online now, and its id field repeats the uid.
        Backend.putDocument("api2/" + uid, map("name", name, "Gender", "Male", "status", "Hello there", "image", "no",
                "country", "in", "birth", 30L, "online", Timestamp.now(), "id", uid));
        return uid;
    }

    /** A post as the post callable stores it, made the given minutes ago. */
    static void post(String id, String uid, String desc, long community, int minutesAgo) {
        // minutesAgo * 60_000L is computed in long; 5 minutes gives a time 300000 ms earlier. The
        // community is stored as a long.
        Backend.putDocument("api5/" + id, map("desc", desc, "url", "file:///nowhere/" + id + ".jpg", "communityid", community,
                "userimage", "no", "userid", uid, "time", new Timestamp(new Date(System.currentTimeMillis() - minutesAgo * 60_000L))));
    }

    /** A map of the keys and values in turn. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Keys sit at even positions and values at odd ones. An odd-length array throws
        // ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a
        // repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The text of the shown view with that id. */
    static String text(Phone phone, String id) {
        // Throws if no view has that id or the view is not a TextView.
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** A square picture file, as a gallery would hand one. */
    static File picture() throws Exception {
        File f = File.createTempFile("picture", ".png");
        // A 600 by 600 bitmap filled red and written as PNG. PNG is lossless, so the quality value
        // has no effect.
        Bitmap b = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
