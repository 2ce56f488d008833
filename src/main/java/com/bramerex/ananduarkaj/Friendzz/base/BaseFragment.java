/*
 * Base for fragments that splits view building into two subclass hooks. onCreateView initializes
 * Mobile Ads and returns what createView builds. onViewCreated then caches the App, fetches remote
 * config, starts a UserActionTask, loads subscription status and calls setUpViews last. onCreate
 * only shows a "No network" toast when no connection is found. Unlike the activity base, the task
 * starts here without checking for a signed-in user.
 */
package com.bramerex.ananduarkaj.Friendzz.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;

/**
 * Base fragment class which can be extended by the Fragments
 */
public abstract class BaseFragment extends Fragment {
    private App app;


    /**
     * Called from onCreateView; the view it returns becomes the fragment's root.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Runs last in onViewCreated, after the views exist and the background loading has started.
     */
    public abstract void setUpViews();

    private void startTask() {
        UserActionTask task = new UserActionTask();
        // Runs with the application context; the callback ignores all three notifications.
        task.execute(1, getActivity().getApplicationContext(), new Callback() {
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is attached while its view is created, so getActivity() returns its host
        // here.
        app = (App) getActivity().getApplicationContext();
        try {
            app.getRemoteConfig().fetchAndActivate();
        } catch (Exception e) {
        }
        startTask();
        UserActionTask.loadSubscriptionStatus(getActivity().getApplicationContext());
        setUpViews();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only warns; creation goes on without a network.
        if (!UserActionTask.isNetworkAvailable(getActivity()))
            Toast.makeText(getActivity(), "No network", Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every view creation, with the AdMob app id read from string resources.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.app_id_Admob));
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * Gives subclasses the App even before onViewCreated, but it needs the fragment to be attached
     * because it goes through getActivity().
     */
    public App getApp() {
        if (app == null)
            app = (App) getActivity().getApplicationContext();
        return app;
    }

}
