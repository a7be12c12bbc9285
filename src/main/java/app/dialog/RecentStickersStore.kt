package app.dialog

import app.dialog.PackRepository.Sticker
import app.model.TitleModel
import io.realm.Realm

/**
 * The stickers sent from the keyboard, kept as Realm "Rrecent" rows (one sticker id each, oldest
 * row first).
 */
class RecentStickersStore {

    /** Replaces the contents of out with the recent stickers, newest first; ids no longer known are skipped. */
    fun load(out: ArrayList<Sticker>) {
        out.clear()
        val titles = Realm.getDefaultInstance().use { realm -> realm.where(TitleModel::class.java).findAll().map { it.getTitle() } }
        for (title in titles.reversed()) {
            PackRepository.getSticker(title)?.let { out.add(it) }
        }
    }

    /** Records stickerId as the newest recent sticker (moved to the front when sent before), keeping the last LIMIT. */
    fun add(stickerId: String) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val rows = realm.where(TitleModel::class.java).findAll()
        val ids = rows.mapNotNull { it.getTitle() }.filter { it != stickerId } + stickerId
        rows.deleteAllFromRealm()
        for (id in ids.takeLast(LIMIT)) {
            realm.copyToRealm(TitleModel(id))
        }
        realm.commitTransaction()
    }

    companion object {
        const val LIMIT = 40
    }
}
