/*
 * Maps product ID strings to product objects that share one host, lists the IDs of a given type,
 * and dispatches a purchase to the product matching the ID in the ProductDetails.
 */
package com.bramerex.ananduarkaj.Purchase.product;

import android.app.Activity;

import com.android.billingclient.api.ProductDetails;
import com.bramerex.ananduarkaj.Purchase.billing.ManagerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductRegistry {
    private final Map<String, BaseProduct> products;

    public ProductRegistry(ManagerProvider host) {
        this.products = new HashMap<>();
        this.products.put("100_coins",new Coins100Product(host));

        this.products.put("gold_monthly1", new MonthlySubscription(host));
        this.products.put("gold_yearly", new YearlySubscription(host));

        this.products.put("50_coins",new Coins50Product(host));


    }

    /**
     * Filters by exact type string: "subs" yields gold_monthly1 and gold_yearly, and "inapp"
     * yields 100_coins and 50_coins, in HashMap order, which is unspecified.
     */
    public final List<String> getProductIdsByType(String productType) {
        List<String> productIds = new ArrayList<>();
        for (String productId : products.keySet()) {
            if (products.get(productId).getProductType().equals(productType)) {
                productIds.add(productId);
            }
        }
        return productIds;
    }

    public void purchase(Activity activity, ProductDetails details) {
        // An ID not registered in the constructor makes get return null, and the call then throws
        // NullPointerException.
        this.products.get(details.getProductId()).purchase(activity, details);
    }
}
