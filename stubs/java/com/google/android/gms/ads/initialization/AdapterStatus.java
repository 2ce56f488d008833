// Stand-in for play-services-ads (18/19-era API) AdapterStatus: no adapters here.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();
}
