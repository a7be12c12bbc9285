/*
 * Robolectric tests of MyInputMethodService, the sticker keyboard, built as a service and laid out
 * 1080 px wide. Before each test, data writes two packs and four stickers into a temporary JSON
 * file with PNG copies, points stickers.data at it and restarts AppModule; restore afterwards puts
 * the old property back. keyboard sets the premium flag and returns the service with its input
 * view. tap clicks and lays out again, shown reads sticker ids from the displayer's adapter, and
 * waitFor polls for about 3 s while idling the looper, for work that finishes off the main thread.
 * PickerShadow counts input-method picker requests.
 */
package com.zenrerio.stickerpacks.Service

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputContentInfo
import android.view.inputmethod.InputMethod
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PremiumRepository
import app.dialog.RecentStickersStore
import app.model.SettingsModel
import app.stickers.core.common.AppModule
import com.zenrerio.stickerpacks.Main.MainActivity
import com.zenrerio.stickerpacks.R
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** The sticker keyboard as the system runs it, on its own packs and stickers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [KeyboardServiceTest.PickerShadow::class])
class KeyboardServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The stickers.data value from before this test, put back in restore so other classes keep
     * their own data file.
     */
    private var oldData: String? = null

    /** Counts the input-method pickers asked for. */
    @Implements(InputMethodManager::class)
    class PickerShadow : ShadowInputMethodManager() {
        @Implementation
        protected fun showInputMethodPicker() {
            // Counts the request instead of showing the system picker.
            shown++
        }

        companion object {
            /**
             * Static and never reset, so a test compares against the count it read before the
             * click.
             */
            var shown = 0
        }
    }

    @Before
    fun data() {
        // Runs main-looper work left over from app start before the data is replaced.
        idle()
        // FileProvider keeps the folders of the first app it served; each test's app has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val dir = Files.createTempDirectory("keyboard").toFile()
        // Copies the sample PNG under the given name into the temporary folder and returns its
        // file URI. The source path is relative to the working directory.
        fun img(name: String) = File(dir, "$name.png").also { File("stubs/data/images/smile_a.png").copyTo(it, true) }.toURI()
        val card = """{"big":"${img("card")}","medium":"${img("card")}","small":"${img("card")}"}"""
        fun pack(id: String, name: String, order: Int) = """"$id":{"name":"$name","order":$order,"theme":{},"card":$card}"""
        // order is set equal to the use count, so sorting by either gives the same sequence. url
        // defaults to the sticker's own copied image.
        fun sticker(id: String, pack: String, name: String, emoji: String, use: Int, url: Any = img(id)) =
            """"$id":{"pack":"$pack","name":"$name","emoji":"$emoji","usingCount":$use,"order":$use,"stickerA":"$url"}"""
        val file = File(dir, "data.json")
        // Use counts are meow 9, purr 5, woof 1 and lost 0. lost points at none.png, which is
        // never written, so its image cannot be fetched.
        file.writeText("""{"packs":{${pack("cats", "Cats", 1)},${pack("dogs", "Dogs", 2)}},"stickers":{""" +
                sticker("purr", "cats", "cat purr", "\ud83d\ude0a", 5) + "," + sticker("meow", "cats", "cat meow", "\u2764", 9) + "," +
                sticker("woof", "dogs", "dog woof", "\ud83d\ude02", 1) + "," +
                sticker("lost", "dogs", "dog lost", "x", 0, File(dir, "none.png").toURI()) + """},"banners":{}}""")
        oldData = System.getProperty("stickers.data")
        System.setProperty("stickers.data", file.path)
        // Restarts the app's module so it rereads stickers.data. The property must be set first.
        AppModule.start()
        idle()
    }

    @After
    fun restore() {
        // Clears the property when none was set before, rather than leaving this test's temporary
        // path behind.
        oldData?.let { System.setProperty("stickers.data", it) } ?: System.clearProperty("stickers.data")
    }

    @Test
    fun premiumGate() {
        // Without premium the view is the join screen, which has no search field.
        val join = keyboard(false).second
        assertNull(join.findViewById<View>(R.id.keyboard_search))
        join.findViewById<View>(R.id.keyboard_join_premium_button).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // A service can only start an activity with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val pickers = PickerShadow.shown
        // This button must ask for the input-method picker exactly once.
        join.findViewById<View>(R.id.keyboard_join_premium_not).performClick()
        assertEquals(pickers + 1, PickerShadow.shown)

        val stickers = keyboard(true).second
        assertNotNull(stickers.findViewById<View>(R.id.keyboard_search))
        assertEquals(View.VISIBLE, stickers.findViewById<View>(R.id.keyboard_recyclers_layout).visibility)
    }

    @Test
    fun tabs() {
        val (service, view) = keyboard()
        // Recent is the opening tab and its store starts empty, so its error text shows.
        assertEquals("No Recent stickers", error(view))
        // Recent lists the last added first: adding woof, then purr gives purr, woof.
        RecentStickersStore().add("woof")
        RecentStickersStore().add("purr")
        tap(view, R.id.keyboard_recent)
        assertEquals(listOf("purr", "woof"), shown(service))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.keyboard_recycler_stickers).visibility)
        tap(view, R.id.keyboard_top)
        // Top sorts by use count, highest first: meow 9, purr 5, woof 1, lost 0.
        assertEquals(listOf("meow", "purr", "woof", "lost"), shown(service))
        tap(view, R.id.keyboard_favorites)
        assertTrue(error(view)!!.startsWith("No Favorites"))
        // After this SettingsModel row for dogs is saved, tapping Favorites again lists that
        // pack's stickers.
        Realm.getDefaultInstance().apply {
            beginTransaction()
            copyToRealm(SettingsModel("dogs", true, 0))
            commitTransaction()
        }
        tap(view, R.id.keyboard_favorites)
        // Pack stickers come in ascending order, so lost (0) comes before woof (1).
        assertEquals(listOf("lost", "woof"), shown(service))
        // highlighted compares each tab icon's color filter, and only the selected tab carries the
        // tint.
        assertEquals(listOf(R.id.keyboard_favorites), highlighted(view))

        tap(view, R.id.keyboard_box)
        val packs = view.findViewById<RecyclerView>(R.id.keyboard_recycler_packs)
        assertEquals(View.VISIBLE, packs.visibility)
        // Two pack cards, with cats first because its order is 1.
        assertEquals(2, packs.childCount)
        packs.getChildAt(0).performClick()
        layout(view)
        // Inside a pack, ascending order puts purr (5) before meow (9).
        assertEquals(listOf("purr", "meow"), shown(service))
        assertEquals("Cats", view.findViewById<TextView>(R.id.keyboard_packName).text.toString())
        // The pack-name header has height only while a pack is open. Back collapses it to 0 and
        // shows the pack list again.
        assertTrue(view.findViewById<View>(R.id.keyboard_packNameLayout).height > 0)
        view.findViewById<View>(R.id.keyboard_packBack).performClick()
        layout(view)
        assertEquals(View.VISIBLE, packs.visibility)
        assertEquals(0, view.findViewById<View>(R.id.keyboard_packNameLayout).height)
        assertEquals(listOf(R.id.keyboard_box), highlighted(view))
    }

    @Test
    fun search() {
        val (service, view) = keyboard()
        val search = view.findViewById<SearchView>(R.id.keyboard_search)
        val panel = view.findViewById<View>(R.id.custom_keyboard)
        // The text field is the framework's own search_src_text view inside SearchView, found by
        // its resource name.
        val field = search.findViewById<View>(app.resources.getIdentifier("android:id/search_src_text", null, null))
        // Clicking the field opens the keyboard's own letter panel.
        field.performClick()
        assertEquals(View.VISIBLE, panel.visibility)
        for (key in listOf(R.id.custom_keyboard_key_c, R.id.custom_keyboard_key_a, R.id.custom_keyboard_key_t)) tap(view, key)
        tap(view, R.id.custom_keyboard_key_remove)
        // c, a, t, then one delete leaves "ca".
        assertEquals("ca", search.query.toString())
        // As tall as header, grid and tabs, not the 3000 px offered; the open panel lies over its lower part.
        assertEquals(view.findViewById<View>(R.id.keyboard_menu).bottom, view.height)
        assertEquals(view.height, view.findViewById<View>(R.id.keyboard_wrap).bottom)
        // The search result arrives off the main thread, so it is polled. "ca" matches both cat
        // names, ordered meow then purr by use count.
        waitFor { shown(service) == listOf("meow", "purr") }
        val tags = view.findViewById<RecyclerView>(R.id.keyboard_recyclerViewTags)
        waitFor { tags.adapter!!.itemCount == 2 }
        tap(view, R.id.custom_keyboard_key_close)
        assertEquals(View.INVISIBLE, panel.visibility)
        field.performClick()
        layout(view)
        // A tag is appended to the query rather than replacing it: "ca" plus "cat meow" gives
        // "cacat meow".
        tags.getChildAt(0).performClick()
        assertEquals("cacat meow", search.query.toString())

        // The emoji key replaces the whole query with its emoji, which matches purr through its
        // emoji field.
        tap(view, R.id.custom_keyboard_key_emoji2)
        assertEquals("\ud83d\ude0a", search.query.toString())
        waitFor { shown(service) == listOf("purr") }
        tap(view, R.id.custom_keyboard_key_enter)
        assertEquals(View.INVISIBLE, panel.visibility)
    }

    @Test
    fun send() {
        val (service, view) = keyboard()
        val committed = ArrayList<InputContentInfo>()
        // Records the committed content instead of passing it to an editor. The override returns
        // add's result, which is true.
        val connection = object : InputConnectionWrapper(BaseInputConnection(View(app), false), false) {
            override fun commitContent(info: InputContentInfo, flags: Int, opts: Bundle?): Boolean = committed.add(info)
        }
        // This editor accepts PNG and GIF, so the first sticker, meow, is committed as content.
        startEditor(service, connection, "image/png", "image/gif")
        tap(view, R.id.keyboard_top)
        sticker(view, 0)
        waitFor { committed.isNotEmpty() }
        // The editor receives a content URI with PNG type, not the file URI from the data file.
        assertEquals("content", committed[0].contentUri.scheme)
        assertEquals("image/png", committed[0].description.getMimeType(0))

        // With no accepted MIME types the keyboard falls back to an ACTION_SEND intent aimed at
        // the editor's package, and nothing more is committed.
        startEditor(service, connection)
        sticker(view, 1)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val shared = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("com.example.chat", shared.`package`)
        assertEquals("content", shared.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)
        assertEquals(1, committed.size)

        tap(view, R.id.keyboard_recent)
        // Recent puts the last sent first: meow, then purr gives purr, meow.
        assertEquals(listOf("purr", "meow"), shown(service))
        // Sending meow again from Recent moves it to the front without adding a second entry.
        sticker(view, 1)
        waitFor { committed.size == 1 && shadowOf(app).peekNextStartedActivity() != null }
        tap(view, R.id.keyboard_recent)
        assertEquals(listOf("meow", "purr"), shown(service))
    }

    @Test
    fun aStickerWhoseImageCannotBeFetchedIsNotSentNorRecent() {
        val (service, view) = keyboard()
        startEditor(service, object : InputConnectionWrapper(BaseInputConnection(View(app), false), false) {}, "image/*")
        tap(view, R.id.keyboard_top)
        // Position 3 on the Top tab is lost, whose image file does not exist.
        sticker(view, 3)
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("Error. Something went wrong", ShadowToast.getTextOfLatestToast())
        // A failed fetch starts no share and adds nothing to Recent.
        assertNull(shadowOf(app).peekNextStartedActivity())
        tap(view, R.id.keyboard_recent)
        assertEquals(emptyList<String>(), shown(service))
    }

    private fun keyboard(premium: Boolean = true): Pair<MyInputMethodService, View> {
        // Set before the service is built, so the input view reflects it.
        PremiumRepository.instance.setPremium(premium)
        val service = Robolectric.buildService(MyInputMethodService::class.java).create().get()
        val view = service.onCreateInputView()
        layout(view)
        return service to view
    }

    private fun startEditor(service: MyInputMethodService, connection: InputConnectionWrapper, vararg types: String) {
        val editor = EditorInfo().apply {
            packageName = "com.example.chat"
            contentMimeTypes = arrayOf(*types)
        }
        (service.onCreateInputMethodInterface() as InputMethod).startInput(connection, editor)
        service.onStartInputView(editor, false)
    }

    private fun tap(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        layout(view)
    }

    private fun sticker(view: View, position: Int) {
        // The child index equals the adapter position only while the grid is unscrolled.
        view.findViewById<RecyclerView>(R.id.keyboard_recycler_stickers).getChildAt(position).performClick()
    }

    private fun shown(service: MyInputMethodService) = service.stickerDisplayer.stickerAdapter.stickers.map { it.id }

    private fun error(view: View): String? =
        view.findViewById<TextView>(R.id.keyboard_errorText).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    private fun highlighted(view: View): List<Int> {
        // The highlight tint is #424CE2 in SRC_ATOP mode. PorterDuffColorFilter equality compares
        // both color and mode.
        val purple = PorterDuffColorFilter(Color.parseColor("#424CE2"), PorterDuff.Mode.SRC_ATOP)
        return listOf(R.id.keyboard_recent, R.id.keyboard_top, R.id.keyboard_favorites, R.id.keyboard_box)
            .filter { view.findViewById<ImageView>(it).colorFilter == purple }
    }

    private fun layout(view: View) {
        // Exactly 1080 px wide and at most 3000 px tall, so the keyboard picks its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 150 rounds with a 20 ms sleep each, about 3 s of wall time, so worker threads can
        // finish and the looper runs what they posted.
        repeat(150) {
            if (done()) return
            Thread.sleep(20)
            idle()
        }
        fail("timed out")
    }

    /**
     * Runs only tasks already due. Unlike MainTestSupport.idle, it does not move the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
