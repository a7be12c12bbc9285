/*
 * DialogsData holds the data and helpers shared by the dialog tests, and DialogsSendTest tests the
 * sticker send dialog. use writes a JSON data file from @BeforeClass and points stickers.data at
 * it, before the app reads it. start marks the first open as done, clears the current activity and
 * builds MainActivity, draining the looper on both sides. tap lays out a RecyclerView and clicks a
 * row. DialogsSendTest opens the dialog by tapping the first trending sticker, then checks the
 * variant tiles, sizes, the close event, how the animated switch is gated on premium, and the
 * full-pack link and back.
 */
package app.dialog

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.settings.SubscriptionFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenrerio.stickerpacks.Catalog.StickerPackFragment
import com.zenrerio.stickerpacks.Main.MainActivity
import com.zenrerio.stickerpacks.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The dialogs' tests' own data: a pack with Telegram and WhatsApp, a sticker without variant B, five banners or none. */
object DialogsData {
    /**
     * Builds one banner entry keyed by its id. Every banner shares the same colours and button
     * text, the caption "Head " plus the id, and the action-specific fields in extra.
     */
    private fun banner(id: String, display: String, orientation: String, action: String, extra: String) =
        """"$id":{"displayType":"$display","orientation":"$orientation","action":"$action","headerText":"Head $id",
        "headerColor":"#112233","mainText":"Text $id","buttonText":"Go","buttonBackgroundColor":"#FF6F00",
        "buttonTextColor":"#FFFFFF","closeButtonColor":"#778899",$extra}"""

    /** Call from @BeforeClass: the app reads this data when it starts. */
    fun use(banners: Boolean) {
        val file = File.createTempFile("dialogs", ".json")
        file.deleteOnExit()
        val card = """{"big":"file:x.png","medium":"file:x.png","small":"file:x.png"}"""
        // "cats" is featured, has WhatsApp and a Telegram import link. The sticker "purr" has
        // version 2, an empty stickerB and animated sizes. With banners false the banners object
        // is empty; otherwise it holds b1 to b5 separated by commas.
        file.writeText("""{"packs":{"cats":{"name":"Cats","author":"A","order":1,"isFeatured":true,"hasWhatsApp":true,
        "importTelegram":"https://t.me/addstickers/cats","theme":{},"card":$card},
        "dogs":{"name":"Dogs","author":"B","order":2,"theme":{},"card":$card}},
        "stickers":{"purr":{"pack":"cats","name":"Purr","order":1,"emoji":"x","usingCount":9,"version":2,
        "stickerA":"file:a.png","stickerB":"","stickerC":"file:c.png",
        "animatedA":{"small":"file:s.png","medium":"file:m.png","large":"file:l.png"}}},
        "banners":{${if (!banners) "" else banner("b1", "popup", "vertical", "pack", "\"pack\":\"dogs\"") + "," +
            banner("b2", "banner", "horizontal", "url", "\"url\":\"http://127.0.0.1/sale\"") + "," +
            banner("b3", "popup", "vertical", "price", "\"price\":19.99,\"priceSymbol\":\"week\"") + "," +
            banner("b4", "banner", "vertical", "offer", "\"purchaseId\":\"sku.offer\"") + "," +
            banner("b5", "banner", "vertical", "premium", "\"purchaseId\":\"sku.year\"")}}}""")
        // The app reads this property when it starts, so this must run before the application is
        // created.
        System.setProperty("stickers.data", file.path)
    }

    /**
     * Advances the main looper clock by 600 ms, running delayed tasks due in that time.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0).edit()
            .putInt(app.getString(R.string.firstOpen), 1).commit()
        // A fresh process: no activity left from an earlier test, and the data in before the first screen.
        AppHelper.setCurrentActivity(null)
        idle()
        // Drains the looper again after setup so work posted by the first screen has run before
        // the activity is returned.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    /**
     * The dialog views live under root, so a null lookup means the popup is closed.
     */
    fun isOpen(a: MainActivity, id: Int) = a.root.findViewById<View>(id) != null

    fun screen(a: MainActivity): Fragment? = a.supportFragmentManager.findFragmentById(R.id.Main_Container)

    /**
     * Returns the name, the first element, of the most recent logged event.
     */
    fun lastEvent() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.last().first

    /** Taps row position of a list the way a user does. */
    fun tap(list: RecyclerView?, position: Int) {
        // Measuring and laying out at 1080 by 1920 makes the list bind its rows. Without a holder
        // at that position the !! throws.
        list!!.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }
}

@RunWith(RobolectricTestRunner::class)
class DialogsSendTest {
    companion object {
        @BeforeClass @JvmStatic fun data() = DialogsData.use(false)
    }

    private fun openFromCatalog(): MainActivity {
        val a = DialogsData.start()
        DialogsData.tap(a.findViewById(R.id.Catalog_TrendingRecyclerView), 0)
        assertTrue(DialogsData.isOpen(a, R.id.Dialog_Send_Img))
        return a
    }

    @Test
    fun stickerTapOpensDialogWhoseTilesSwitchVariantAndSize() {
        val a = openFromCatalog()
        // The dialog object is read from AppHelper after the tap opened it.
        val d = AppHelper.sendDialog
        // Variant B is "?2" in the data, so its tile is hidden.
        assertEquals(View.INVISIBLE, d.color2Lay.visibility)
        assertEquals(View.VISIBLE, d.color3Lay.visibility)
        d.color3Lay.performClick()
        // Picking tile 3 sets the path to the cached stickerC URL with the data's version 2
        // appended as "?2".
        assertEquals(ThumbnailStore.getThumbnailPath("file:c.png?2", "purr", ".png"), d.path)
        // Tile sizes are dp times density, truncated by toInt: medium 120, large 130, small 104.
        val density = a.resources.displayMetrics.density
        for ((tile, dp) in listOf(R.id.Dialog_Send_TextMediumLay to 120, R.id.Dialog_Send_TextLargeLay to 130,
                R.id.Dialog_Send_TextSmallLay to 104)) {
            a.root.findViewById<View>(tile).performClick()
            assertEquals((dp * density).toInt(), d.img.layoutParams.width)
        }
        // Closing with the exit image removes the dialog and logs close_sticker.
        d.exitImg.performClick()
        DialogsData.idle()
        assertFalse(DialogsData.isOpen(a, R.id.Dialog_Send_Img))
        assertEquals("close_sticker", DialogsData.lastEvent())
    }

    @Test
    fun animatedSwitchAsksNonPremiumToSubscribeAndLoadsAnimationForPremium() {
        val a = openFromCatalog()
        val d = AppHelper.sendDialog
        // For a non-premium user the switch opens SubscriptionFragment as one back-stack entry,
        // stays unchecked and closes the dialog.
        d.animSwitch.performClick()
        DialogsData.idle()
        assertTrue(DialogsData.screen(a) is SubscriptionFragment)
        assertEquals(1, a.supportFragmentManager.backStackEntryCount)
        assertFalse(d.animSwitch.isChecked)
        assertFalse(DialogsData.isOpen(a, R.id.Dialog_Send_Img))

        // After the user becomes premium, back returns to the catalog and the sticker is opened
        // again.
        PremiumRepository.instance.setPremium(true)
        a.onBackPressed()
        DialogsData.idle()
        DialogsData.tap(a.findViewById(R.id.Catalog_TrendingRecyclerView), 0)
        a.root.findViewById<View>(R.id.Dialog_Send_TextLargeLay).performClick()
        d.animSwitch.performClick()
        assertTrue(d.animSwitch.isChecked)
        // With the large size chosen, the animated path uses animatedA's large URL with no version
        // suffix.
        assertEquals(ThumbnailStore.getThumbnailPath("file:l.png", "purr", ".png"), d.path)
        // Premium is set back to false so the other tests start as non-premium.
        PremiumRepository.instance.setPremium(false)
    }

    @Test
    fun viewFullPackOpensThePackAndBackClosesOnlyThePopup() {
        val a = openFromCatalog()
        val catalog = DialogsData.screen(a)
        // Back closes only the popup; the same catalog fragment stays on screen.
        a.onBackPressed()
        DialogsData.idle()
        assertFalse(DialogsData.isOpen(a, R.id.Dialog_Send_Img))
        assertTrue(DialogsData.screen(a) === catalog)

        DialogsData.tap(a.findViewById(R.id.Catalog_TrendingRecyclerView), 0)
        // "View full pack" opens StickerPackFragment with key "cats" and logs view_full_pack.
        AppHelper.sendDialog.viewFullPack.performClick()
        DialogsData.idle()
        val pack = DialogsData.screen(a)
        assertTrue(pack is StickerPackFragment)
        assertEquals("cats", pack!!.requireArguments().getString("key"))
        assertEquals("view_full_pack", DialogsData.lastEvent())
    }
}
