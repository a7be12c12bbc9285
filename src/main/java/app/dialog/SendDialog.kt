/*
 * Holds a dialog and the sticker it currently shows. The catalog-link listener dismisses the
 * dialog, asks the hosting context to open that sticker's pack through ICatalogCallBack, and logs
 * a view_full_pack event.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import app.callbacks.ICatalogCallBack
import app.dialog.PackRepository.Sticker
import com.wefyns.customdialog.CustomDialog as Dialog

class SendDialog(var dialog: Dialog) {

    ////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////

    var sticker: Sticker? = null

    ///////////////////////////////////////////////////////////////////////////
    // Handlers
    ///////////////////////////////////////////////////////////////////////////


    class CatalogLinkClickListener(private val textView: TextView, owner: SendDialog) : View.OnClickListener {

        private var mOwner: SendDialog = owner

        override fun onClick(v: View) {
            mOwner.dialog.dismiss()
            // The text view's context must implement ICatalogCallBack, or this cast throws
            // ClassCastException.
            val manager = textView.context as ICatalogCallBack
            // If no sticker is set, or the sticker has no packId, the "original" pack is opened.
            manager.onPair("Pack",
                mOwner.sticker?.packId ?: "original")

            Analytics.logEvent("view_full_pack", null)
        }

    }



}
