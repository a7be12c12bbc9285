package app.dialog

import app.billing.BillingStatus
import app.billing.PurchaseQueryListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import app.billing.PurchaseItem as SkuDetails

/**
 * The subscription screen's answer to a SKU details query (the screen calls it BillingCallback):
 * records each product's description in BillingManager, then hands the products on; an error
 * hands on an empty list. The client calls it on the main thread.
 */
class PurchaseQueryCallback(private val onLoaded: (List<SkuDetails>) -> Unit) : PurchaseQueryListener {
    override fun onPurchasesQueried(result: BillingStatus, items: List<SkuDetails>?) {
        val loaded = if (result.responseCode == BillingResponseCode.OK) items.orEmpty() else emptyList()
        loaded.forEach { BillingManager.productDescriptions[it.sku] = it.description }
        onLoaded(loaded)
    }
}
