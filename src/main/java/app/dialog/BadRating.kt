/*
 * Wires up the close actions for a feedback dialog: one listener dismisses the dialog and logs a
 * cancel event, and the other dismisses it, opens the Contact screen on the current activity and
 * logs a contact-us event.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import com.wefyns.customdialog.CustomDialog as Dialog
import com.zenrerio.stickerpacks.Main.MainActivity

class BadRating(var dialog: Dialog) {

    class FeedbackClickListener(owner: BadRating) : View.OnClickListener {

        private var mOwner: BadRating = owner

        override fun onClick(v: View) {
            mOwner.dialog.dismiss()

            Analytics.logEvent("feedback_popup_cancel", null)
        }

    }

    class FeedbackClickListener2(owner: BadRating) : View.OnClickListener {

        private var mOwner: BadRating = owner

        override fun onClick(v: View) {
            mOwner.dialog.dismiss()
            // The current activity must be a MainActivity, or this cast throws ClassCastException.
            val activity =
                AppHelper.currentActivity() as MainActivity
            activity.openFragment("Contact", Bundle())

            Analytics.logEvent("feedback_popup_contact_us", null)
        }

    }
}
