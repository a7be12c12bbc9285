// Stand-in for Google Play Billing Library's PurchaseHistoryResponseListener.
package app.billing;

import java.util.List;

/** Answer of a purchase history query; records is null on an error. */
public interface HistoryListener {
    void onHistory(BillingStatus result, List<PurchaseRecord> records);
}
