/*
 * Routes a toolbar click to a BaseFragment by index: 0 goes to onBackClicked and 1 goes to
 * openReportListing.
 */
package app.base.adapter;

import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * Cast to BaseFragment only at click time, so any other object fails there.
     */
    public final Object fragment;
    public final int index;

    public ToolbarClickListener(int index, Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0:
                ((BaseFragment) this.fragment).onBackClicked();
                return;
            case 1:
                ((BaseFragment) this.fragment).openReportListing();
                return;
            default:
                // Throwing null raises a NullPointerException for any other index.
                throw null;
        }
    }

}
