/*
 * Shows a promotional entry in a dialog and turns taps on it into results for the current
 * activity. bannerSetupAction styles and shows the dialog according to the entry's display type,
 * then logs an event built from the entry's fields. bannerImageAction fills a second image view
 * with the background picture. BannerActionListener maps the entry's action to a "pack", "url" or
 * "premium" result, with fallbacks when values are missing. The two close listeners dismiss the
 * dialog, and only one of them logs. All the handlers reach the dialog and the entry through their
 * Banner owner.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import app.callbacks.IBannerCallBack
import app.dialog.PackRepository.Banner as PackEntry
import com.wefyns.customdialog.CustomDialog as Dialog
import com.zenrerio.stickerpacks.R

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

class Banner constructor(val manager: DialogManager, var dialog: Dialog, banner: PackEntry) {

    /**
     * This is private, but the nested listener classes read it through owner, because Kotlin lets
     * nested classes see the outer class's private members.
     */
    private var banner: PackEntry = banner

    val bannerSetupAction: (ImageView) -> Unit = { view ->
        dialog.view.findViewById<RelativeLayout>(R.id.Dialog_MainLay)
            ?.setBackgroundResource(0)
        view.setImageBitmap(
            AppHelper.bitmapStore.getBitmap(banner.imageUrl ?: ""))
        when (banner.displayType) {
            "popup" -> {
                // Only the "popup" type routes the back button through the manager and centres the
                // dialog over a half-dimmed background; a displayType matching neither branch gets
                // no extra styling.
                manager.setBackButtonListenerInDialog(dialog)
                dialog.alignCenter()
                dialog.setDimAmount(0.5f)
                dialog.prepare()
            }
            "banner" -> {
                // The cast requires the dialog view's layout params to be RelativeLayout params,
                // or it throws; the bottom-alignment rule pins the banner to its parent's bottom
                // edge.
                val params = (dialog.view.layoutParams as RelativeLayout.LayoutParams)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                dialog.view.layoutParams = params
            }
        }
        dialog.setMargins(24, 24, 24, 72)
        dialog.show()
        Analytics.logEvent(
            "banner_" + banner.action,
            Bundle().apply {
                // Each key is added only when its value is non-null, so the event carries just the
                // fields this entry has.
                banner.id?.let { putString("banner_id", it) }
                banner.displayType?.let { putString("display_type", it) }
                banner.pack?.let { putString("pack", it) }
                banner.url?.let { putString("url", it) }
                banner.purchaseId?.let { putString("purchaseId", it) }
                banner.discount()?.let { putLong("discount", it) }
                banner.price?.let { putDouble("price", it) }
            }
        )
    }

    val bannerImageAction: (ImageView) -> Unit = { view ->
        view.setImageBitmap(
            AppHelper.bitmapStore.getBitmap(banner.backgroundUrl ?: ""))
    }

    ////////////////////////////////////////////////////////////////
    // Action Handler
    ////////////////////////////////////////////////////////////////

    class BannerActionListener(private val button: Button,
                               private val owner: Banner
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            owner.dialog.dismiss()
            val activity = AppHelper.currentActivity() as IBannerCallBack
            // The action is compared with type strings held on the entry itself; an action that
            // matches none of them only dismisses the dialog and sends no result.
            if (owner.banner.action == owner.banner.packType) {
                activity.onResult("pack", Bundle().apply {
                    // A missing pack falls back to "original", a missing URL to the siteLink
                    // string resource, and a missing purchase id to the literal text "null".
                    putString("key", owner.banner.pack ?: "original")
                })
            } else if (owner.banner.action == owner.banner.urlType) {
                activity.onResult("url", Bundle().apply {
                    putString("key", owner.banner.url ?: button.context.getString(R.string.siteLink))
                })
            } else if (owner.banner.action == owner.banner.premiumType || owner.banner.action == owner.banner.offerType) {
                activity.onResult("premium", Bundle().apply {
                    putString("key", owner.banner.purchaseId ?: "null")
                })
            }
        }
    }

////////////////////////////////////////////////////////////////
// Close Handler
////////////////////////////////////////////////////////////////

    class BannerDismissListener(private val owner: Banner
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            owner.dialog.dismiss()
        }
    }

    class BannerCloseListener(private val owner: Banner
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            owner.dialog.dismiss()
            val bundle = Bundle().apply {
                putString("banner_id", owner.banner.id)
                putString("display_type", owner.banner.displayType)
            }
            // The event is logged to two sinks; only the first event name has the action appended.
            Analytics.firebaseAnalytics.logEvent("banner_close_" + owner.banner.action, bundle)
            Analytics.logger.logEvent("banner_close_", bundle)
        }
    }

}
