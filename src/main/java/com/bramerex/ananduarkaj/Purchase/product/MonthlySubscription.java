/*
 * A subscription ("subs") product; BaseProduct attaches its first offer token when buying.
 */
package com.bramerex.ananduarkaj.Purchase.product;

import com.bramerex.ananduarkaj.Purchase.billing.ManagerProvider;

public class MonthlySubscription extends BaseProduct {
    public MonthlySubscription(ManagerProvider host) {
        super(host);
    }

    @Override
    public String getProductType() {
        return "subs";
    }
}
