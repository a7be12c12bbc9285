// Stand-in for Google Play Billing Library's SkuDetailsResponseListener.
package app.billing;

import java.util.List;

/** Answer of a SKU details query; items is null on an error. */
public interface PurchaseQueryListener {
    void onPurchasesQueried(BillingStatus result, List<PurchaseItem> items);
}
