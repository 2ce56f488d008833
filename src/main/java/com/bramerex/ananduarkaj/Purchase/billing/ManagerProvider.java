/*
 * Supplies the shared PurchaseManager that products use to launch billing flows.
 */
package com.bramerex.ananduarkaj.Purchase.billing;

public interface ManagerProvider {
    PurchaseManager getPurchaseManager();
}
