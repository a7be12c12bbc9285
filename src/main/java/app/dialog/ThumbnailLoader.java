/*
 * A zero-argument function that, when invoked, has Glide load the image file at the stored path
 * into the stored view.
 */
package app.dialog;

import android.widget.ImageView;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ThumbnailLoader extends Lambda implements Function0 {
    public final String path;
    public final ImageView imageView;

    public final Object invoke() {
        com.bumptech.glide.Glide.with(AppHelper.instance.getContext()).load(new File(this.path)).into(this.imageView);
        return Unit.INSTANCE;
    }

    public ThumbnailLoader(final String path, final ImageView imageView) {
        // Arity 0 matches Function0.
        super(0);
        this.path = path;
        this.imageView = imageView;
    }
}
