package app.dialog

import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Toast
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PackRepository.Sticker
import app.dialog.PackRepository.StickerPack
import app.model.SettingsModel
import app.purchase.PacksAdapter
import com.zenrerio.stickerpacks.Help.StickerDisplayer
import com.zenrerio.stickerpacks.R
import io.realm.Realm
import java.io.File

/**
 * The sticker keyboard's controller: fills its lists, builds its sticker and pack grids and sends
 * a tapped sticker into the focused editor.
 */
class StickerInputController(private val context: Context) {

    /** What sendSticker sends: the sticker's first (colour A) image and its MIME type. */
    class SendParameters(val sticker: Sticker, val url: String, val suffix: String, val mimeType: String)

    /** The emoji keys' strings: one of them replaces the search query instead of being appended. */
    val emojiKeys: Set<String> = setOf(
        "\u2764", "\ud83d\ude0a", "\ud83d\ude09", "\ud83d\udc4b",
        "\ud83d\ude02", "\ud83d\ude18", "\ud83e\udd17", "\ud83d\ude22"
    )

    /** Replaces the contents of target with source. */
    fun <T> setItems(target: MutableList<T>, source: Collection<T>) {
        if (target === source) return
        val copy = ArrayList(source)
        target.clear()
        target.addAll(copy)
    }

    /** Replaces the contents of out with the stickers of the favourite packs, pack by pack. */
    fun getFavoritesStickers(out: ArrayList<Sticker>): ArrayList<Sticker> {
        val ids = Realm.getDefaultInstance().use { realm -> realm.where(SettingsModel::class.java).findAll().map { it.getId() }.toSet() }
        out.clear()
        for (pack in PackRepository.getPacks()) {
            if (pack.identifier in ids) out.addAll(PackRepository.getPack(pack.identifier).stickers)
        }
        return out
    }

    /** A grid of items in recycler; a tapped sticker goes to onSticker. */
    fun createStickerDisplayer(items: ArrayList<Sticker>, recycler: RecyclerView, onSticker: (Sticker) -> Unit): StickerDisplayer {
        val displayer = StickerDisplayer(recycler, items, arrayOf(72, 72), true)
        displayer.listener = object : StickerDisplayer.EventListener {
            override fun onEvent(event: String, sticker: Sticker?) {
                if (event == "Share" && sticker != null) onSticker(sticker)
            }
        }
        displayer.start()
        return displayer
    }

    /** The packs grid's adapter over items; a tapped pack's id goes to onPack. */
    fun createPacksDisplayer(items: ArrayList<StickerPack>, onPack: (String) -> Unit): PacksAdapter {
        val adapter = PacksAdapter(items, true)
        adapter.listener = object : PacksAdapter.OnPackClickListener {
            override fun onPackClick(id: String) = onPack(id)
            override fun onLoaded() {}
        }
        return adapter
    }

    fun getSendStickerParameters(sticker: Sticker): SendParameters {
        val url = sticker.urlA ?: ""
        val suffix = AppHelper.imageSuffix(url)
        val mimeType = when (suffix.lowercase()) {
            ".gif" -> "image/gif"
            ".webp" -> "image/webp"
            ".jpg", ".jpeg" -> "image/jpeg"
            else -> "image/png"
        }
        return SendParameters(sticker, url, suffix, mimeType)
    }

    /**
     * Downloads the sticker's image (once) and, on the main thread, commits it into the editor when
     * the editor accepts its type, else shares it to the editor's app with text; then records the
     * sticker as recent.
     */
    fun sendSticker(inputConnection: InputConnection?, editorInfo: EditorInfo?, params: SendParameters, text: String) {
        val id = params.sticker.id
        ThumbnailStore.load(params.url, id, params.suffix) {
            try {
                val file = File(ThumbnailStore.getThumbnailPath(params.url, id, params.suffix))
                check(file.exists()) { "sticker image not downloaded: " + params.url }
                val uri = AppHelper.contentUri(file)
                val accepted = editorInfo != null && EditorInfoCompat.getContentMimeTypes(editorInfo)
                    .any { ClipDescription.compareMimeTypes(params.mimeType, it) }
                var committed = false
                if (accepted && inputConnection != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                        context.grantUriPermission(editorInfo!!.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    val info = InputContentInfoCompat(uri, ClipDescription(params.sticker.name ?: id, arrayOf(params.mimeType)), null)
                    committed = InputConnectionCompat.commitContent(inputConnection, editorInfo!!, info,
                        InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null)
                }
                if (!committed) {
                    val intent = Intent(Intent.ACTION_SEND).setType(params.mimeType).putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    if (text.isNotEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
                    editorInfo?.packageName?.let { intent.setPackage(it) }
                    context.startActivity(intent)
                }
                RecentStickersStore().add(id)
            } catch (e: Exception) {
                Toast.makeText(context, R.string.keyboard_send_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
