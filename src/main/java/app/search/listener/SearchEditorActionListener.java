/*
 * Turns the keyboard's Done action on the search field into a query submission by reading the
 * current text of the search view's edit field and passing it to the view's callback.
 */
package app.search.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.searchview.SearchView;

import app.core.ViewIds;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    /** Implement Event OnEditorAction*/
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is handled; any other action returns false so the default editor
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            SearchListener callback = searchView.callback;
            if (callback != null) {
                AppCompatEditText editText = (CustomEditText) searchView.findCachedViewById(ViewIds.search_view_edt_search);
                // String.valueOf gives the string "null" rather than throwing if the field's text
                // is null.
                callback.onQuerySubmitted(String.valueOf(editText.getText()));
            }
            // Done is consumed even when no callback is set.
            return true;
        }
        return false;
    }
}
