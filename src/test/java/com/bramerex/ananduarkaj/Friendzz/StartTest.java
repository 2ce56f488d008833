/*
 * Checks where the splash screen leads from a fresh phone: to Register when no FirebaseAuth user
 * is signed in, and to the main screen when one is. The 30 s waits allow for the splash delay
 * before it hands over.
 */
package com.bramerex.ananduarkaj.Friendzz;

import static org.junit.Assert.assertTrue;

import com.bramerex.ananduarkaj.Friendzz.View.Register.Register;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Phone;

/** Job 1: the splash opens Register when signed out, the main screen when signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void signedOutTheSplashOpensRegister() {
        Phone phone = Phone.forTest();
        assertTrue(phone.launch() instanceof MainActivity);
        assertTrue(phone.waitFor(() -> phone.current() instanceof Register, 30000));
    }

    @Test
    public void signedInTheSplashOpensTheMainScreen() {
        Phone phone = Phone.forTest();
        // The user signs in with a Google credential before launch, and the short settle lets the
        // auth state land before the splash reads it.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("bob@example.com", null));
        phone.settle(100);
        phone.launch();
        assertTrue(phone.waitFor(() -> phone.current() instanceof UserMainActivity, 30000));
    }
}
