package com.zenrerio.stickerpacks.Tracking

import android.os.Bundle
import app.purchase.PacksAdapter
import com.zenrerio.stickerpacks.Catalog.StickerPackFragment

/**
 * The recommended packs' listener on the pack screen: a tap opens the pack and is logged like a
 * pack tap in the catalogue.
 */
class Analytics(private val fragment: StickerPackFragment) : PacksAdapter.OnPackClickListener {
    override fun onPackClick(id: String) {
        fragment.icatalog.onPair("Pack", id)
        app.dialog.Analytics.logEvent("sticker_pack", Bundle().apply { putString("pack_id", id) })
    }

    override fun onLoaded() {}
}
