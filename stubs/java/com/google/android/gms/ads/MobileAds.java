// Stand-in for play-services-ads (18/19-era API) MobileAds: initialises at once; no ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /**
     * Both overloads without a listener do nothing here, and the application id is ignored; the
     * library starts the Mobile Ads SDK.
     */
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        // Always an empty map here; the library lists each mediation adapter's
                        // state.
                        return Collections.emptyMap();
                    }
                });
            }
        });
    }

    /** One instance per process, as in the SDK. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new StandInRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /** Loads at once; showing it plays nothing and reports opened, started, completed, one reward and closed. */
    private static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public RewardedVideoAdListener getRewardedVideoAdListener() {
            return listener;
        }

        @Override
        public void setUserId(String userId) {
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            // The ad unit id is ignored, and the ad counts as loaded at once, before the callback
            // runs.
            loaded = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdOpened();
                        listener.onRewardedVideoStarted();
                        listener.onRewardedVideoCompleted();
                        listener.onRewarded(new RewardItem() {
                            @Override
                            public String getType() {
                                // The type and amount are fixed here; the library takes them from
                                // the ad unit's reward settings.
                                return "reward";
                            }

                            @Override
                            public int getAmount() {
                                return 1;
                            }
                        });
                        listener.onRewardedVideoAdClosed();
                    }
                }
            });
        }
    }
}
