package com.zenrerio.stickerpacks.Help

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PackRepository.Sticker
import app.purchase.StickerAdapter

/**
 * Shows stickers in a RecyclerView, each cell size[0] x size[1] dp. listener gets "Share" with the
 * tapped sticker and "Loaded" when a cell's image is shown. showAll lets every sticker be shared.
 */
class StickerDisplayer(val displayerView: RecyclerView, stickers: ArrayList<Sticker>, size: Array<Int>, showAll: Boolean = false) {

    interface EventListener {
        fun onEvent(event: String, sticker: Sticker?)
    }

    var listener: EventListener? = null

    val stickerAdapter = StickerAdapter(this, stickers, size, showAll)

    /** By default a grid of as many columns as cells fit across the screen. */
    var layoutManager: RecyclerView.LayoutManager = displayerView.resources.displayMetrics.let {
        GridLayoutManager(displayerView.context, maxOf(1, (it.widthPixels / (size[0] * it.density)).toInt()))
    }

    fun start() {
        displayerView.layoutManager = layoutManager
        displayerView.adapter = stickerAdapter
    }
}
