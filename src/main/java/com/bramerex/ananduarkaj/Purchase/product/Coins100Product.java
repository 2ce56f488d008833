/*
 * A one-time ("inapp") product whose purchase override passes straight to BaseProduct.purchase, so
 * it launches the same single-product flow without an offer token.
 */
package com.bramerex.ananduarkaj.Purchase.product;

import android.app.Activity;

import com.android.billingclient.api.ProductDetails;
import com.bramerex.ananduarkaj.Purchase.billing.ManagerProvider;

public class Coins100Product extends BaseProduct {

    public Coins100Product(ManagerProvider host) {
        super(host);
    }

    @Override
    public String getProductType() {
        return "inapp";
    }

    @Override
    public void purchase(Activity activity, ProductDetails details) {
        super.purchase(activity, details);
    }

}
