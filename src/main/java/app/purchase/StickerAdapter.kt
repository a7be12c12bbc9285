package app.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AppHelper
import app.dialog.PackRepository
import app.dialog.PackRepository.Sticker
import app.model.ToggleModel
import com.zenrerio.stickerpacks.Help.StickerDisplayer
import com.zenrerio.stickerpacks.R
import io.realm.Realm
import java.util.Locale

/**
 * The sticker cells of a StickerDisplayer: stickers is the shown list, allStickers the list a
 * filter picks from. Each cell's thumbnail is shown by ThumbnailLoader/ThumbnailLoaded, then the
 * displayer's listener gets "Loaded"; a tap goes through ShareClickListener ("Share").
 */
class StickerAdapter(
    @JvmField val displayer: StickerDisplayer,
    @JvmField val stickers: ArrayList<Sticker>,
    private val size: Array<Int>,
    private val showAll: Boolean
) : RecyclerView.Adapter<StickerAdapter.StickerHolder>(), Filterable {

    @JvmField
    val allStickers = ArrayList<Sticker>(PackRepository.stickerList)

    // Made here, on the thread that builds the adapter (the main one), so results are published there.
    private val stickerFilter = StickerFilter()

    /** Whether the user has premium. */
    fun getIsSubscribed(): Boolean =
        Realm.getDefaultInstance().where(ToggleModel::class.java).findFirst()?.isPremium() == true

    /** Whether every sticker may be shared, premium or not. */
    fun getShowAll(): Boolean = showAll

    override fun getFilter(): Filter = stickerFilter

    class StickerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.Sticker_List_Img)
        val progress: ProgressBar = view.findViewById(R.id.Sticker_List_Progress)
        var loader: ThumbnailLoader? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sticker_list_item, parent, false)
        val density = parent.resources.displayMetrics.density
        view.layoutParams.width = (size[0] * density).toInt()
        view.layoutParams.height = (size[1] * density).toInt()
        return StickerHolder(view)
    }

    override fun onBindViewHolder(holder: StickerHolder, position: Int) {
        val sticker = stickers[position]
        val pack = PackRepository.packList.firstOrNull { it.identifier == sticker.packId }
        holder.itemView.setOnClickListener(pack?.let { ShareClickListener(this, sticker, it, position) })
        holder.progress.visibility = View.VISIBLE
        holder.image.setImageDrawable(null)
        val loader = ThumbnailLoader(sticker, holder.progress, holder.image)
        holder.loader = loader
        AppHelper.downloadImage(sticker.urlA, sticker.packId, ".png") {
            // The cell may show another sticker by now.
            if (holder.loader === loader) {
                ThumbnailLoaded(loader).invoke()
                displayer.listener?.onEvent("Loaded", sticker)
            }
        }
    }

    override fun getItemCount(): Int = stickers.size

    /** Keeps the stickers of allStickers whose emoji or name holds the query. */
    inner class StickerFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = (constraint ?: "").toString().trim().lowercase(Locale.ROOT)
            val found = allStickers.filter {
                (it.emoji ?: "").contains(query) || (it.name ?: "").lowercase(Locale.ROOT).contains(query)
            }
            return FilterResults().apply {
                values = found
                count = found.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            stickers.clear()
            stickers.addAll(results.values as List<Sticker>)
            notifyDataSetChanged()
        }
    }
}
