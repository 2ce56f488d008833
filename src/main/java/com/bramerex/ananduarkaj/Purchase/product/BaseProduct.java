/*
 * Builds the billing flow parameters for a single product and launches the purchase screen through
 * the host's shared BillingClient. Subclasses supply only the type string, "subs" or "inapp",
 * which decides whether an offer token is attached.
 */
package com.bramerex.ananduarkaj.Purchase.product;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.bramerex.ananduarkaj.Purchase.billing.ManagerProvider;

import java.util.Collections;

public abstract class BaseProduct {
    protected final ManagerProvider host;

    public BaseProduct(ManagerProvider host) {
        this.host = host;
    }

    public abstract String getProductType();

    public void purchase(Activity activity, ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
        builder.setProductDetails(details);
        // Only a subscription carries an offer token; a one-time product has none.
        if ("subs".equals(getProductType())) {
            // The first subscription offer listed in the details is always the one bought.
            builder.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingFlowParams.ProductDetailsParams productParams = builder.build();
        BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
        paramsBuilder.setProductDetailsParamsList(Collections.singletonList(productParams));
        BillingFlowParams params = paramsBuilder.build();
       // Requires that the PurchaseManager's client has not been cleared by endConnection.
       host.getPurchaseManager().getBillingClient().launchBillingFlow(activity, params);
    }
}
