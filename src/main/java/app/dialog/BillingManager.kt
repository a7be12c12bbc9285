package app.dialog

import android.content.Context
import android.util.Log
import android.widget.Toast
import app.billing.BillingStatus
import app.billing.PurchaseRecord
import app.billing.PurchaseUpdateListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.zenrerio.stickerpacks.R
import app.billing.PurchaseItem as SkuDetails

/**
 * The app's one billing client, created and connected at start, and its purchases listener: any
 * completed purchase (the app sells subscriptions only), wherever it was made, makes the user
 * premium; a pending one does not, and an error or a cancel never takes premium away.
 */
object BillingManager : PurchaseUpdateListener, BillingClientStateListener {
    private const val TAG = "BillingManager"

    lateinit var billingClient: BillingClient

    /** Description of every product the subscription screen loaded, by product id. */
    val productDescriptions = HashMap<String, String>()

    /** The products the subscription screen offers, by product id. */
    private val offeredSkus = HashMap<String, SkuDetails>()

    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
        billingClient = BillingClient.newBuilder(this.context).setListener(this).enablePendingPurchases().build()
        billingClient.startConnection(this)
    }

    /** Remembers the products the subscription screen offers. */
    fun setOfferedSkus(skuDetailsList: List<SkuDetails>) {
        skuDetailsList.forEach { offeredSkus[it.sku] = it }
    }

    override fun onPurchasesUpdated(result: BillingStatus, purchases: List<PurchaseRecord>?) {
        when (result.responseCode) {
            BillingResponseCode.OK -> if (purchases.orEmpty().any {
                    it.purchaseState == PurchaseRecord.PurchaseState.PURCHASED
                }) PremiumRepository.instance.setPremium(true)
            BillingResponseCode.USER_CANCELED -> Log.i(TAG, "Purchase cancelled")
            else -> {
                Log.w(TAG, "Purchase failed: ${result.responseCode} ${result.debugMessage}")
                Toast.makeText(context, if (result.responseCode == BillingResponseCode.SERVICE_DISCONNECTED)
                    R.string.BillingNotConnected else R.string.BillingPurchaseFailed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onBillingSetupFinished(result: BillingStatus) {
        Log.i(TAG, "Billing setup finished: ${result.responseCode} ${result.debugMessage}")
    }

    override fun onBillingServiceDisconnected() {
        Log.w(TAG, "Billing service disconnected")
    }
}
