/*
 * Callable that queries purchase history for one SKU and posts a DeliverResultTask with the
 * outcome through the connection. It returns null, since the listener receives the result only
 * through that task.
 */
package app.billing;

import java.util.concurrent.Callable;

public class QueryTask implements Callable {

    public final BillingConnection client;
    public final String sku;
    public final HistoryListener listener;

    @Override
    public Object call() {
        client.post(new DeliverResultTask(this, client.queryHistory(sku)));
        return null;
    }

    public QueryTask(final BillingConnection client,
                     final String sku,
                     final HistoryListener listener) {
        this.client = client;
        this.sku = sku;
        this.listener = listener;
    }

}
