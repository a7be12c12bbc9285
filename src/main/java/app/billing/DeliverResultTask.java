/*
 * Runnable that hands a history query's status and records to the query task's listener, which
 * must implement PurchaseDialog.HistoryCallback for the cast to succeed.
 */
package app.billing;

import app.dialog.PurchaseDialog;

public class DeliverResultTask implements Runnable {

    public final QueryTask task;
    public final BillingConnection.HistoryResult result;

    public DeliverResultTask(final QueryTask task, final BillingConnection.HistoryResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        ((PurchaseDialog.HistoryCallback) task.listener).onHistory(result.status, result.records);
    }
}
