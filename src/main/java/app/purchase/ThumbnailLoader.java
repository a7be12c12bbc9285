package app.purchase;

import android.widget.ImageView;
import android.widget.ProgressBar;

import app.dialog.AppHelper;
import app.dialog.PackRepository;

/**
 * Deferred task that downloads one sticker's thumbnail.
 */
public final class ThumbnailLoader extends c.y.d.j_2 implements c.y.c.a_2 {
    public ThumbnailLoader(PackRepository.Sticker sticker, ProgressBar progressBar, ImageView imageView) {
        super(0);
        this.pack = sticker;
        this.progressBar = progressBar;
        this.image = imageView;
    }

    public final PackRepository.Sticker pack;
    public final ProgressBar progressBar;
    public final ImageView image;

    @Override
    public Object invoke() {
        AppHelper helper = AppHelper.INSTANCE;
        PackRepository.Sticker sticker = this.pack;
        // Fetches by sticker file name within its pack identifier as ".png". ThumbnailLoaded runs
        // on completion.
        helper.downloadImage(sticker.fileName, sticker.packIdentifier, ".png", new ThumbnailLoaded(this));
        return c.s.a;
    }
}
