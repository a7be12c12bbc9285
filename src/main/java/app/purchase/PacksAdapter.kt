package app.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AppHelper
import app.dialog.PackRepository.StickerPack
import app.model.ToggleModel
import com.zenrerio.stickerpacks.R
import io.realm.Realm

/**
 * The grid of pack cards. A tap reports the pack id to listener (through ItemClickListener); each
 * card's image is downloaded and shown by PackImageLoader/PackImageLoaded, which also show the
 * marker of a new pack, or of a premium one while the user is not subscribed.
 * The second argument is what the callers pass (false only for the catalogue's home grid); no
 * code of the app gives it a meaning, so it changes nothing here.
 */
class PacksAdapter(@JvmField val packs: ArrayList<StickerPack>, @Suppress("UNUSED_PARAMETER") flag: Boolean) :
    RecyclerView.Adapter<PacksAdapter.PackHolder>() {

    interface OnPackClickListener {
        fun onPackClick(id: String)
        /** A card's image has been shown. */
        fun onLoaded()
    }

    var listener: OnPackClickListener? = null

    /** Whether the user has premium: then premium packs carry no marker. */
    @JvmField
    var subscribed: Boolean = Realm.getDefaultInstance().use { it.where(ToggleModel::class.java).findFirst()?.isPremium() } == true

    class PackHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.Packs_List_Img)
        val progress: ProgressBar = view.findViewById(R.id.Packs_List_Progress)
        val marker: TextView = view.findViewById(R.id.Packs_List_Marker)
        var loader: PackImageLoader? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackHolder =
        PackHolder(LayoutInflater.from(parent.context).inflate(R.layout.packs_list_item, parent, false))

    override fun onBindViewHolder(holder: PackHolder, position: Int) {
        val pack = packs[position]
        holder.itemView.setOnClickListener(ItemClickListener(this, position))
        // A recycled card starts over: spinner, no image, no marker.
        holder.progress.visibility = View.VISIBLE
        holder.image.setImageDrawable(null)
        holder.marker.visibility = View.INVISIBLE
        holder.marker.setText(if (pack.isPremium && !subscribed) R.string.PREMIUM else R.string.PacksMarkerNew)
        val loader = PackImageLoader(this, pack, holder.progress, holder.image, holder.marker)
        holder.loader = loader
        AppHelper.downloadImage(pack.getMediumCardUrl(), pack.identifier, ".png") {
            // The card may show another pack by now.
            if (holder.loader === loader) {
                PackImageLoaded(loader).invoke()
                listener?.onLoaded()
            }
        }
    }

    override fun getItemCount(): Int = packs.size
}
