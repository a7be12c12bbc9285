/*
 * Builds a subscription screen whose layout depends on a premium flag read from Realm when the
 * fragment is created. For non-subscribers it queries the billing client for week, month and year
 * subscription products, plus one optional product id passed in the "key" argument. When details
 * arrive, merger sorts them into three period groups, and the prices adapter shows them because it
 * holds the same list. Subscribers instead get a coupon-copy button and a link back to the
 * catalog. Both layouts share a toolbar whose left icon pops the back stack.
 */
package app.settings

import app.purchase.PricesAdapter
import app.purchase.SubscriptionAdapter
import app.dialog.Analytics
import app.dialog.PurchaseQueryCallback as BillingCallback
import app.dialog.BillingManager
import app.model.ToggleModel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import app.billing.PurchaseItem as SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.material.bottomsheet.BottomSheetBehavior

import com.zenrerio.stickerpacks.Main.MainActivity
import com.zenrerio.stickerpacks.R

import io.realm.Realm

import java.util.ArrayList

class SubscriptionFragment : Fragment() {

    /**
     * The introduction manager and adapter are kept as fields so the scroller click can scroll the
     * list and read its item count.
     */
    private lateinit var viewManagerIntroduction: RecyclerView.LayoutManager
    private lateinit var viewAdapterIntroduction: RecyclerView.Adapter<*>
    private lateinit var viewManagerPrices: RecyclerView.LayoutManager
    private lateinit var viewAdapterPrices: RecyclerView.Adapter<*>
    private lateinit var recyclerViewPrices: RecyclerView
    /**
     * This is read once at construction, so a later change to the stored flag shows only in a new
     * fragment. At least one ToggleModel record must exist, or findFirst()!! throws.
     */
    val isSubscribe: Boolean = Realm.getDefaultInstance().where(ToggleModel::class.java).findFirst()!!.isPremium
    /**
     * This holds one inner list per period, in the order week, month, year. The same instance is
     * passed to PricesAdapter, so clearing and refilling it changes what the prices list displays.
     */
    val skuDetailsArrayList  = ArrayList<ArrayList<SkuDetails>>()

    /**
     * Keeps the products whose description in BillingManager.productDescriptions contains the
     * period, ignoring case. For example, "Weekly access" matches "week", and a product with no
     * description is dropped.
     */
    fun merger(skuDetailsList: List<SkuDetails>, period: String): ArrayList<SkuDetails> {
        val tempSkuDetailsList = ArrayList<SkuDetails>()
        skuDetailsList.forEach {
            if (BillingManager.productDescriptions[it.sku]?.lowercase()?.contains(period.lowercase()) == true) {
                tempSkuDetailsList.add(it)
            }
        }
        // This runs once per period group, so after a full load the year group is the last list
        // passed.
        BillingManager.setOfferedSkus(tempSkuDetailsList)
        return tempSkuDetailsList
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = if (!isSubscribe) {
            val bundl: Bundle? = this.arguments

            var extraProductIDs: List<String>? = null
            // A "key" argument adds exactly one product id to the query.
            if (bundl != null && bundl.getString("key") != null) {
                val key = bundl.getString("key")
                extraProductIDs = listOf(key!!)
            }
            // Clearing first means a repeated load replaces the three groups instead of adding
            // more.
            val onSkuDetailsLoaded: (List<SkuDetails>) -> Unit = { skuDetailsList ->
                // Filter skuDetails
                skuDetailsArrayList.clear()
                skuDetailsArrayList.add(merger(skuDetailsList, "week"))
                skuDetailsArrayList.add(merger(skuDetailsList, "month"))
                skuDetailsArrayList.add(merger(skuDetailsList, "year"))
                viewAdapterPrices.notifyDataSetChanged()
            }
            val subscribtionProductIDs = arrayListOf("com.zenrerio.stickerpacks.week", "com.zenrerio.stickerpacks.month", "com.zenrerio.stickerpacks.year")
            if (extraProductIDs != null) {
                subscribtionProductIDs.addAll(extraProductIDs)
            }
            // Every id, including the extra one, is queried as a subscription.
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(subscribtionProductIDs)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            BillingManager.billingClient.querySkuDetailsAsync(params, BillingCallback(onSkuDetailsLoaded))
            inflater.inflate(R.layout.subscriotion_conteiner, container, false).apply {
                val scrollView = this.findViewById<ScrollView>(R.id.Subscription_Bottom_Sheet)
                val behavior = BottomSheetBehavior.from(scrollView)
                // With hiding disabled, dragging the sheet down cannot dismiss it.
                behavior.isHideable = false

                // Introduction from RecyclerView
                viewManagerIntroduction = LinearLayoutManager(this@SubscriptionFragment.context)
                viewAdapterIntroduction = SubscriptionAdapter()
                this.findViewById<RecyclerView>(R.id.Subscription_RecyclerView).apply {
                    setHasFixedSize(true)
                    layoutManager = viewManagerIntroduction
                    adapter = viewAdapterIntroduction
                }

                // Prices
                viewManagerPrices = LinearLayoutManager(this@SubscriptionFragment.context)
                viewAdapterPrices = PricesAdapter(skuDetailsArrayList)
                recyclerViewPrices = this.findViewById<RecyclerView>(R.id.Subscription_Bottom_Sheet_RecyclerView).apply {
                    setHasFixedSize(true)
                    layoutManager = viewManagerPrices
                    adapter = viewAdapterPrices
                }

                // Each tap scrolls the introduction one item further, starting over past the last item
                var counter = -1
                // The counter belongs to this inflated view, so a recreated view starts again from
                // the first item.
                this.findViewById<ImageView>(R.id.Subscription_RecyclerView_Scroller).setOnClickListener {
                    // The scroll runs 200 ms after the tap, but the analytics events below are
                    // logged at the moment of the tap.
                    Handler().postDelayed({
                        counter = counter + 1
                        this@SubscriptionFragment.viewManagerIntroduction.scrollToPosition(counter)
                        // With 5 introduction items, taps scroll to 0, 1, 2, 3, 4 and then
                        // wrap to 0.
                        counter = if (counter >= this@SubscriptionFragment.viewAdapterIntroduction.itemCount - 1) -1 else counter
                    }, 200)
                    // The same event name is sent to both analytics sinks.
                    Analytics.firebaseAnalytics.logEvent("subscription_scroll_fown", null)
                    Analytics.logger.logEvent("subscription_scroll_fown", null)
                }
            }

        } else inflater.inflate(R.layout.subscription_exist, container, false).apply {
            // Inside apply, text is this button's own label, so the copied coupon is whatever the
            // button displays.
            this.findViewById<Button>(R.id.Subscription_Welcome_Btn).apply {
                setOnClickListener { view ->
                    val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText("label", text)
                    clipboard?.setPrimaryClip(clip)
                    Toast.makeText(view.context, "Coupone Copied", Toast.LENGTH_SHORT).show()
                }
            }
            this.findViewById<Button>(R.id.Subscription_Catalog).apply {
                // The cast requires the host activity to be MainActivity; it then switches to the
                // home menu item.
                setOnClickListener {
                    ( context as MainActivity).selectMenuItem(R.id.Main_Menu_Home)
                }
            }
        }
        // Both layouts must contain Toolbar_Caption and Toolbar_left, since these lookups run
        // whichever branch was inflated.
        view.findViewById<TextView>(R.id.Toolbar_Caption).apply { text = context.getString(R.string.SubscriptionCaption) }
        view.findViewById<ImageView>(R.id.Toolbar_left).apply {
            setOnClickListener {
                // If the fragment is detached, activity is null and the tap does nothing.
                this@SubscriptionFragment.activity?.supportFragmentManager?.popBackStack()
            }
            visibility = View.VISIBLE
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
