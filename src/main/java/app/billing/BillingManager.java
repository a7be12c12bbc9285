/*
 * Holds an Android context and a broadcast receiver that parses each received billing intent into
 * a status and a list of purchase records, then passes both to the listener given at construction.
 */
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.billing.util.BillingIntentParser;

import java.util.List;

public class BillingManager {

    public final Context context;
    public final PurchaseReceiver receiver;

    public BillingManager(final Context context, final PurchaseUpdateListener listener) {
        this.context = context;
        // The receiver is an inner class, so it keeps a reference to this manager; its private
        // constructor means only this class can create it.
        this.receiver = new PurchaseReceiver(listener);
    }

    public class PurchaseReceiver extends BroadcastReceiver {

        public boolean registered;
        public final PurchaseUpdateListener listener;

        private PurchaseReceiver(final PurchaseUpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The status is read from the intent itself under a fixed tag, while the purchases are
            // read from its extras bundle.
            final BillingStatus result = BillingIntentParser.getResult(intent,
                    "BillingBroadcastManager");
            final List<PurchaseRecord> purchases = BillingIntentParser.getPurchases(intent.getExtras());
            listener.onPurchasesUpdated(result, purchases);
        }
    }
}
