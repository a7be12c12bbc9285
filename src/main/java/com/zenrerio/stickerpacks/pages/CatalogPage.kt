package com.zenrerio.stickerpacks.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.callbacks.ICatalogCallBack
import app.dialog.AppHelper
import app.dialog.PackRepository
import com.zenrerio.stickerpacks.R

/**
 * One featured pack of the catalogue's head pager: the pack's big card; a tap opens the pack.
 */
class CatalogPage : Fragment() {

    interface Listener {
        /** The card's image has been shown. */
        fun onLoaded()
    }

    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.catalog_page, container, false)
        val id = requireArguments().getString("key")!!
        val image = view.findViewById<ImageView>(R.id.CatalogPage_Img)
        val progress = view.findViewById<ProgressBar>(R.id.CatalogPage_ProgressBar)
        image.setOnClickListener { (activity as ICatalogCallBack).onPair("Pack", id) }
        // None while the packs are being loaded again: the card keeps its spinner.
        val pack = PackRepository.getPack(id) ?: return view
        AppHelper.downloadImage(pack.bigCardUrl, pack.identifier, ".png") {
            image.setImageBitmap(AppHelper.bitmapStore.getBitmap(pack.bigCardUrl ?: ""))
            progress.visibility = View.INVISIBLE
            listener?.onLoaded()
        }
        return view
    }

    companion object {
        /** The page of data[position]. */
        fun newInstance(position: Int, data: ArrayList<PackRepository.StickerPack>): CatalogPage =
            CatalogPage().apply { arguments = Bundle().apply { putString("key", data[position].identifier) } }
    }
}
