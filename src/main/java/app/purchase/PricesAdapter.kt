package app.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BillingManager
import com.zenrerio.stickerpacks.R
import app.billing.PurchaseItem as SkuDetails

/**
 * The subscription prices: one row per period (week, month, year) showing the price of the
 * period's first loaded product; its buy button purchases that product. A row without a product
 * shows no price, and its buy button tells why nothing can be bought.
 */
class PricesAdapter(private val rows: ArrayList<ArrayList<SkuDetails>>) :
    RecyclerView.Adapter<PricesAdapter.PriceViewHolder>() {

    private val periods = intArrayOf(R.string.SubscriptionWeek, R.string.SubscriptionMonth, R.string.SubscriptionYear)

    class PriceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val period: TextView = view.findViewById(R.id.Subscription_Price_Period)
        val price: TextView = view.findViewById(R.id.Subscription_Price_Value)
        val buy: Button = view.findViewById(R.id.Subscription_Price_Buy)
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder =
        PriceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.subscription_price, parent, false))

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        val skuDetails = rows[position].firstOrNull()
        holder.period.setText(periods[position])
        holder.price.text = skuDetails?.price ?: ""
        holder.buy.setOnClickListener(skuDetails?.let { PurchaseClickListener(it) } ?: View.OnClickListener { v ->
            Toast.makeText(v.context, if (BillingManager.billingClient.isAvailable()) R.string.SubscriptionUnavailable
                else R.string.BillingNotConnected, Toast.LENGTH_SHORT).show()
        })
    }
}
