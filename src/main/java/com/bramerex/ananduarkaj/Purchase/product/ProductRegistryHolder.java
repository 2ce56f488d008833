/*
 * Creates one ProductRegistry bound to the given provider and keeps it for reuse.
 */
package com.bramerex.ananduarkaj.Purchase.product;

import com.bramerex.ananduarkaj.Purchase.billing.ManagerProvider;

public class ProductRegistryHolder {
    private final ProductRegistry registry;

    public ProductRegistryHolder(ManagerProvider manager) {
        this.registry = new ProductRegistry(manager);
    }

    public ProductRegistry getRegistry() {
        return registry;
    }
}
