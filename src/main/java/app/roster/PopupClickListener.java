/*
 * Click handler for one HomePopupEntity row. On click it forwards the entity, the clicked view and
 * the position fixed at construction to the owning adapter's rowActionListener, and it does
 * nothing while that listener is null.
 */
package app.roster;

import android.view.View;

import app.recycler.RowActionListener;

import au.com.dortelio.entity.HomePopupEntity;

public final class PopupClickListener implements View.OnClickListener {

    public final int position;

    public final HomePopupEntity entity;

    public final RosterAdapter owner;

    public PopupClickListener(final RosterAdapter owner, final HomePopupEntity entity, final int position) {
        this.owner = owner;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        final RowActionListener listener = owner.rowActionListener;
        if (listener != null) {
            listener.onRowAction(entity, v, position);
        }
    }
}
