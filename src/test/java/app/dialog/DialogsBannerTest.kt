/*
 * Runs six app starts with DialogsData.use(true) data, which holds five banners. Each of the first
 * five starts shows the next banner, b1 to b5, once. Each test checks the caption text and colour,
 * whether the dialog is aligned to the bottom, and the button colour with no colour filter. It
 * then checks what the dialog's controls do: open a screen with a key argument, or log a cancel
 * event for the price and premium banners. The dialog must be closed afterwards, and the sixth
 * start shows no banner.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.settings.SubscriptionFragment
import app.ui.shop.ShopFragment
import com.zenrerio.stickerpacks.Catalog.StickerPackFragment
import com.zenrerio.stickerpacks.Main.MainActivity
import com.zenrerio.stickerpacks.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogsBannerTest {
    companion object {
        @BeforeClass @JvmStatic fun data() = DialogsData.use(true)
    }

    /**
     * Looks the view up under the activity's root view, where the dialog views are found.
     */
    private fun text(a: MainActivity, id: Int) = a.root.findViewById<TextView>(id)

    /**
     * Clicks, then drains the looper so work posted by the click runs before the assertions.
     */
    private fun click(a: MainActivity, id: Int) {
        a.root.findViewById<View>(id).performClick()
        DialogsData.idle()
    }

    @Test
    fun eachBannerShowsOnceWithItsLookAndItsButtonRoutes() {
        // Maps a banner number to the expected fragment class and its "key" argument. Banners 3
        // and 5 are not listed because the when below handles them.
        val routes = mapOf(1 to (StickerPackFragment::class.java to "dogs"),
            2 to (ShopFragment::class.java to "http://127.0.0.1/sale"), 4 to (SubscriptionFragment::class.java to "sku.offer"))
        // One banner per start: b1..b5 in turn, each shown once.
        for (i in 1..5) {
            val a = DialogsData.start()
            assertEquals("Head b$i", text(a, R.id.Dialog_Caption).text)
            assertEquals(Color.parseColor("#112233"), text(a, R.id.Dialog_Caption).currentTextColor)
            val params = a.root.findViewById<RelativeLayout>(R.id.Dialog_MainLay).layoutParams as RelativeLayout.LayoutParams
            // In the data, b1 and b3 have displayType popup and the others banner. So only i = 2,
            // 4 and 5 carry the ALIGN_PARENT_BOTTOM rule.
            assertEquals(i != 1 && i != 3, params.rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0)
            // The button shows the data's colour, no theme tint over it.
            val button = a.root.findViewById<View>(R.id.Dialog_Button).background as GradientDrawable
            assertEquals(Color.parseColor("#FF6F00"), button.color!!.defaultColor)
            assertNull(button.colorFilter)
            when (i) {
                3 -> {
                    // b3's price 19.99 is shown as the parts "19" and "99", and priceSymbol "week"
                    // as "/week".
                    assertEquals("19", text(a, R.id.Dialog_Price1).text)
                    assertEquals("99", text(a, R.id.Dialog_Price2).text)
                    assertEquals("/week", text(a, R.id.Dialog_PriceSymbol2).text)
                    click(a, R.id.Dialog_NotNowText)
                    assertEquals("banner_cancel_price", DialogsData.lastEvent())
                }
                5 -> {
                    click(a, R.id.Dialog_Cancel)
                    assertEquals("banner_cancel_premium", DialogsData.lastEvent())
                }
                else -> {
                    click(a, R.id.Dialog_Button)
                    // The screen is the fragment now in Main_Container.
                    val screen = DialogsData.screen(a)!!
                    assertEquals(routes[i]!!.first, screen.javaClass)
                    assertEquals(routes[i]!!.second, screen.requireArguments().getString("key"))
                }
            }
            // After its action, each banner's dialog is closed.
            assertFalse(DialogsData.isOpen(a, R.id.Dialog_MainLay))
        }
        // A sixth start finds no banner left to show.
        assertFalse(DialogsData.isOpen(DialogsData.start(), R.id.Dialog_MainLay))
    }
}
