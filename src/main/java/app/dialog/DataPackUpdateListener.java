/*
 * Reports the outcome of a Firestore pack query to the status callback held by
 * PackRepository.StickerManager. onComplete runs on both success and failure, reads the callback
 * and context fresh on each call, and passes localized strings to the callback as status messages.
 */
package app.dialog;

import android.content.Context;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;

/**
 * Whenever a callback is set, UpdateDataPack is shown, followed by CheckPackFail when the pack
 * query failed.
 */
public final class DataPackUpdateListener<TResult> implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.QuerySnapshot> {
    /**
     * Keeps no state, so one shared instance can serve every query.
     */
    public static final DataPackUpdateListener INSTANCE = new DataPackUpdateListener<>();

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.firestore.QuerySnapshot> it) {
        PackRepository.MessageCallback callback = PackRepository.StickerManager.getCallback();
        if (callback != null) {
            Context context = PackRepository.StickerManager.getContext();
            // A callback that is set while the context is null throws NullPointerException.
            if (context == null) {
                throw null;
            }
            String string = context.getString(R.string.UpdateDataPack);
            ((MainActivity.StatusCallback) callback).showStatus(string);
        }
        // A successful task yields null here, so the failure message is skipped.
        PackRepository.MessageCallback callback2 = it.isSuccessful() ? null : PackRepository.StickerManager.getCallback();
        if (callback2 != null) {
            Context context2 = PackRepository.StickerManager.getContext();
            if (context2 == null) {
                throw null;
            }
            String string2 = context2.getString(R.string.CheckPackFail);
            ((MainActivity.StatusCallback) callback2).showStatus(string2);
        }
    }
}
