/*
 * Turns a Firestore query result into pack entries and appends one entry per document to
 * PackRepository.packList. Missing scalar fields fall back to fixed defaults. Each of the three
 * card strings is the card map's value for that size followed by the suffix PackRepository.theme
 * returns for the document's theme map.
 */
package app.dialog

import app.dialog.PackRepository.StickerPack as PackEntry

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

object PackListParser : OnSuccessListener<QuerySnapshot> {
    // Adds every downloaded pack document to the pack list
    override fun onSuccess(data: QuerySnapshot) {
        data.forEach { rawPack ->
            val pack = rawPack.data
            // Unlike the other fields, theme and card have no fallback, so every document must
            // carry both as maps or the cast throws.
            val theme = pack["theme"] as Map<String?, String?>
            val card = pack["card"] as Map<String?, String?>

            // The list is appended to and never cleared, so each call adds to what earlier calls
            // stored. Firestore numbers arrive as Long and are narrowed to Int. A document without
            // featuredOrder gets -1, and one without version gets 1.
            PackRepository.packList.add(
                PackEntry(
                    pack["author"] as String? ?: "",
                    pack["name"] as String? ?: "",
                    (pack["order"] as Long? ?: 0L).toInt(),
                    (pack["featuredOrder"] as Long? ?: -1L).toInt(),
                    pack["hasWhatsApp"] as Boolean? ?: false,
                    pack["importTelegram"] as String? ?: "",
                    rawPack.id ?: "",
                    pack["isNew"] as Boolean? ?: false,
                    pack["isFeatured"] as Boolean? ?: false,
                    pack["isPremium"] as Boolean? ?: false,
                    pack["merch"] as HashMap<String, Any>?,
                    "${card["big"] ?: ""}${PackRepository.theme(theme)}",
                    "${card["medium"] ?: ""}${PackRepository.theme(theme)}",
                    "${card["small"] ?: ""}${PackRepository.theme(theme)}",
                    (pack["version"] as Long? ?: 1L).toInt()
                )
            )
        }
    }
}
