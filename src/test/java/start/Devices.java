/*
 * Supplies what the app would find around it on a device: the local HTTP services from
 * StandInServices, the manifest's start-up content providers, and an answer to the Google sign-in
 * request. providers must run once per Phone, before any activity opens. It first clears the
 * WorkManager and process-lifecycle singletons that an earlier run left in the same JVM, then
 * installs the initializers that rebuild them. set is the reflective helper behind those resets,
 * and signIn hands Phone.answer an account built from the typed name and email.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubs.services.StandInServices;

/**
 * What a phone has around the app: the stand-in services it would find running, the start-up
 * providers of the manifest (Robolectric starts none), and the Google account chooser, whose
 * answer the user types.
 */
public class Devices {

    /** Starts the stand-in HTTP services on this machine (once per process). */
    public static void start() {
        StandInServices.start();
    }

    /** Runs the manifest's start-up providers, as the system does when the app's process starts. */
    public static void providers(Application app) {
        WorkManagerImpl.setDelegate(null); // a new process: no WorkManager yet
        try { // (not an earlier test's), and no activity started yet
            set(WorkManagerImpl.class, null, "sDefaultInstance", null);
            // The counters go to 0 and the pause and stop flags to true, as in a process where
            // nothing has started yet.
            for (String f : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"})
                set(ProcessLifecycleOwner.class, ProcessLifecycleOwner.get(), f, f.endsWith("Counter") ? (Object) 0 : (Object) true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(WorkManagerInitializer.class, app.getPackageName() + ".workmanager-init");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /** Sets a field the app keeps to itself (a process-wide one with owner null). */
    static void set(Class<?> c, Object owner, String field, Object value) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared by c itself, not inherited ones.
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** Answers the app's Google sign-in request with the account the user chose. */
    public static void signIn(Phone phone, String name, String email) {
        try {
            // expirationTime is in seconds, one hour ahead; the email doubles as id and token, so
            // the same typed email always gives the same account.
            GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject()
                    .put("id", email).put("tokenId", email).put("email", email).put("displayName", name)
                    .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                    .put("obfuscatedIdentifier", email).put("grantedScopes", new org.json.JSONArray()).toString());
            // answer throws IllegalStateException when no device request is pending, which the
            // start command prints as an error line.
            phone.answer(Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account)
                    .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
