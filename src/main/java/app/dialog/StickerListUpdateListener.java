/*
 * Turns each Firestore sticker document from a successful query into a PackRepository.Sticker and
 * appends it to the shared PackRepository.stickerList. Every field falls back to a default when
 * absent: empty strings for text, 0 for order and usingCount, false for premium, and 1 for
 * version. After the loop, it reports an update through the status callback from
 * PackRepository.StickerManager, even when no document was added.
 */
package app.dialog;

import android.content.Context;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class StickerListUpdateListener<TResult> implements com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.firestore.QuerySnapshot> {
    /**
     * Keeps no state, so one instance can be registered on any number of queries.
     */
    public static final StickerListUpdateListener INSTANCE = new StickerListUpdateListener<>();

    @Override
    public void onSuccess(com.google.firebase.firestore.QuerySnapshot o) {
        // o holds the sticker documents. Each entry's fields are read with casts, so a field of another
        // type throws ClassCastException.
        for (com.google.firebase.firestore.QueryDocumentSnapshot sticker : o) {
            Map<String, Object> map = sticker.getData();
            // Stickers disabled for this app version are not added to the list
            if (!PackRepository.StickerManager.isDisabled((String) sticker.get("disabledVersionsAndroid"))) {
                // The list is only appended to and never cleared here, so running this twice on
                // the same result adds each sticker twice.
                ArrayList<PackRepository.Sticker> stickerList = PackRepository.stickerList;
                HashMap animatedA = (HashMap) map.get("animatedA");
                HashMap animatedB = (HashMap) map.get("animatedB");
                HashMap animatedC = (HashMap) map.get("animatedC");
                StringBuilder builderA = new StringBuilder();
                String stickerA = (String) map.get("stickerA");
                if (stickerA == null) {
                    stickerA = "";
                }
                // The path is the stickerA value followed by the suffix computed from the whole
                // document; with stickerA absent, it is the suffix alone. The B and C paths repeat
                // this with their own fields.
                String pathA = builderA.append(stickerA).append(PackRepository.StickerManager.getPathSuffix(map)).toString();
                StringBuilder builderB = new StringBuilder();
                String stickerB = (String) map.get("stickerB");
                if (stickerB == null) {
                    stickerB = "";
                }
                String pathB = builderB.append(stickerB).append(PackRepository.StickerManager.getPathSuffix(map)).toString();
                StringBuilder builderC = new StringBuilder();
                String stickerC = (String) map.get("stickerC");
                if (stickerC == null) {
                    stickerC = "";
                }
                String pathC = builderC.append(stickerC).append(PackRepository.StickerManager.getPathSuffix(map)).toString();
                PackRepository repository = PackRepository.StickerManager;
                String pack = (String) map.get("pack");
                String packName = pack != null ? pack : "";
                PackRepository repositoryForName = PackRepository.StickerManager;
                String name = (String) map.get("name");
                String stickerName = name != null ? name : "";
                // Firestore returns whole numbers as Long, which is why order, usingCount and
                // version are cast to Long.
                Long order = (Long) map.get("order");
                if (order == null) {
                    order = 0L;
                }
                String id = sticker.getId();
                if (id == null) {
                    id = "";
                }
                Boolean premium = (Boolean) map.get("isPremium");
                boolean premiumOnly = premium != null ? premium.booleanValue() : false;
                String emoji = (String) map.get("emoji");
                String stickerEmoji = emoji != null ? emoji : "";
                PackRepository repositoryForUsage = PackRepository.StickerManager;
                Long usingCount = (Long) map.get("usingCount");
                if (usingCount == null) {
                    usingCount = 0L;
                }
                Long version = (Long) map.get("version");
                // Narrowing to int keeps only the low 32 bits, so versions beyond the int range
                // change value. A missing version gives 1, and a version of 5 stays 5.
                Integer versionCode = (int) (version != null ? version.longValue() : 1L);
                stickerList.add(new PackRepository.Sticker(animatedA, animatedB, animatedC, pathA, pathB, pathC, packName, stickerName, order, id, premiumOnly, stickerEmoji, usingCount, versionCode));
            }
        }
        // Runs once per snapshot, after the loop, including when the snapshot is empty.
        PackRepository.MessageCallback callback = PackRepository.StickerManager.getCallback();
        if (callback != null) {
            Context context = PackRepository.StickerManager.getContext();
            // A callback that is set while the context is null throws NullPointerException.
            if (context == null) {
                throw null;
            }
            String string = context.getString(R.string.UpdateStickers);
            ((MainActivity.StatusCallback) callback).showStatus(string);
        }
    }
}
