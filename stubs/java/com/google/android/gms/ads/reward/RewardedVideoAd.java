// Stand-in for play-services-ads (18/19-era API) RewardedVideoAd.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    RewardedVideoAdListener getRewardedVideoAdListener();

    void setUserId(String userId);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
