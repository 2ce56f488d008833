// Stand-in for play-services-ads (18/19-era API) reward.RewardItem.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
