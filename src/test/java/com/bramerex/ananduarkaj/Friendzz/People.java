package com.bramerex.ananduarkaj.Friendzz;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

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
class People {

    /** Signs up on the phone's Register screen with a Google account; returns the uid. */
    static String signUp(Phone phone, String name, String email) {
        phone.launch();
        phone.waitFor(() -> phone.find("name") != null, 5000);
        phone.type("name", name);
        phone.type("age", "25");
        phone.tap("Female");
        phone.tap("Sign up with Google");
        Devices.signIn(phone, name, email);
        assertTrue(phone.waitFor(() -> phone.current() instanceof UserMainActivity, 10000));
        return Backend.currentUid();
    }

    /** A user with an account (claims such as coins, or none), made before the phone's user signs in. */
    static String account(String email, Map<String, Object> claims) throws Exception {
        String uid = AuthStore.signIn(email);
        if (claims != null) AuthStore.setClaims(uid, claims);
        AuthStore.signOut();
        return uid;
    }

    /** Another user, who signed up on another phone; made before the phone's user signs in. */
    static String other(String name, String email) throws Exception {
        String uid = account(email, null);
        Map<String, Object> d = new HashMap<>();
        d.put("name", name);
        d.put("Gender", "Male");
        d.put("status", "Hello there");
        d.put("image", "no");
        d.put("country", "in");
        d.put("birth", 30L);
        d.put("online", new Timestamp(new Date()));
        d.put("id", uid);
        Backend.putDocument("api2/" + uid, d);
        return uid;
    }

    /** A post as the post callable stores it, made the given minutes ago. */
    static void post(String id, String uid, String desc, long community, int minutesAgo) {
        Map<String, Object> p = new HashMap<>();
        p.put("desc", desc);
        p.put("url", "file:///nowhere/" + id + ".jpg");
        p.put("communityid", community);
        p.put("userimage", "no");
        p.put("userid", uid);
        p.put("time", new Timestamp(new Date(System.currentTimeMillis() - minutesAgo * 60_000L)));
        Backend.putDocument("api5/" + id, p);
    }

    /** A square picture file, as a gallery would hand one. */
    static File picture() throws Exception {
        File f = File.createTempFile("picture", ".png");
        Bitmap b = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
