/*
 * A subscription ("subs") product bought with the first offer token from its details.
 */
package com.bramerex.ananduarkaj.Purchase.product;

import com.bramerex.ananduarkaj.Purchase.billing.ManagerProvider;

public class YearlySubscription extends BaseProduct {

    public YearlySubscription(ManagerProvider host) {
        super(host);
    }

    @Override
    public String getProductType() {
        return "subs";
    }

}
