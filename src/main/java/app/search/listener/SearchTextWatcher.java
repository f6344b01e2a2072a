/*
 * Keeps the close button and callback in step with the search text on each change. Empty text
 * hides the button and reports a clear, while non-empty text reports the new query and shows the
 * button. Only onTextChanged acts; the other two watcher hooks do nothing.
 */
package app.search.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import au.com.dortelio.ui.view.searchview.SearchView;

import app.core.ViewIds;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * on Text Changed
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null or zero-length sequence counts as cleared, so deleting the last character fires
        // onSearchCleared instead of onQueryChanged.
        if (s == null || s.length() == 0) {
            ImageView closeButton = (ImageView) searchView.findCachedViewById(ViewIds.search_view_btn_close);
            closeButton.setVisibility(View.INVISIBLE);
            SearchListener callback = searchView.callback;
            if (callback != null) {
                callback.onSearchCleared();
            }
        } else {
            SearchListener callback = searchView.callback;
            if (callback != null) {
                callback.onQueryChanged(s.toString());
            }
            // For example, typing "a" into an empty field reports "a" and then makes the button
            // visible.
            ImageView closeButton = (ImageView) searchView.findCachedViewById(ViewIds.search_view_btn_close);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
