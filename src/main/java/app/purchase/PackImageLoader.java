/*
 * Deferred task that starts a download of a sticker pack's medium card image through
 * AppHelper.downloadImage, passing the pack identifier and a .png suffix. It gives a
 * PackImageLoaded callback the progress bar, image and marker views to update when the download
 * completes. That callback also reads the adapter's subscribed flag.
 */
package app.purchase;

import app.dialog.AppHelper;
import app.dialog.PackRepository;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class PackImageLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public PackImageLoader(PacksAdapter thiz, PackRepository.StickerPack pack, ProgressBar progressBar, ImageView imageView, TextView textView) {
        super(0);
        this.adapter = thiz;
        this.pack = pack;
        this.progressBar = progressBar;
        this.image = imageView;
        this.marker = textView;
    }

    public final TextView marker;
    public final PacksAdapter adapter;
    public final PackRepository.StickerPack pack;
    public final ProgressBar progressBar;
    public final ImageView image;

    @Override
    public Object invoke() {
        AppHelper.INSTANCE.downloadImage(pack.getMediumCardUrl(), pack.identifier, ".png", new PackImageLoaded(this));
        return kotlin.Unit.INSTANCE;
    }
}
