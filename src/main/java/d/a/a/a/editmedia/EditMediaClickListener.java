/*
 * Handles the add and remove buttons of an EditMediaAdapter row, chosen by action. Add passes the
 * click to the adapter's RowActionListener. Remove deletes the row's item, rebuilds the list from
 * getValidMedia, appends one empty add slot while the count is under the gallery limit, and
 * redraws every row.
 */
package d.a.a.a.editmedia;

import android.content.SharedPreferences;
import android.view.View;

import app.recycler.RowActionListener;
import app.session.Prefs;

import au.com.dortelio.entity.MediaEntity;

import kotlin.jvm.internal.Intrinsics;

public final class EditMediaClickListener implements View.OnClickListener {
    // 0: add button, 1: remove button
    public final int action;
    /**
     * The row's EditMediaViewHolder, kept as Object and cast on each click.
     */
    public final Object holder;

    public EditMediaClickListener(int i, Object obj) {
        this.action = i;
        this.holder = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        String str = "PREF_CONFIG_FEATURE_GALLERY_20";
        if (i != 0) {
            boolean z;
            if (i != 1) {
                throw null;
            }
            EditMediaAdapter.EditMediaViewHolder viewHolder = (EditMediaAdapter.EditMediaViewHolder) this.holder;
            // A negative position means the holder has no current place in the list, so the click
            // is ignored.
            if (viewHolder.getAdapterPosition() >= 0) {
                MediaEntity mediaEntity = (MediaEntity) viewHolder.getAdapter().adapterItems.get(viewHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(mediaEntity, "adapterItems[adapterPosition]");
                viewHolder.getAdapter().adapterItems.remove(mediaEntity);
                // Rebuilding from getValidMedia drops the add slot, so the size read next counts
                // only real media.
                viewHolder.getAdapter().setItems(viewHolder.getAdapter().getValidMedia());
                i = viewHolder.getAdapter().adapterItems.size();
                Intrinsics.checkNotNullParameter(str, "preName");
                SharedPreferences sharedPreferences = Prefs.preferences;
                if (sharedPreferences != null) {
                    Intrinsics.checkNotNull(sharedPreferences);
                    z = sharedPreferences.getBoolean(str, false);
                } else {
                    z = false;
                }
                // Keep an empty slot for adding media while under the gallery limit
                if (i < (z ? 20 : 10)) {
                    viewHolder.getAdapter().adapterItems.add(new MediaEntity());
                }
                viewHolder.getAdapter().notifyDataSetChanged();
                return;
            }
            return;
        }
        RowActionListener rowActionListener = ((EditMediaAdapter.EditMediaViewHolder) this.holder).getAdapter().rowActionListener;
        Intrinsics.checkNotNull(rowActionListener);
        Intrinsics.checkNotNullExpressionValue(view, "it");
        // The row is passed as null with code 0, and the host handles the add.
        rowActionListener.onRowAction(null, view, 0);
    }
}
