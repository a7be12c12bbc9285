/*
 * On click, builds purchase flow parameters for the given SKU and checks what the shared billing
 * client supports. It then asks the billing service for a buy intent, with a 5000 ms timeout, and
 * waits for the answer. A zero response code starts ProxyBillingActivity with the returned pending
 * intent and the client's result receiver. A nonzero code goes to the client's purchases-updated
 * listener. Local validation, timeout and connection failures go through dispatchResult instead.
 * Whatever the outcome, it then logs "subscription_purchase_started" to both analytics loggers.
 */
package app.purchase

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.billing.BillingConnection as BillingClientImpl
import app.billing.util.BillingIntentParser as BillingHelper
import app.billing.BillingStatus as BillingResult
import app.billing.BillingStatuses as BillingResults
import app.billing.BuyIntent
import app.billing.BuyIntentCallable
import app.billing.BuyIntentWithParams
import app.billing.FlowParams
import app.billing.PurchaseItem as SkuDetails
import app.dialog.Analytics
import app.dialog.AppHelper
import app.dialog.BillingManager
import com.android.billingclient.api.ProxyBillingActivity
import com.zenrerio.stickerpacks.Main.MainActivity
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class PurchaseClickListener(private val skuDetails: SkuDetails) : View.OnClickListener {

    override fun onClick(v: View?) {
        // All parameters except the SKU are fixed to their empty defaults. Because of that, the
        // old-SKU and extra-params checks below can only be triggered by a rewarded item.
        val params = FlowParams().apply {
            this.skuDetails = this@PurchaseClickListener.skuDetails
            this.oldSku = null
            this.accountId = null
            this.vr = false
            this.prorationMode = 0
            this.developerId = null
        }
        // Both casts run before any check and throw if the billing client or the current activity
        // has another type, so this listener only works inside MainActivity.
        val client = BillingManager.billingClient as BillingClientImpl
        val context = AppHelper.currentActivity()
        val activity: MainActivity = context as MainActivity
        // Only failures are dispatched back to the client
        var billingResult: BillingResult? = null
        if (client.isAvailable()) {

            val skuType = params.skuDetails?.type
            val sku = params.skuDetails?.sku
            // An item counts as rewarded when its JSON has a "rewardToken" key. A missing
            // skuDetails or JSON gives false.
            val isRewarded = params.skuDetails?.json?.has("rewardToken") ?: false
            // The checks run in order, and the first one that fails sets the result and skips the
            // rest. For example, a "subs" SKU on a client without subscription support ends with
            // ERROR_SUBSCRIPTIONS_UNSUPPORTED and never builds a request.
            if (sku == null) {
                BillingHelper.logWarn("BillingClient", "Please fix the input params. " + "SKU can't be null.");
                billingResult = BillingResults.ERROR_NO_SKU
            } else if (skuType == null) {
                BillingHelper.logWarn("BillingClient", "Please fix the input params. " + "SkuType can't be null.");
                billingResult = BillingResults.ERROR_NO_SKU_TYPE
            } else if (skuType == "subs" && !client.subscriptionsSupported) {
                BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.");
                billingResult = BillingResults.ERROR_SUBSCRIPTIONS_UNSUPPORTED
            } else {
                val hasOldSku = params.oldSku != null
                if (hasOldSku && !client.subscriptionsUpdateSupported) {
                    BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions update.");
                    billingResult = BillingResults.ERROR_SUBSCRIPTIONS_UPDATE_UNSUPPORTED
                } else if ((params.vr || params.accountId != null || params.developerId != null || params.prorationMode != 0
                            ) && !client.extraParamsSupported
                    || isRewarded && !client.extraParamsSupported
                ) {
                    BillingHelper.logWarn(
                        "BillingClient",
                        "Current client doesn't support extra params for buy intent."
                    );
                    billingResult = BillingResults.ERROR_EXTRA_PARAMS_UNSUPPORTED
                } else {
                    BillingHelper.logVerbose(
                        "BillingClient", "Constructing buy intent for " + sku + ", item type: "
                                + skuType
                    );
                    // There are three kinds of request. With extra-params support, a
                    // BuyIntentCallable carries an extras bundle. Without it, BuyIntentWithParams
                    // is used when an old SKU is set, and a plain BuyIntent is used otherwise.
                    // Each is submitted with the same 5000 ms value.
                    val future = if (client.extraParamsSupported) {
                        val subscriptionV2Support = client.subscriptionsV2
                        val pendingPurchaseSupport = client.pendingPurchases
                        // Each key is added only when its value is set or non-empty. For a plain,
                        // non-rewarded SKU the bundle holds the library version and, at most,
                        // enablePendingPurchases and skuDetailsToken.
                        val extraParams = Bundle()
                        extraParams.putString("playBillingLibraryVersion", client.playBillingVersion)
                        if (params.prorationMode != 0) {
                            extraParams.putInt("prorationMode", params.prorationMode);
                        }
                        if (!TextUtils.isEmpty(params.accountId)) {
                            extraParams.putString("accountId", params.accountId);
                        }
                        if (params.vr) {
                            extraParams.putBoolean("vr", true);
                        }
                        if (!TextUtils.isEmpty(params.oldSku)) {
                            extraParams.putStringArrayList(
                                "skusToReplace", ArrayList(
                                    listOf(params.oldSku)
                                )
                            );
                        }
                        if (!TextUtils.isEmpty(params.developerId)) {
                            extraParams.putString(
                                "developerId",
                                params.developerId
                            );
                        }
                        // Pending purchases are requested only when the client reports both
                        // subscriptionsV2 and pendingPurchases.
                        if (subscriptionV2Support && pendingPurchaseSupport) {
                            extraParams.putBoolean("enablePendingPurchases", true);
                        }
                        // optString returns an empty string when the key is absent, so the token
                        // is added only when the JSON really contains one.
                        val skuDetailsToken = params.skuDetails!!.json.optString("skuDetailsToken")
                        if (!skuDetailsToken.isEmpty()) {
                            extraParams.putString("skuDetailsToken", skuDetailsToken);
                        }
                        if (isRewarded) {
                            val rewardToken = params.skuDetails!!.json.optString("rewardToken")
                            extraParams.putString("rewardToken", rewardToken);
                            // These two values are forwarded only for rewarded items, and each one
                            // only when it is nonzero.
                            if (client.childDirected != 0) {
                                extraParams.putInt(
                                    "childDirected",
                                    client.childDirected
                                );
                            }
                            if (client.underAgeOfConsent != 0) {
                                extraParams.putInt(
                                    "underAgeOfConsent",
                                    client.underAgeOfConsent
                                );
                            }
                        }
                        // The API version is 9 with subscriptionsV2, otherwise 7 when vr is set,
                        // otherwise 6. Since vr is fixed to false above, the result here is always
                        // 9 or 6.
                        val apiVersion = if (client.subscriptionsV2) 9 else if (params.vr) 7 else 6
                        client.executeAsync(
                            BuyIntentCallable(
                                client, apiVersion, sku, skuType, extraParams
                            ), 5000L, null
                        )
                    } else {
                        client.executeAsync(
                            if (hasOldSku) {
                                BuyIntentWithParams(client, params, sku)
                            } else {
                                BuyIntent(client, sku, skuType)
                            }, 5000L, null
                        )
                    }
                    try {
                        // get blocks the calling thread, which here is the click handler, for up
                        // to 5000 ms while it waits for the bundle.
                        val buyIntentBundle = future.get(5000L, TimeUnit.MILLISECONDS)
                        val responseCode = BillingHelper.getResponseCodeFromBundle(buyIntentBundle, "BillingClient");
                        val debugMessage = BillingHelper.getDebugMessageFromBundle(buyIntentBundle, "BillingClient");
                        // A response code of 0 means a buy intent was returned. Any other code is
                        // passed to the listener together with the bundle's debug message.
                        if (responseCode != 0) {
                            BillingHelper.logWarn(
                                "BillingClient", "Unable to buy item, Error response code: "
                                        + responseCode
                            );
                            val result = BillingResult.newBuilder()
                            result.responseCode = responseCode
                            result.debugMessage = debugMessage
                            val errorResult = result.build()
                            client.responseHandler.listener.onPurchasesUpdated(errorResult, null)
                        } else {
                            // The proxy activity gets the client's result receiver, so the
                            // purchase outcome flows back to the client, and it gets the
                            // BUY_INTENT pending intent taken from the bundle.
                            val intent = Intent(
                                activity,
                                ProxyBillingActivity::class.java
                            )
                            intent.putExtra(
                                "result_receiver",
                                client.resultReceiver
                            );
                            intent.putExtra(
                                "BUY_INTENT",
                                buyIntentBundle.getParcelable<PendingIntent>("BUY_INTENT")
                            );
                            activity.startActivity(intent)
                        }
                    } catch (e: TimeoutException) {
                        BillingHelper.logWarn(
                            "BillingClient", "Time out while launching billing flow: ; "
                                    + "for sku: " + sku + "; try to reconnect"
                        );
                        billingResult = BillingResults.ERROR_TIMEOUT
                    } catch (e: CancellationException) {
                        BillingHelper.logWarn(
                            "BillingClient", "Time out while launching billing flow: ; "
                                    + "for sku: " + sku + "; try to reconnect"
                        );
                        billingResult = BillingResults.ERROR_TIMEOUT
                    } catch (e: Exception) {
                        BillingHelper.logWarn(
                            "BillingClient", "Exception while launching billing flow: ; "
                                    + "for sku: " + sku + "; try to reconnect"
                        );
                        billingResult = BillingResults.ERROR_NOT_CONNECTED
                    }
                }
            }
        } else {
            // When the client is not available, no request is made at all.
            billingResult = BillingResults.ERROR_NOT_CONNECTED
        }
        if (billingResult != null) {
            client.dispatchResult(billingResult)
        }

        // This runs on every path, including failures. The product_id value holds the item's whole
        // original JSON, not only the SKU id.
        val parameters = Bundle()
        parameters.putString("product_id", skuDetails.originalJson)
        Analytics.firebaseAnalytics.logEvent("subscription_purchase_started", parameters)
        Analytics.logger.logEvent("subscription_purchase_started", parameters)
    }
}
