/*
 * Callable that queries purchase items for one SKU type and SKU list through the connection. It
 * then posts a PurchaseDeliveryTask holding the result through the connection's post method. It
 * always returns null, because the result reaches the listener only through the posted task.
 */
package app.billing;

import java.util.List;
import java.util.concurrent.Callable;

public class QueryPurchasesTask implements Callable {

    public final BillingConnection client;
    public final String skuType;
    public final List skus;
    public final PurchaseQueryListener listener;

    public QueryPurchasesTask(final BillingConnection client,
                              final String skuType,
                              final List skus,
                              final PurchaseQueryListener listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Object call() {
        final PurchaseItem.QueryResult result = client.queryPurchaseItems(skuType, skus);
        client.post(new PurchaseDeliveryTask(this,
                result));
        return null;
    }
}
