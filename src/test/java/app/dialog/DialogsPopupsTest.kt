/*
 * Robolectric tests of popups opened from the settings, shop and pack screens, using data without
 * banners. They cover the rate dialog, the share dialog, the import list, the shop's
 * connection-error view and the Chrome hint on product pages. settingsRow starts the app, opens
 * Settings from the menu and taps a row. shop opens the Shop tab and returns its WebView. next
 * returns the next activity intent Robolectric recorded. Results are checked through those
 * intents, shared preferences, and which views and fragments are present.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.webkit.WebView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import app.settings.ContactFragment
import com.zenrerio.stickerpacks.Main.MainActivity
import com.zenrerio.stickerpacks.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class DialogsPopupsTest {
    companion object {
        @BeforeClass @JvmStatic fun data() = DialogsData.use(false)
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * nextStartedActivity removes each recorded intent as it is returned, so successive calls give
     * the intents in the order they were started.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity
    private fun prefs() = app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0)

    /**
     * In these tests row 1 opens the rate dialog and row 2 the share dialog.
     */
    private fun settingsRow(row: Int): MainActivity {
        val a = DialogsData.start()
        a.selectMenuItem(R.id.Main_Menu_Settings)
        DialogsData.idle()
        DialogsData.tap(a.findViewById(R.id.Settings_RecyclerView), row)
        return a
    }

    private fun shop(): Pair<MainActivity, WebView> {
        val a = DialogsData.start()
        a.selectMenuItem(R.id.Main_Menu_Shop)
        DialogsData.idle()
        return a to a.findViewById(R.id.Shop_WebView)
    }

    private fun click(a: MainActivity, id: Int) {
        a.root.findViewById<View>(id).performClick()
        DialogsData.idle()
    }

    @Test
    fun rateButtonWaitsForStarsThenOpensStoreOrFeedback() {
        val a = settingsRow(1)
        val button = a.root.findViewById<Button>(R.id.Dialog_Rate_Button)
        // The rate button stays disabled until a rating is set.
        assertFalse(button.isEnabled)
        a.root.findViewById<RatingBar>(R.id.Dialog_Rate_Rating).rating = 5f
        assertTrue(button.isEnabled)
        val face = a.root.findViewById<ImageView>(R.id.Dialog_Rate_Img).drawable
        // A rating of 5 shows the ic_emoji_5 face.
        assertEquals(R.drawable.ic_emoji_5, shadowOf(face).createdFromResId)
        click(a, R.id.Dialog_Rate_Button)
        // A rating of 5 opens the store's market link and stores wasRated.
        assertEquals("market://details?id=" + app.packageName, next().dataString)
        assertTrue(prefs().getBoolean(app.getString(R.string.wasRated), false))
        // Without a store app the market: link fails and the web page opens.
        shadowOf(app).checkActivities(true)
        val web = Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "web"; name = "Web" } })
        DialogsData.tap(a.findViewById(R.id.Settings_RecyclerView), 1)
        a.root.findViewById<RatingBar>(R.id.Dialog_Rate_Rating).rating = 4f
        // A rating of 4 also leads to the store, here through the web page.
        click(a, R.id.Dialog_Rate_Button)
        assertEquals(web, next().data)

        // Turns the activity check off again so later intents are recorded without resolving.
        shadowOf(app).checkActivities(false)
        val settings = DialogsData.screen(a)
        // A rating of 3 opens the feedback popup. The back pass runs first and checks the settings
        // screen stays. The second pass presses "contact us", which leaves ContactFragment on
        // screen for the final check.
        for (back in listOf(true, false)) {
            DialogsData.tap(a.findViewById(R.id.Settings_RecyclerView), 1)
            a.root.findViewById<RatingBar>(R.id.Dialog_Rate_Rating).rating = 3f
            click(a, R.id.Dialog_Rate_Button)
            assertTrue(DialogsData.isOpen(a, R.id.Dialog_NotNowText))
            // Back closes the feedback popup only; "contact us" opens Contact.
            if (!back) click(a, R.id.Dialog_Button) else {
                a.onBackPressed()
                DialogsData.idle()
                assertFalse(DialogsData.isOpen(a, R.id.Dialog_NotNowText))
                assertTrue(DialogsData.screen(a) === settings)
            }
        }
        assertTrue(DialogsData.screen(a) is ContactFragment)
    }

    @Test
    fun shareSendsIconAndTextThroughChooserNotNowAndBackClose() {
        val a = settingsRow(2)
        click(a, R.id.Dialog_Button)
        // The chooser wraps the send intent in EXTRA_INTENT, with the share text and a stream URI
        // ending in icon.png.
        val chooser = next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.SettingsListShareText), send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("icon.png"))
        // "Not now" closes the share dialog.
        click(a, R.id.Dialog_NotNowText)
        assertFalse(DialogsData.isOpen(a, R.id.Dialog_Button))

        // Reopens the dialog to check that back closes it and keeps the same settings fragment.
        DialogsData.tap(a.findViewById(R.id.Settings_RecyclerView), 2)
        val settings = DialogsData.screen(a)
        a.onBackPressed()
        DialogsData.idle()
        assertFalse(DialogsData.isOpen(a, R.id.Dialog_Button))
        assertTrue(DialogsData.screen(a) === settings)
    }

    @Test
    fun importBannerListOpensTelegramOrWhatsAppOrItsStore() {
        val a = DialogsData.start()
        // Opens the pack screen of "cats", the pack whose data has a Telegram link and
        // hasWhatsApp.
        a.onPair("Pack", "cats")
        DialogsData.idle()
        click(a, R.id.StickerPack_Import_Banner_Layout)
        val list = a.root.findViewById<ListView>(R.id.Import_ListView)
        // Item 0 opens the importTelegram link from the data.
        list.performItemClick(null, 0, 0)
        assertEquals(Uri.parse("https://t.me/addstickers/cats"), next().data)
        // Without the companion app installed, item 1 opens its store page, the app's package name
        // plus ".wa.import".
        list.performItemClick(null, 1, 1)
        assertEquals("market://details?id=${app.packageName}.wa.import", next().dataString)
        val companion = "com.zenrerio.stickerpacks.wa.import"
        // Registers a launcher activity for the companion package, so item 1 now starts that app
        // directly.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(companion),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = companion; name = "Import" } })
        list.performItemClick(null, 1, 1)
        assertEquals(companion, next().component!!.packageName)
    }

    @Test
    fun connectionErrorReloadsOnlyOnceConnected() {
        val (a, web) = shop()
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A null active network makes the device look offline.
        cm.setActiveNetworkInfo(null)
        shadowOf(web).webViewClient.onReceivedError(web, -2, "offline", "http://127.0.0.1/")
        // While offline, the retry button leaves the error view in place.
        click(a, R.id.Error_Connection_Button)
        assertTrue(DialogsData.isOpen(a, R.id.Error_Connection_Button))
        // Loading about:blank first means the URL checked below can only come from the retry.
        web.loadUrl("about:blank")
        // A connected Wi-Fi network, so the next retry succeeds.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        click(a, R.id.Error_Connection_Button)
        assertFalse(DialogsData.isOpen(a, R.id.Error_Connection_Button))
        // The successful retry hides the error view and reloads the LinkShop address.
        assertEquals(app.getString(R.string.LinkShop), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun chromeHintShowsOnProductPagesUntilConfirmed() {
        val (a, web) = shop()
        val url = "http://127.0.0.1/products/1"
        web.loadUrl(url)
        // A finished page under /products/ shows the Chrome hint.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertEquals(app.getString(R.string.DialogChromeCaption), a.root.findViewById<TextView>(R.id.Dialog_Caption).text)
        click(a, R.id.Dialog_Button)
        // Confirming stores chromeInstruction as 1 and closes the hint.
        assertEquals(1, prefs().getInt(app.getString(R.string.chromeInstruction), 0))
        assertFalse(DialogsData.isOpen(a, R.id.Dialog_Caption))
        // Once confirmed, another finished product page shows no hint.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertFalse(DialogsData.isOpen(a, R.id.Dialog_Caption))
    }
}
