package app.dialog;

import android.content.Context;

import com.zenrerio.stickerpacks.Main.MainActivity$StatusCallback;
import com.zenrerio.stickerpacks.R;

/**
 * Whenever a callback is set, both status strings are shown in turn, and the CheckPackFail text is
 * the one left showing.
 */
public final class DataPackUpdateListener<TResult> implements a.g.a.a.l.c_2<a.g.c.p.y> {
    public static final DataPackUpdateListener INSTANCE = new DataPackUpdateListener<>();

    @Override
    public final void a(a.g.a.a.l.g_2<a.g.c.p.y> it) {
        PackRepository.MessageCallback callback = PackRepository.StickerManager.getCallback();
        if (callback != null) {
            Context context = PackRepository.StickerManager.getContext();
            // A set callback with no context ends in a NullPointerException; the callback must be
            // a MainActivity$StatusCallback or the cast fails.
            if (context == null) {
                throw null;
            }
            String string = context.getString(R.string.UpdateDataPack);
            ((MainActivity$StatusCallback) callback).showStatus(string);
        }
        PackRepository.MessageCallback callback2 = PackRepository.StickerManager.getCallback();
        if (callback2 != null) {
            Context context2 = PackRepository.StickerManager.getContext();
            if (context2 == null) {
                throw null;
            }
            String string2 = context2.getString(R.string.CheckPackFail);
            ((MainActivity$StatusCallback) callback2).showStatus(string2);
        }
    }
}
