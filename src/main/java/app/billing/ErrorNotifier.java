/*
 * Runnable that reports an error status with a null purchase list; the listener must implement
 * PurchaseQueryCallback, or run throws ClassCastException.
 */
package app.billing;

import app.dialog.PurchaseQueryCallback;

public class ErrorNotifier implements Runnable {

    public final PurchaseQueryListener listener;

    public ErrorNotifier(final BillingConnection client,
                         final PurchaseQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((PurchaseQueryCallback) listener).onPurchasesQueried(BillingStatuses.ERROR, null);
    }

}
