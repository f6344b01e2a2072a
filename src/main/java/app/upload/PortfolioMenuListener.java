/*
 * Applies a portfolio chosen from the upload screen's popup menu. The item's title becomes the
 * activity's portfolio, and outside edit mode it is also stored as the draft portfolio that
 * UploadPresenter.clearDrafts resets.
 */
package app.upload;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.session.Prefs;

import au.com.dortelio.ui.upload.UploadActivity;

import org.jetbrains.annotations.NotNull;

public final class PortfolioMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final UploadActivity activity;

    @Override
    public final boolean onMenuItemClick(@NotNull MenuItem item) {
        activity.setPortfolio(item.getTitle().toString());
        if (!activity.isEditMode()) {
            activity.getViewModel();
            // Remember the chosen portfolio for the draft
            Prefs.INSTANCE.putString("pref_post_draft_portfolio", item.getTitle().toString());
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    public PortfolioMenuListener(UploadActivity activity) {
        this.activity = activity;
    }
}
