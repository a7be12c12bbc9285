/*
 * Click handler fixed to one row position of a PacksAdapter. On a click it passes that pack's
 * identifier to the adapter's listener, and it does nothing when no listener is set.
 */
package app.purchase;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public ItemClickListener(PacksAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final PacksAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        PacksAdapter adapter = this.adapter;
        PacksAdapter.OnPackClickListener listener = adapter.getListener();
        if (listener != null) {
            // The position is the one captured when this handler was created, not one looked up at
            // click time.
            String id = adapter.packs.get(position).identifier;
            if (id == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            listener.onPackClick(id);
        }
    }
}
