/*
 * When the hint button is clicked, the listener stores 1 under the preference key named by the
 * chromeInstruction string resource, then dismisses the dialog.
 */
package app.dialog

import android.view.View
import android.widget.Button
import com.wefyns.customdialog.CustomDialog as Dialog
import com.zenrerio.stickerpacks.R

class ChromeDialog(var dialog: Dialog) {

    class ChromeHintClickListener(private val button: Button, owner: ChromeDialog) : View.OnClickListener {

        private var mOwner: ChromeDialog = owner

        override fun onClick(v: View) {
            val editor = AppHelper.preferences.edit()
                .apply {
                    putInt(button.context.getString(R.string.chromeInstruction), 1)
                }
            // apply() writes the edit in the background and does not wait for the disk write to
            // finish.
            editor.apply()
            mOwner.dialog.dismiss()
        }

    }
}
