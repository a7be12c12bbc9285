package app.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.File

/** Decoded bitmaps of downloaded images, kept in memory by the name they were downloaded under. */
class BitmapStore {
    private val bitmaps = LruCache<String, Bitmap>(64)

    /** Decodes file under name unless that name is held already. */
    fun put(name: String, file: File) {
        if (bitmaps.get(name) == null && file.exists()) {
            BitmapFactory.decodeFile(file.path)?.let { bitmaps.put(name, it) }
        }
    }

    fun getBitmap(name: String): Bitmap? = bitmaps.get(name)
}
