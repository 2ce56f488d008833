/*
 * Base for the app's activities: on creation it starts the Mobile Ads SDK, loads the subscription
 * status and, when the App already holds a signed-in user, launches a UserActionTask. While the
 * activity is in the foreground it registers a Callback on the shared App object, and onPause
 * clears it, so the App holds the resumed activity's callback. That callback's onReceived sends a
 * "Register" broadcast to Receiver. Firebase handles are read back from the App through a small
 * inner helper.
 */
package com.bramerex.ananduarkaj.Friendzz.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.Receiver;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;

/**
 * Base activity class with common methods for all activities
 */
public abstract class BaseActivity2 extends AppCompatActivity {
    /**
     * Cached application object, filled lazily by getApp and also set directly in onCreate.
     */
    private App app;

    /**
     * Casts the application context to App on first use and keeps it.
     */
    public App getApp() {
        if (app == null) {
            app = (App) getApplicationContext();
        }
        return app;
    }

    /**
     * Builds a new helper on each call; the helper holds no state, so every instance reads the
     * same handles from the App.
     */
    public Firebase firebase() {
        return new Firebase();
    }

    /**
     * The App's Firebase handles, as the screens reach them.
     */
    public class Firebase {
        public FirebaseUser currentUser() {
            return getApp().getCurrentUser();
        }

        public FirebaseFirestore firestore() {
            return getApp().getFirestore();
        }

        public FirebaseDatabase database() {
            return getApp().getDatabase();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Admob init
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        UserActionTask.loadSubscriptionStatus(this);
        // Set directly here as well, because onResume reads the field itself when fetching remote
        // config.
        app = (App) getApplicationContext();
        // The background task starts only when the App reports a signed-in user.
        if (app.getCurrentUser() != null) {
            startTask();
        }

    }

    private void startTask() {
        UserActionTask task = new UserActionTask();
        // The callback ignores all three notifications, so nothing here reads the task's result.
        task.execute(1, getBaseContext(), new Callback() {
            @Override
            public void onStateChanged(boolean state) {

            }

            @Override
            public void onValue(Object value) {

            }

            @Override
            public void onReceived() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the callback keeps a paused activity from receiving onReceived.
        getApp().setCallback(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A new callback is registered on every resume, replacing whatever callback the App
            // held before.
            getApp().setCallback(new Callback() {

                @Override
                public void onStateChanged(boolean state) {

                }

                @Override
                public void onValue(Object value) {
                }

                @Override
                public void onReceived() {
                    // Each onReceived sends an explicit broadcast with action "Register" to
                    // Receiver, using this activity as the context.
                    sendBroadcast(new Intent(BaseActivity2.this, Receiver.class).setAction("Register"));
                }
            });
            // Any exception from registering the callback or fetching config is caught and
            // dropped, so the screen keeps running.
            app.getRemoteConfig().fetchAndActivate();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
