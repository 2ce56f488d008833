package com.bramerex.ananduarkaj.Friendzz.Services;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;

/**
 * Reacts only to ON_START and ON_STOP of the lifecycle it is registered on.
 */
public class AppLifecycleObserver implements LifecycleObserver {

    private App app;

    /**
     * Instantiates a new App lifecycle observer.
     *
     * @param app the app
     */
    public AppLifecycleObserver(App app) {
        this.app = app;
    }

    /**
     * On enter background.
     * setOnline writes the time now to Token/uid/online: the last-seen time others are shown.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onEnterBackground() {
        app.setOnline();
        AppConstant.setInBackground(true);
    }

    /**
     * On enter foreground.
     * setOffline has the server write the last-seen time when the connection drops, and action 18
     * writes 0 to Token/uid/online, which others are shown as online.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onEnterForeground() {
        app.setOffline();
        new UserActionTask().execute(18,app, new Callback()
        {

            @Override
            public void onReceived() {

            }

            @Override
            public void onStateChanged(boolean state) {

            }

            @Override
            public void onValue(Object value) {

            }
        });
        AppConstant.setInBackground(false);
    }
}
