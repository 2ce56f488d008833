/*
 * A one-time ("inapp") product bought through BaseProduct's flow with no offer token.
 */
package com.bramerex.ananduarkaj.Purchase.product;

import com.bramerex.ananduarkaj.Purchase.billing.ManagerProvider;

public class Coins50Product extends BaseProduct {

    public Coins50Product(ManagerProvider host) {
        super(host);
    }

    @Override
    public String getProductType() {
        return "inapp";
    }

}
