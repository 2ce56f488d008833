// Stand-in for the Play Billing library (5+ API) BillingClientStateListener.
package com.android.billingclient.api;

/**
 * This stub never calls onBillingServiceDisconnected.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
