/*
 * Empties the search field when its view is clicked, hides the close button and then tells the
 * search view's callback that the search was cleared.
 */
package app.search.listener;

import android.view.View;
import android.widget.ImageView;

import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.searchview.SearchView;

import app.core.ViewIds;

public final class ClearClickListener implements View.OnClickListener {
    public final SearchView searchView;

    public ClearClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * OnClick Event
     */
    @Override
    public final void onClick(View v) {
        ((CustomEditText) searchView.findCachedViewById(ViewIds.search_view_edt_search)).setText("");
        ImageView closeButton = (ImageView) searchView.findCachedViewById(ViewIds.search_view_btn_close);
        closeButton.setVisibility(View.INVISIBLE);
        SearchListener callback = searchView.callback;
        // The callback is optional; with none set, the field and close button are still reset.
        if (callback != null) {
            callback.onSearchCleared();
        }
    }
}
