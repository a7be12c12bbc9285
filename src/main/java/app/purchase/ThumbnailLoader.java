/*
 * Deferred task that starts a sticker image download by passing the sticker's urlA, its packId and
 * a .png suffix to AppHelper.downloadImage. It attaches a ThumbnailLoaded callback that later
 * shows the result in the given progress bar and image views.
 */
package app.purchase;

import android.widget.ImageView;
import android.widget.ProgressBar;

import app.dialog.AppHelper;
import app.dialog.PackRepository;

public final class ThumbnailLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public ThumbnailLoader(PackRepository.Sticker sticker, ProgressBar progressBar, ImageView imageView) {
        super(0);
        this.pack = sticker;
        this.progressBar = progressBar;
        this.image = imageView;
    }

    /**
     * Despite the name, this holds a single Sticker, whose urlA and packId drive the download.
     */
    public final PackRepository.Sticker pack;
    public final ProgressBar progressBar;
    public final ImageView image;

    @Override
    public Object invoke() {
        AppHelper helper = AppHelper.INSTANCE;
        PackRepository.Sticker sticker = this.pack;
        helper.downloadImage(sticker.urlA, sticker.packId, ".png", new ThumbnailLoaded(this));
        return kotlin.Unit.INSTANCE;
    }
}
