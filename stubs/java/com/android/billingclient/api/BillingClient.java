// Stand-in for the Play Billing library (5+ API) BillingClient: connects, describes products, and answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * No store is reached. A client connects at once, describes any product asked for (see ProductDetails), and
 * answers unpaid: a billing flow ends USER_CANCELED, and no purchase is owned.
 * <p>
 * Test hook, for tests only (nothing in main code may call it): {@link #grantTestPurchase(String, String)}
 * makes a purchase owned and delivers it to the PurchasesUpdatedListener of every connected client;
 * queryPurchasesAsync then lists it until consumeAsync consumes it. {@link #testPurchaseProduct(String)} tells
 * whether a purchase token came from that hook (for the stand-in backend's purchase verification).
 * {@link #resetTestPurchases()} forgets them all, and the connected clients. Results arrive on the main thread,
 * as from the library.
 */
public class BillingClient {
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Map<String, String> granted = new HashMap<>();
    private static final Set<BillingClient> connected = new LinkedHashSet<>();
    private static int purchaseCount;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while the library's builder needs it to bind to the Play Store
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: a purchase of productId (ProductType.INAPP or SUBS), owned and delivered to every connected client. */
    public static Purchase grantTestPurchase(String productId, String productType) {
        final List<BillingClient> clients;
        final Purchase purchase;
        synchronized (BillingClient.class) {
            purchaseCount++;
            purchase = new Purchase(productId, productType, "stand-in-purchase-" + purchaseCount + "-" + productId,
                    System.currentTimeMillis());
            owned.add(purchase);
            granted.put(purchase.getPurchaseToken(), productId);
            clients = new ArrayList<>(connected);
        }
        for (final BillingClient client : clients) {
            post(new Runnable() {
                @Override
                public void run() {
                    List<Purchase> list = new ArrayList<>();
                    list.add(purchase);
                    client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
                }
            });
        }
        return purchase;
    }

    /** The product of a purchase token made by grantTestPurchase (consumed or not), else null. */
    public static synchronized String testPurchaseProduct(String purchaseToken) {
        return granted.get(purchaseToken);
    }

    /** Test hook: forgets every purchase made by grantTestPurchase, and the clients of earlier tests. */
    public static synchronized void resetTestPurchases() {
        owned.clear();
        granted.clear();
        connected.clear();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (BillingClient.class) {
                    ready = true;
                    connected.add(BillingClient.this);
                }
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        synchronized (BillingClient.class) {
            ready = false;
            connected.remove(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        boolean supported = FeatureType.SUBSCRIPTIONS.equals(feature) || FeatureType.PRODUCT_DETAILS.equals(feature);
        return result(supported ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<ProductDetails> list = new ArrayList<>();
                if (!ready) {
                    responseListener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), list);
                    return;
                }
                for (QueryProductDetailsParams.Product product : params.productList) {
                    if (product.productId != null && !product.productId.isEmpty()
                            && (ProductType.INAPP.equals(product.productType) || ProductType.SUBS.equals(product.productType))) {
                        list.add(new ProductDetails(product.productId, product.productType));
                    }
                }
                responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list);
            }
        });
    }

    /** Nothing is paid here: the flow ends with USER_CANCELED on the listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product");
        }
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            if (p.productDetails == null
                    || ProductType.SUBS.equals(p.productDetails.getProductType()) && p.offerToken == null) {
                return result(BillingResponseCode.DEVELOPER_ERROR, "Product details or offer token missing");
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "No payment on this device"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                int code = ready ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED;
                if (ready) {
                    synchronized (BillingClient.class) {
                        for (Purchase p : owned) {
                            if (p.getPurchaseToken().equals(params.getPurchaseToken())
                                    && ProductType.INAPP.equals(p.getProductType())) {
                                owned.remove(p);
                                code = BillingResponseCode.OK;
                                break;
                            }
                        }
                    }
                }
                responseListener.onConsumeResponse(result(code, ""), params.getPurchaseToken());
            }
        });
    }

    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> list = new ArrayList<>();
                if (!ready) {
                    responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), list);
                    return;
                }
                synchronized (BillingClient.class) {
                    for (Purchase p : owned) {
                        if (p.getProductType().equals(params.productType)) {
                            list.add(p);
                        }
                    }
                }
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list);
            }
        });
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This only returns the builder, and build below never asks for it, unlike the library,
         * whose build throws when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The older name of ProductType. */
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String PRODUCT_DETAILS = "fff";
    }
}
