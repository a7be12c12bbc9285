package app.purchase;

import android.widget.ImageView;
import android.widget.ProgressBar;

import app.dialog.AppHelper;
import app.dialog.BitmapStore;

/**
 * Runs when a sticker thumbnail download finishes. It swaps the spinner for the image.
 */
public final class ThumbnailLoaded extends c.y.d.j_2 implements c.y.c.a_2 {
    public ThumbnailLoaded(ThumbnailLoader thiz) {
        super(0);
        this.loader = thiz;
    }

    public final ThumbnailLoader loader;

    @Override
    public Object invoke() {
        ProgressBar progressBar = this.loader.progressBar;
        c.y.d.i_2.a(progressBar, "progresBar");
        progressBar.setVisibility(4);
        ImageView image = this.loader.image;
        c.y.d.i_2.a(image, "img");
        image.setVisibility(0);
        ImageView imageView = this.loader.image;
        BitmapStore bitmapStore = AppHelper.INSTANCE.getBitmapStore();
        // The bitmap is stored under the sticker's file name. A null name throws before the
        // lookup.
        String key = this.loader.pack.fileName;
        if (key == null) {
            c.y.d.i_2.a();
            throw null;
        }
        imageView.setImageBitmap(bitmapStore.getBitmap(key));
        return c.s.a;
    }
}
