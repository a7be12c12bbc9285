package app.dialog

import app.billing.BillingStatus
import app.billing.HistoryListener
import app.billing.PurchaseRecord

/** The app's purchase-history side of billing. */
class PurchaseDialog {
    /** Hands a purchase history query's result on, with an empty record list on an error. */
    class HistoryCallback(private val deliver: (BillingStatus, List<PurchaseRecord>) -> Unit) : HistoryListener {
        override fun onHistory(result: BillingStatus, records: List<PurchaseRecord>?) {
            deliver(result, records.orEmpty())
        }
    }
}
