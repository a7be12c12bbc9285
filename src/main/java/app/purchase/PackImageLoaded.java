package app.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog.AppHelper;
import app.dialog.BitmapStore;

/**
 * Runs when the pack image download finishes. It swaps the spinner for the image and reads the
 * bitmap from BitmapStore under the pack's medium card URL.
 */
public final class PackImageLoaded extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public PackImageLoaded(PackImageLoader thiz) {
        super(0);
        this.loader = thiz;
    }

    public final PackImageLoader loader;

    @Override
    public Object invoke() {
        ProgressBar progressBar = this.loader.progressBar;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(progressBar, "progresBar");
        progressBar.setVisibility(View.INVISIBLE);
        ImageView image = this.loader.image;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(image, "img");
        image.setVisibility(View.VISIBLE);
        ImageView imageView = this.loader.image;
        BitmapStore bitmapStore = AppHelper.INSTANCE.getBitmapStore();
        String path = this.loader.pack.getMediumCardUrl();
        // A pack with no image file name stops here with a throw, before any bitmap lookup.
        if (path == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        imageView.setImageBitmap(bitmapStore.getBitmap(path));
        PackImageLoader loader = this.loader;
        // The marker is shown for premium packs while the adapter is not in subscribed mode
        if (loader.pack.isPremium && !loader.adapter.subscribed) {
            TextView marker = loader.marker;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(marker, "marker");
            marker.setVisibility(View.VISIBLE);
        }
        // This check is separate from the one above, so either one shows the marker. Nothing here
        // ever hides it again.
        if (this.loader.pack.showsMarker()) {
            TextView marker = this.loader.marker;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(marker, "marker");
            marker.setVisibility(View.VISIBLE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
