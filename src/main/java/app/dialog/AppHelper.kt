package app.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.widget.RelativeLayout
import androidx.core.content.FileProvider
import com.zenrerio.stickerpacks.R
import java.io.File
import kotlin.math.roundToInt

/**
 * The app-wide helper: context and preferences, the current activity, image downloads,
 * main-thread posting and small text and screen helpers. Java reaches it as
 * AppHelper.instance or AppHelper.INSTANCE.
 */
object AppHelper {
    @JvmField
    val instance: AppHelper = this

    /** The application context, set at start by ContextModule. */
    lateinit var appContext: Context

    /** The activity on screen (MainActivity sets itself), null when none. */
    private var activity: Activity? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The current activity when there is one (dialogs and startActivity need it), else the application. */
    val context: Context
        get() = activity ?: appContext

    /** The app's one preferences file. */
    val preferences: SharedPreferences
        get() = appContext.getSharedPreferences(appContext.getString(R.string.sharedPreferences), Context.MODE_PRIVATE)

    fun currentActivity(): Activity? = activity

    fun setCurrentActivity(activity: Activity?) {
        this.activity = activity
    }

    /** The app-wide send dialog (sticker viewer); MainActivity creates it on its root layout. */
    lateinit var sendDialog: DialogManager.SendDialog

    /** Runs action when online; offline, shows the connection-error screen on layout, whose reload runs it. */
    fun runWithLayout(layout: RelativeLayout, action: () -> Unit) {
        if (isConnected(layout.context)) action() else showError(layout, action)
    }

    /** Shows the connection-error screen on layout; its reload runs retry once online. */
    fun showError(layout: RelativeLayout, retry: () -> Unit) {
        DialogManager(layout.context, layout).ConnectionError(retry).show()
    }

    /** Decoded bitmaps of downloaded images, by the name (URL) they were downloaded under. */
    val bitmapStore = BitmapStore()

    val typefaceA: Typeface by lazy { Typeface.create("sans-serif", Typeface.BOLD) }
    val typefaceB: Typeface by lazy { Typeface.create("sans-serif-light", Typeface.NORMAL) }

    /** Downloads the image once into the cache, decodes it into bitmapStore, then calls done on the main thread. */
    fun downloadImage(url: String?, id: String?, suffix: String, done: () -> Unit) {
        ThumbnailStore.fetch(url, id, suffix) { file ->
            bitmapStore.put(url ?: "", file)
            post(done)
        }
    }

    /** Like downloadImage, handing the decoded bitmap to cb on the main thread (nothing when it cannot be read). */
    fun loadImage(url: String?, id: String?, suffix: String, cb: (Bitmap) -> Unit) {
        ThumbnailStore.fetch(url, id, suffix) { file ->
            bitmapStore.put(url ?: "", file)
            bitmapStore.getBitmap(url ?: "")?.let { bitmap -> post { cb(bitmap) } }
        }
    }

    /** The extension of a URL's path (".png" when it has none); a "?version" query is not part of it. */
    fun imageSuffix(url: String): String {
        val name = url.substringBefore('?').substringBefore('#').substringAfterLast('/')
        return if (name.contains('.')) "." + name.substringAfterLast('.') else ".png"
    }

    fun formatText(text: String): CharSequence = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** Runs block later on the main thread. */
    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    /** Runs block on the main thread: now when called there, else posted. */
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /** The pack screen showed its PREMIUM label to a user who is not premium. */
    fun onPremiumPackShown() = Analytics.logEvent("premium_pack_shown", null)

    /** value cut to limit characters followed by "..." when longer. */
    fun getStringWithLimit(value: String?, limit: Int): String {
        val text = value ?: ""
        return if (text.length > limit) text.substring(0, limit) + "..." else text
    }

    fun getDensityInt(): Int? = appContext.resources?.displayMetrics?.density?.roundToInt()

    /** Counts one more show of banner id under the preference named by key. */
    fun showBannerCount(key: Int, id: String) {
        val name = appContext.getString(key) + "_" + id
        preferences.edit().putInt(name, preferences.getInt(name, 0) + 1).apply()
    }

    /** How many shows of banner id showBannerCount has counted under key. */
    fun bannerShowCount(key: Int, id: String): Int = preferences.getInt(appContext.getString(key) + "_" + id, 0)

    /** Whether id was seen before under the preference named by key; counts this time too. */
    fun isRemembered(key: Int, id: String): Boolean {
        val name = appContext.getString(key) + "_" + id
        val count = preferences.getInt(name, 0)
        preferences.edit().putInt(name, count + 1).apply()
        return count > 0
    }

    /** A content: Uri other apps may read for file, a file under the cache's images/ folder (res/xml/file_paths). */
    fun contentUri(file: File): Uri =
        FileProvider.getUriForFile(appContext, appContext.packageName + ".fileprovider", file)

    /** drawable drawn into a bitmap of its own size. */
    fun toBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(drawable.intrinsicWidth, 1), maxOf(drawable.intrinsicHeight, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** Writes bitmap as a PNG named fileName into the cache's images/ folder; its content: Uri. */
    fun saveImage(bitmap: Bitmap, fileName: String): Uri {
        val file = File(appContext.cacheDir, "images/$fileName")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return contentUri(file)
    }

    /** Offers the image uri with text through the share chooser (only to packageName's app when not ""). */
    fun share(uri: Uri, text: String, packageName: String) {
        val send = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri).putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (packageName.isNotEmpty()) send.setPackage(packageName)
        val chooser = Intent.createChooser(send, null)
        if (activity == null) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
