/*
 * Activity shown as a dialog when a free limit is reached. It offers an upgrade through
 * BaseActivity and, for the "Message" and "NewError" cases, a watch-ad button. The "from" extra
 * sets the message text and decides whether that button appears. A callback from AppConstant
 * decides what the ad button does. With a callback it forwards the tap; without one, this screen
 * loads its own rewarded ad in onCreate and reloads it after each close. Close finishes the
 * screen, and the upgrade button and image both open BaseActivity and then finish.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils.Dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;


import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Purchase.BaseActivity;

import customfonts.MyTextView_SF_Pro_Display_Bold;

import de.hdodenhof.circleimageview.CircleImageView;

public class UsageAlert extends Activity {

    /**
     * The "from" extra. "NewError" and "SentingID" get fixed texts, every other value is built
     * into the message, and only "Message" and "NewError" show the ad button.
     */
    private String fromScreen;
    private App app;
    /**
     * Replaced on each loadRewardedAd call. It is shown only when isLoaded() reports true.
     */
    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    private Callback callback;

    /**
     * Builds a fresh ad and attaches server-side verification carrying the user id, so the reward
     * callback sent to the ad server names this account. The load callback is empty; readiness is
     * checked later through isLoaded().
     */
    public void loadRewardedAd(String userId) {
        rewardedAd = new com.google.android.gms.ads.rewarded.RewardedAd(this,
                "ca-app-pub-0000000000000000/0000000000");
        com.google.android.gms.ads.rewarded.ServerSideVerificationOptions.Builder optionsBuilder = new com.google.android.gms.ads.rewarded.ServerSideVerificationOptions.Builder();
        optionsBuilder.setUserId(userId);
        com.google.android.gms.ads.rewarded.ServerSideVerificationOptions options = optionsBuilder.build();

        com.google.android.gms.ads.rewarded.RewardedAdLoadCallback adLoadCallback = new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }
        };
        rewardedAd.setServerSideVerificationOptions(options);
        rewardedAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * An empty body without the super call means the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before loadRewardedAd further down, so the ads SDK is initialised before the first
        // load.
        MobileAds.initialize(this, getString(R.string.app_id_Admob));
        // Window features have to be requested before setContentView; calling it afterwards
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);


        // When an alert callback is registered, the ad button hands off to it and no rewarded ad
        // is loaded here.
        callback = AppConstant.getUsageAlertCallback();
        app = (App) getApplicationContext();
        if (callback == null) {
            // Only in this branch does the screen load and show ads itself.
            loadRewardedAd(app.getCurrentUser().getUid());
        }
        fromScreen = getIntent().getStringExtra("from");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdialog);


        // Taps outside the window don't finish it; the user must pick close, upgrade or ad.
        this.setFinishOnTouchOutside(false);
        TextView tv = (TextView) findViewById(R.id.text);
        TextView country = (TextView) findViewById(R.id.country);
        TextView state = (TextView) findViewById(R.id.status);
        TextView gender = (TextView) findViewById(R.id.Gender);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        String freeText = getString(R.string.premium2);
        String limitText = getString(R.string.premium3);
        // For a "from" value of " Chat ", trimming gives "<premium2> Chat <premium3> Chat". Note
        // that the equals checks below compare the untrimmed value.
        String msg = freeText + " " + fromScreen.trim() + " " + limitText + " " + fromScreen.trim();
        String newMsg = fromScreen.equals("SentingID") ? " Be VIP Member to continue chatting with " + AppConstant.getFriendLabel() : msg;

        // "NewError" wins first, then "SentingID", then the built message.
        tv.setText(fromScreen.equals("NewError") ? " Be VIP Member to chat with " + AppConstant.getFriendLabel() : newMsg);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        country.setVisibility(View.GONE);
        state.setVisibility(View.GONE);
        gender.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        CircleImageView img = (CircleImageView) findViewById(R.id.image);
        // Turns off the circular crop, so the info icon shows in full.
        img.setDisableCircularTransformation(true);
        RequestCreator request = Picasso.get().load(R.drawable.info);
        // fit waits until the view is measured, then scales the icon to the view's size.
        request.fit();
        request.into(img);
        Button dialogButton = findViewById(R.id.dialogButtonOK);
        Button watchad = findViewById(R.id.watchad);

        Button close = (Button) findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        MyTextView_SF_Pro_Display_Bold orText = (MyTextView_SF_Pro_Display_Bold) findViewById(R.id.text1);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View divider = findViewById(R.id.l);

        dialogButton.setVisibility(View.VISIBLE);
        dialogButton.setText(getString(R.string.premium1));
        dialogButton.setTextSize(15);
        Drawable crown = ResourcesCompat.getDrawable(getResources(), R.drawable.crowns, null);
        dialogButton.setCompoundDrawablesWithIntrinsicBounds(crown, null, null, null);

        if (fromScreen.equals("Message") || fromScreen.equals("NewError")) {
            // The ad button is hidden unless remote config "showrewardedad" is exactly "y". The
            // "or" text and divider are still shown either way.
            if (!app.getRemoteConfig().getString("showrewardedad").equals("y")) {
                watchad.setVisibility(View.GONE);
            }
            orText.setVisibility(View.VISIBLE);
            // The "NewError" case uses a fixed label. Otherwise the label joins the ad string with
            // the remote config value "chatfree".
            watchad.setText(fromScreen.equals("NewError") ? "Watch Ad To Chat" : String.format("%s %s", getString(R.string.ad), app.getRemoteConfig().getString("chatfree")));
            divider.setVisibility(View.VISIBLE);
        } else {
            watchad.setVisibility(View.GONE);
        }
        dialogButton.setTextColor(Color.WHITE);

        watchad.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (callback != null) {
                            // Hands the tap to the registered callback with the value "d" and
                            // keeps the screen open.
                            callback.onValue("d");
                        } else {

                            if (rewardedAd != null && rewardedAd.isLoaded()) {
                                rewardedAd.show(UsageAlert.this, new com.google.android.gms.ads.rewarded.RewardedAdCallback() {
                                    @Override
                                    public void onRewardedAdClosed() {
                                        try {
                                            // Loads a new ad as soon as one closes, so a later tap
                                            // has something to show. Any exception from the reload
                                            // is caught and dropped.
                                            loadRewardedAd(app.getCurrentUser().getUid());
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onRewardedAdOpened() {
                                    }

                                    @Override
                                    public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                                        // Only shows a toast; no balance or state changes here.
                                        Toast.makeText(UsageAlert.this, " You got rewarded . Please Wait 5 seconds and Say hi :) ", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                // This is also reached while the first load is still in progress.
                                Toast.makeText(UsageAlert.this, " No Ads to Show Now , Try Another Options ", Toast.LENGTH_LONG).show();
                            }
                        }


                    }
                });
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens BaseActivity without extras, then finishes this screen so returning from
                // the purchase flow does not land on the alert.
                Intent intent = new Intent(UsageAlert.this, BaseActivity.class);
                UsageAlert.this.startActivity(intent);
                try {
                    UsageAlert.this.finish();
                } catch (Exception e) {
                }

            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info image works as a second upgrade button with the same behaviour.
                Intent intent = new Intent(UsageAlert.this, BaseActivity.class);
                UsageAlert.this.startActivity(intent);
                try {
                    UsageAlert.this.finish();
                } catch (Exception e) {
                }


            }
        });
    }


}
