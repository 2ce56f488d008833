package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        freshProcessLifecycle(app);
        Robolectric.setupContentProvider(WorkManagerInitializer.class, app.getPackageName() + ".workmanager-init");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * A new process has no screen started yet and only this app's observers: the process
     * lifecycle counts from zero, stopped, without the observers of earlier apps (earlier tests).
     */
    private static void freshProcessLifecycle(Application app) {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        try {
            for (String[] f : new String[][]{{"mStartedCounter", "0"}, {"mResumedCounter", "0"}, {"mPauseSent", "true"}, {"mStopSent", "true"}}) {
                Field field = ProcessLifecycleOwner.class.getDeclaredField(f[0]);
                field.setAccessible(true);
                field.set(owner, field.getType() == int.class ? (Object) Integer.valueOf(f[1]) : (Object) Boolean.valueOf(f[1]));
            }
            Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
            map.setAccessible(true);
            List<LifecycleObserver> stale = new ArrayList<>();
            for (Map.Entry<LifecycleObserver, ?> e : (Iterable<Map.Entry<LifecycleObserver, ?>>) map.get(registry)) {
                for (Field f : e.getKey().getClass().getDeclaredFields()) {
                    f.setAccessible(true);
                    Object v = f.get(e.getKey());
                    if (v instanceof Application && v != app) stale.add(e.getKey());
                }
            }
            for (LifecycleObserver o : stale) registry.removeObserver(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /** Answers the app's Google sign-in request with the account the user chose. */
    public static void signIn(Phone phone, String name, String email) {
        try {
            GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject()
                    .put("id", email).put("tokenId", email).put("email", email).put("displayName", name)
                    .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                    .put("obfuscatedIdentifier", email).put("grantedScopes", new org.json.JSONArray()).toString());
            phone.answer(Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account)
                    .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
