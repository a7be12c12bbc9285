/*
 * Supplies rows for a list in which each row shows a label and an icon taken from two parallel
 * arrays at the same index. getView inflates the R.layout.import_list layout, fills its text and
 * image views, and returns it. Because the two arrays are indexed together, the icons array must
 * be at least as long as the labels array.
 */
package app.purchase;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.AppHelper;

import com.zenrerio.stickerpacks.R;

public final class ImportListAdapter extends ArrayAdapter<String> {
    public final Drawable[] icons;
    public final String[] labels;

    /**
     * Both arrays are required: a null for either makes the Kotlin parameter check throw before
     * any field is assigned.
     */
    public ImportListAdapter(String[] messengers, Drawable[] icons) {
        super(AppHelper.INSTANCE.getContext(), R.layout.import_list, messengers);
        if (messengers == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(messengers, "messengers");
            throw null;
        } else if (icons != null) {
            this.labels = messengers;
            this.icons = icons;
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(icons, "icons");
            throw null;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (viewGroup == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
            throw null;
        }
        // A new row is inflated on every call and the recycled view argument is ignored. With a
        // null root, the attach flag has no effect and the inflated layout itself is returned.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.import_list, (ViewGroup) null, true);
        TextView textView = (TextView) itemView.findViewById(R.id.Import_List_Text);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.Import_List_Img);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "text");
        textView.setText(this.labels[i]);
        // If icons is shorter than labels, this index throws ArrayIndexOutOfBoundsException for
        // the trailing rows.
        imageView.setImageDrawable(this.icons[i]);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemView, "view");
        return itemView;
    }
}
