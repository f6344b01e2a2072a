package app.staff.listing;

import android.view.View;

/**
 * Sends a click to ItemHolder.onClick. Indices 0, 1 and 2 all do the same. Any other index throws
 * a NullPointerException through throw null.
 */
public final class HolderClickListener implements View.OnClickListener {
    public final int index;
    public final Object holder;

    @Override
    public final void onClick(View it) {
        switch (this.index) {
            case 0:
                SettingsAdapter.ItemHolder itemHolder = (SettingsAdapter.ItemHolder) this.holder;
                itemHolder.onClick(it);
                break;
            case 1:
                SettingsAdapter.ItemHolder itemHolder2 = (SettingsAdapter.ItemHolder) this.holder;
                itemHolder2.onClick(it);
                break;
            case 2:
                SettingsAdapter.ItemHolder itemHolder3 = (SettingsAdapter.ItemHolder) this.holder;
                itemHolder3.onClick(it);
                break;
            default:
                throw null;
        }
    }

    public HolderClickListener(int i, Object obj) {
        this.index = i;
        this.holder = obj;
    }
}
