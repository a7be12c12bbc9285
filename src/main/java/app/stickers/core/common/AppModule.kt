package app.stickers.core.common

import android.content.Context
import app.dialog.AppHelper
import app.dialog.BillingManager
import app.dialog.DataPackUpdateListener
import app.dialog.PackListParser
import app.dialog.PackRepository
import app.dialog.StickerListUpdateListener
import com.google.firebase.firestore.FirebaseFirestore
import com.zenrerio.stickerpacks.Main.MainActivity

/** Loads the sticker repository from the content service. */
object AppModule {
    fun init(context: Context) {
        PackRepository.StickerManager.context = context
        BillingManager.init(context)
    }

    /**
     * (Re)loads packs, stickers and banners from the content service. Each list is cleared when
     * its answer arrives, right before it is filled, so a reload replaces the content and a failed
     * one keeps it.
     */
    fun start() {
        val firestore = FirebaseFirestore.getInstance()
        firestore.collection("packs").get()
            .addOnSuccessListener { PackRepository.packList.clear() }
            .addOnSuccessListener(PackListParser)
            .addOnCompleteListener(DataPackUpdateListener.INSTANCE)
        firestore.collection("stickers").get()
            .addOnSuccessListener { PackRepository.stickerList.clear() }
            .addOnSuccessListener(StickerListUpdateListener.INSTANCE)
        firestore.collection("banners").get().addOnSuccessListener { banners ->
            PackRepository.banners.clear()
            banners.forEach { PackRepository.banners.add(PackRepository.Banner(it.id, it.data)) }
            // The data's banner shows once it is here (MainActivity shows each banner once).
            (AppHelper.currentActivity() as? MainActivity)?.takeIf { !it.isFinishing }?.showBanner()
        }
    }
}
