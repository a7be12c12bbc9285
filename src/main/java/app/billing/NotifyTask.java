/*
 * Runnable that reports an error status and null records to a history listener, which must
 * implement PurchaseDialog.HistoryCallback.
 */
package app.billing;

import app.dialog.PurchaseDialog;

public class NotifyTask implements Runnable {

    public final HistoryListener listener;

    public NotifyTask(final BillingConnection client,
                      final HistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((PurchaseDialog.HistoryCallback) listener).onHistory(BillingStatuses.ERROR, null);
    }

}
