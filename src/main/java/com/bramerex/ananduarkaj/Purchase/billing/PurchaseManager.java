/*
 * Connects to the Play Billing client, loads owned one-time and subscription purchases, hands each
 * one to a UserActionTask, and consumes its token once that task calls back. The constructor
 * connects and then queries. Later work goes through runWhenConnected, which reconnects first when
 * the isConnected flag is false. Query results and new purchases from the library both flow
 * through onPurchasesUpdated, which fills the shared purchases list and reports to the
 * PurchaseListener.
 */
package com.bramerex.ananduarkaj.Purchase.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Manages client and states that can be shared by other activities
public class PurchaseManager implements PurchasesUpdatedListener {
    /**
     * Holds the purchases reported in the last onPurchasesLoaded call; it is cleared before each
     * query result, but library updates append to it, and the listener receives this same list
     * instance.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private final Activity activity;
    private final PurchaseListener listener;
    private BillingClient billingClient;
    /**
     * Tokens already sent to consumeAsync; the set is created on the first consumePurchase call.
     */
    private Set<String> consumedTokens;
    /**
     * Set true on a successful setup and false on disconnect; it decides whether runWhenConnected
     * must reconnect first.
     */
    private boolean isConnected;
    /**
     * Stays -1 until the first setup callback, then holds the latest setup response code, whether
     * OK or not.
     */
    private int responseCode = -1;

    public PurchaseManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient = builder.build();

        // The runnable fires only on an OK setup, so onBillingSetup and the first query are
        // skipped if this connection fails.
        startConnection(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetup();
                queryPurchases();
            }
        });
    }

    /**
     * Runs the work at once when connected; otherwise it opens a new connection and runs the work
     * only if that setup returns OK, so work queued during a failed connection never runs.
     */
    private void runWhenConnected(Runnable runnable) {
        if (isConnected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Adds the purchase to the list right away, while the consume waits for the task's onReceived
     * callback; onValue and onStateChanged are ignored.
     */
    private void processPurchase(final Purchase purchase) {



                                                        new UserActionTask().execute(9, activity, new Callback() {
                                                            @Override
                                                            public void onReceived() {
                                                                // Fires only after action 9 reports back;
                                                                // consumePurchase drops the token if it was already
                                                                // sent.
                                                                consumePurchase(purchase.getPurchaseToken());

                                                            }

                                                            @Override
                                                            public void onValue(Object value) {

                                                            }

                                                            @Override
                                                            public void onStateChanged(boolean state) {

                                                            }
                                                        },purchase);
                                                    purchases.add(purchase);
                                                }

    /**
     * Clears the list before replaying, so it holds only the current query, then reuses the update
     * path; results arriving after endConnection has nulled the client are dropped.
     */
    private void onQueryResult(List<Purchase> list, BillingResult result) {
        if (billingClient != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            purchases.clear();
            onPurchasesUpdated(result, list);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            listener.onPurchasesLoading();
            for (Purchase purchase : list) {
                processPurchase(purchase);
            }
           // Reports the whole shared list: after a query it holds every owned purchase, and after
           // a library update the new ones are added to the earlier ones.
           listener.onPurchasesLoaded(purchases);
        } else {
            result.getResponseCode();
        }
    }

    public boolean hasSubscriptions() {
        // queryPurchases uses this device check to decide whether to run a second, subscription
        // query.
        BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void consumePurchase(String purchaseToken) {
        // For a first call with token t1 the set is created and t1 is added; a second call with t1
        // returns here. The token is recorded before consumeAsync is issued.
        if (consumedTokens == null) {
            consumedTokens = new HashSet<>();
        } else if (consumedTokens.contains(purchaseToken)) {
            return;
        }
        consumedTokens.add(purchaseToken);

     final   ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String token) {
                // Reports the library's response code for every consume, success or failure,
                // together with the token the library returned.
                listener.onConsumeResult(token, result.getResponseCode());
            }
        };
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.setPurchaseToken(purchaseToken);
                ConsumeParams params = builder.build();
                billingClient.consumeAsync(params, consumeListener);
            }
        });
    }

    public void endConnection() {
        // Only a ready client is closed and cleared; afterwards getBillingClient returns null.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void queryPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
                // One-time products are queried first; subscriptions, if supported, are fetched
                // inside this callback and appended to the same list.
                builder.setProductType(BillingClient.SkuType.INAPP);
                QueryPurchasesParams params = builder.build();
                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, final List<Purchase> found) {
                        if (hasSubscriptions()) {
                            QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
                            builder.setProductType(BillingClient.SkuType.SUBS);
                            QueryPurchasesParams params = builder.build();
                            billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                                    // The combined list goes on with the subscription query's
                                    // result, so that result alone decides whether onQueryResult
                                    // accepts it.
                                    found.addAll(list);
                                    onQueryResult(found, result);
                                }
                            });
                        } else {
                            onQueryResult(found, result);
                        }
                    }
                });
            }
        });
    }

    public void startConnection(final Runnable onConnected) {

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.d("BaseActivity", "here 3 " + result);

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isConnected = true;
                    if (onConnected != null) {
                        onConnected.run();
                    }
                }
                // This is recorded after the callback runs, so getResponseCode read inside
                // onConnected still shows the previous value (-1 on the first connect).
                responseCode = result.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                isConnected = false;
            }
        });
    }

    /**
     * Callbacks arrive in this order: onBillingSetup once after the constructor's connection
     * succeeds, then onPurchasesLoading and onPurchasesLoaded around each processed batch, and
     * onConsumeResult once per consumeAsync response.
     */
    public interface PurchaseListener {
        void onPurchasesLoading();

        void onBillingSetup();

        void onPurchasesLoaded(List<Purchase> purchases);


        void onConsumeResult(String token, int responseCode);
    }
}
