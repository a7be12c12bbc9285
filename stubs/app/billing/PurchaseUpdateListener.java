// Stand-in for Google Play Billing Library's PurchasesUpdatedListener.
package app.billing;

import java.util.List;

/** Told of every purchase outcome; purchases is null when the result carries none. */
public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingStatus result, List<PurchaseRecord> purchases);
}
