// Stand-in for play-services-ads (18/19-era API) rewarded.RewardItem.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
