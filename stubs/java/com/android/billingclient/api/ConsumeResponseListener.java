// Stand-in for the Play Billing library (5+ API) ConsumeResponseListener.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
