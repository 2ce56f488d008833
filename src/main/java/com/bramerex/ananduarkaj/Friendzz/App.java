/*
 * An Application class that creates the Firebase services in onCreate, caches them in fields and
 * hands them out through getters. The getters fall back to the default instances if a field is
 * still null. An auth state listener keeps currentUser in step with FirebaseAuth and runs the
 * registered Callback when no user is signed in. Presence is stored under Token/<uid>/online in
 * the Realtime Database: setOnline writes the server time now, and setOffline has the server write
 * it when the connection drops. onCreate also sets up Remote Config, a notification channel and a
 * second FirebaseApp named "secondary".
 */
package com.bramerex.ananduarkaj.Friendzz;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.bramerex.ananduarkaj.Friendzz.Services.AppLifecycleObserver;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;

public class App extends com.google.android.play.core.splitcompat.SplitCompatApplication {

    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    private FirebaseDatabase database;
    private FirebaseFunctions functions;
    private FirebaseStorage storage;
    private FirebaseUser currentUser;
    private FirebaseAuth.AuthStateListener authListener;
    private Callback callback;
    private FirebaseRemoteConfig remoteConfig;
    private DatabaseReference tokenRef;

    /**
     * Built for the signed-in user and rebuilt when another user signs in. It requires a signed-in
     * user; the public callers check for one before calling this.
     */
    private void initTokenRef() {
        // getKey() is the last path segment, which is the uid, so the reference is rebuilt only on
        // a mismatch; for example, a cached Token/A is replaced by Token/B once user B signs in.
        if (tokenRef == null || !tokenRef.getKey().equals(getAuth().getCurrentUser().getUid()))
            tokenRef = getDatabase().getReference().child("Token").child(getAuth().getCurrentUser().getUid());
    }

    private void initSecondaryApp() {
        try {
            FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
            builder.setProjectId(AppConstant.ProjectId());
            builder.setApplicationId(AppConstant.ApplicationId());
            builder.setApiKey(AppConstant.ApiKey());
            builder.setDatabaseUrl(AppConstant.DatabaseUrl());
            FirebaseOptions options = builder.build();
            // initializeApp throws if an app with this name already exists; the catch swallows
            // that and any other failure, so startup continues without the secondary app.
            FirebaseApp.initializeApp(this, options, "secondary");
            FirebaseApp.getInstance("secondary");
        } catch (Exception ignored) {
        }
    }

    /**
     * currentUser is re-read from FirebaseAuth every time the listener fires. The previous listener
     * is handed back to the old auth before the fields are replaced.
     */
    private void observeAuth(FirebaseAuth firebaseAuth) {
        if (authListener != null)
            auth.removeAuthStateListener(authListener);
        auth = firebaseAuth;
        currentUser = firebaseAuth.getCurrentUser();
        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                // This runs whenever the listener fires with no user, and only if a callback is
                // set. It runs before currentUser is updated, so a call to getCurrentUser() from
                // inside the callback still returns the previous user.
                if (callback != null && firebaseAuth.getCurrentUser() == null) {
                    callback.onReceived();
                    setOffline();
                }
                currentUser = firebaseAuth.getCurrentUser();
            }
        };
        firebaseAuth.addAuthStateListener(authListener);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the extra dex files right after the base context is attached, before onCreate
        // and before any class stored in them is loaded.
        androidx.multidex.MultiDex.install(this);
    }

    /**
     * Like the other service getters, this creates the instance only if onCreate has not yet set
     * the field; after onCreate it returns the cached one.
     */
    public FirebaseAuth getAuth() {
        if (auth != null) return auth;
        auth = FirebaseAuth.getInstance();
        return auth;
    }

    public FirebaseFirestore getFirestore() {
        if (firestore != null) return firestore;
        firestore = FirebaseFirestore.getInstance();
        return firestore;
    }

    public FirebaseFunctions getFunctions() {
        if (functions != null) return functions;
        functions = FirebaseFunctions.getInstance();
        return functions;
    }

    public FirebaseDatabase getDatabase() {
        if (database != null) return database;
        database = FirebaseDatabase.getInstance();
        return database;
    }

    public FirebaseStorage getStorage() {
        if (storage != null) return storage;
        storage = FirebaseStorage.getInstance();
        return storage;
    }

    public FirebaseUser getCurrentUser() {
        // Returns the cached user while one is held; only a null cache triggers a fresh read, and
        // the auth listener and Session.clear() are what reset it.
        if (currentUser != null)
            return currentUser;
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        return currentUser;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Session getSession() {
        return new Session();
    }

    /**
     * The signed-in user as the screens see it: getUser() is the current user's uid (null when
     * signed out), and clear() signs out and drops the cached user.
     */
    public class Session {
        public String getUser() {
            FirebaseUser user = getCurrentUser();
            return user != null ? user.getUid() : null;
        }

        public void clear() {
            getAuth().signOut();
            // Clearing the cache makes the next getCurrentUser() ask FirebaseAuth again instead of
            // returning the signed-out user until the listener fires.
            currentUser = null;
        }
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        // Settings and defaults are applied once, on first access; both setters are asynchronous
        // and their tasks are not awaited.
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            // Fetches made within 120 seconds of the last successful one are served from the local
            // cache rather than the server.
            builder.setMinimumFetchIntervalInSeconds(120L);
            FirebaseRemoteConfigSettings settings = builder.build();
            remoteConfig.setConfigSettingsAsync(settings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        }
        return remoteConfig;
    }

    public void setOnline() {
        // Returns at once when signed out, since initTokenRef needs a uid; getDatabase() cannot be
        // null here because the getter creates the instance.
        if (getAuth().getCurrentUser() == null || getDatabase() == null) return;
        initTokenRef();
        try {
            // ServerValue.TIMESTAMP is replaced by the server's own clock in milliseconds, so the
            // stored time does not depend on the device clock.
            tokenRef.child("online").setValue(ServerValue.TIMESTAMP);
        } catch (Exception ignored) {
        }
    }

    public void setOffline() {
        if (getAuth().getCurrentUser() == null || getDatabase() == null) return;
        initTokenRef();
        try {
            // onDisconnect queues the write on the server, which performs it when this client's
            // connection is lost; nothing is written at call time.
            tokenRef.child("online").onDisconnect().setValue(ServerValue.TIMESTAMP);
        } catch (Exception ignored) {
        }
    }

    public void onCreate() {
        super.onCreate();
        AppLifecycleObserver observer = new AppLifecycleObserver(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        firestore = FirebaseFirestore.getInstance();
        database = FirebaseDatabase.getInstance();
        FirebaseInstanceId.getInstance();
        functions = FirebaseFunctions.getInstance();
        storage = FirebaseStorage.getInstance();
        // On this first call authListener is null, so there is no earlier listener to remove.
        observeAuth(auth);
        try {
            getRemoteConfig();
            // NotificationChannel exists only from Android 8.0, so older versions skip this block;
            // creating a channel whose id already exists does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                NotificationChannel notificationChannel = new NotificationChannel("Friendzz_Meet_Friends", "Friendzz - Meet Friend", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("description1");
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception ignored) {
        }
        initSecondaryApp();
        // Registers the disconnect write for a user already signed in at launch; when no one is
        // signed in it returns without doing anything.
        setOffline();
    }

}
