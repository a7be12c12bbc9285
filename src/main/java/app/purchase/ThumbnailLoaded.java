/*
 * Completion callback for ThumbnailLoader. It hides the progress bar, makes the image view
 * visible, and sets it to the bitmap that BitmapStore holds under the sticker's urlA, the same
 * value the loader passed to the download.
 */
package app.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.dialog.AppHelper;
import app.dialog.BitmapStore;

public final class ThumbnailLoaded extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public ThumbnailLoaded(ThumbnailLoader thiz) {
        super(0);
        this.loader = thiz;
    }

    public final ThumbnailLoader loader;

    @Override
    public Object invoke() {
        ProgressBar progressBar = this.loader.progressBar;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(progressBar, "progresBar");
        // Visibility changes before the bitmap is looked up, so the image view is already shown
        // even if the lookup below fails.
        progressBar.setVisibility(View.INVISIBLE);
        ImageView image = this.loader.image;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(image, "img");
        image.setVisibility(View.VISIBLE);
        ImageView imageView = this.loader.image;
        BitmapStore bitmapStore = AppHelper.INSTANCE.getBitmapStore();
        // A null urlA throws NullPointerException at this point, leaving the visible image view
        // without a new bitmap.
        String key = this.loader.pack.urlA;
        if (key == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        imageView.setImageBitmap(bitmapStore.getBitmap(key));
        return kotlin.Unit.INSTANCE;
    }
}
