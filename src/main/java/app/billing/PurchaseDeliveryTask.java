/*
 * Runnable that turns a purchase item query result into a BillingStatus by copying its response
 * code and debug message. It then passes that status and the result's items to the listener of the
 * QueryPurchasesTask that produced the result.
 */
package app.billing;

import app.dialog.PurchaseQueryCallback;

import java.util.List;

public class PurchaseDeliveryTask implements Runnable {

    public final QueryPurchasesTask task;
    public final PurchaseItem.QueryResult result;

    public PurchaseDeliveryTask(final QueryPurchasesTask task,
                                final PurchaseItem.QueryResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // The cast on delivery requires this listener to implement PurchaseQueryCallback.
        final PurchaseQueryListener listener = task.listener;
        final BillingStatus.Builder builder = BillingStatus.newBuilder();
        builder.responseCode = result.responseCode;
        builder.debugMessage = result.debugMessage;
        final BillingStatus status = builder.build();
        final List<PurchaseItem> items = result.items;
        ((PurchaseQueryCallback) listener).onPurchasesQueried(status, items);
    }

}
