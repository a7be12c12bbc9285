/*
 * On click, either shares the sticker at the given adapter position through the displayer's
 * listener or, when access is denied, opens the "Subscription" screen in MainActivity.
 */
package app.purchase

import android.os.Bundle
import android.view.View
import app.dialog.AppHelper
import app.dialog.PackRepository
import com.zenrerio.stickerpacks.Main.MainActivity

class ShareClickListener(private val adapter: StickerAdapter, private val sticker: PackRepository.Sticker,
                         private val pack: PackRepository.StickerPack, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {

        // Access is allowed when showAll is set, or when both the sticker and the pack are free or
        // the user is subscribed. For example, a free sticker in a premium pack, with no
        // subscription and showAll off, opens the subscription screen.
        if (((sticker.isPremium && adapter.getIsSubscribed())||(!sticker.isPremium)) && ((!pack.isPremium) || (pack.isPremium && adapter.getIsSubscribed())) || adapter.getShowAll()) {

            // Shares the adapter's item at position, not the sticker field. Nothing happens if no
            // listener is set.
            adapter.displayer.listener?.onEvent("Share", adapter.stickers.get(position))

        } else {
            val context = AppHelper.currentActivity()
            (context as MainActivity).openFragment("Subscription", Bundle())
        }
    }
}
