package app.dialog

import android.util.Log
import java.io.File
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The image download cache: each image (URL) is downloaded once into the app's cache dir, under
 * the folder of the id it is fetched for, then read from there. file: and http(s): URLs.
 */
object ThumbnailStore {
    @JvmField
    val instance: ThumbnailStore = this

    private val worker = Executors.newFixedThreadPool(2) { runnable -> Thread(runnable, "image-download").apply { isDaemon = true } }

    /** The cache file for url under the folder named id; the extension is suffix. */
    fun getThumbnailPath(url: String?, id: String?, suffix: String): String =
        File(AppHelper.appContext.cacheDir, "images/" + (id ?: "") + "/" +
                UUID.nameUUIDFromBytes((url ?: "").toByteArray()) + suffix).path

    /** Makes sure the image is in the cache, then calls done on the main thread. */
    fun load(url: String?, id: String?, suffix: String, done: () -> Unit) {
        fetch(url, id, suffix) { AppHelper.post(done) }
    }

    /** Downloads url into its cache file unless it is there already; then calls done (on the worker). */
    fun fetch(url: String?, id: String?, suffix: String, done: (File) -> Unit) {
        val file = File(getThumbnailPath(url, id, suffix))
        worker.execute {
            synchronized(file.path.intern()) {
                if (!file.exists() && !url.isNullOrEmpty()) {
                    try {
                        file.parentFile?.mkdirs()
                        val part = File(file.path + ".part")
                        URL(url).openConnection().apply { connectTimeout = 15000; readTimeout = 15000 }
                            .getInputStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                        part.renameTo(file)
                    } catch (e: Exception) {
                        Log.w("ThumbnailStore", "download failed: $url", e)
                    }
                }
            }
            done(file)
        }
    }
}
