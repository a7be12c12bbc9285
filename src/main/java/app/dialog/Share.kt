/*
 * Handles the two choices of a share prompt. The first dismisses the dialog and logs share_later.
 * The second saves the launcher icon as icon.png, shares its URI with the settings share text, and
 * logs share_now.
 */
package app.dialog

import android.view.View
import androidx.core.content.ContextCompat
import com.wefyns.customdialog.CustomDialog as Dialog
import com.zenrerio.stickerpacks.R

class Share(val manager: DialogManager, var dialog: Dialog) {

    class ShareClickListener(private val owner: Share) : View.OnClickListener {
        override fun onClick(v: View) {
            owner.dialog.dismiss()
            Analytics.logEvent("share_later", null)
        }
    }

    class ShareClickListener2(private val owner: Share) : View.OnClickListener {
        /**
         * Unlike the first choice, this handler does not dismiss the dialog itself.
         */
        override fun onClick(v: View) {
            val context = AppHelper.context
            val drawable =
                ContextCompat.getDrawable(context, R.drawable.ic_launcher)!!
            val bitmap = AppHelper.toBitmap(drawable)
            val fileName = "icon.png"
            val uri = AppHelper.saveImage(bitmap, fileName)
            val share = owner.manager.context.getString(R.string.SettingsListShareText)
            AppHelper.share(uri, share, "")
            Analytics.logEvent("share_now", null)
        }
    }

}
