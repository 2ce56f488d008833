/*
 * Helpers shared by the UserMain tests: signing a user up through Register and letting the first
 * updates settle, seeding another user's profile document in api2, and reading the fragment shown
 * in frame_layout.
 */
package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bramerex.ananduarkaj.Friendzz.People;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import start.Phone;
import stubs.firebase.Backend;

/** Test helper: a user signed up through Register on the main screen, other users in the backend. */
class SignedIn {

    /** Signs up through Register (form and Google account) and waits for the main screen. */
    static Phone mainScreen(Phone phone, String name, String gender, String email) {
        People.signUp(phone, name, gender, email);
        phone.settle(2000); // the first local and remote updates of the new user
        return phone;
    }

    /** Another user's profile in the users collection, online daysAgo days ago. */
    static void user(String id, String name, String gender, String country, int daysAgo) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("Gender", gender);
        m.put("country", country);
        m.put("image", "no");
        m.put("status", "Hello");
        m.put("birth", 30);
        // daysAgo is multiplied by 86_400_000 ms per day, and the L suffix makes the product a
        // long so that large day counts cannot overflow int; for example, 5 days gives 432,000,000
        // ms before now.
        m.put("online", new Timestamp(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L)));
        Backend.putDocument("api2/" + id, m);
    }

    static Fragment shown(Phone phone) {
        // The current activity must be a FragmentActivity or the cast throws ClassCastException;
        // null is returned when frame_layout holds no fragment.
        return ((FragmentActivity) phone.current()).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }
}
