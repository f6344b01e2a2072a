/*
 * A search bar widget: the constructor inflates its layout into this LinearLayout and hands itself
 * to a close-button click listener, a text watcher and an editor-action listener on the search
 * field. Every child lookup goes through findCachedViewById, which memoises views by id in
 * viewCache. The other methods read or change the search field's text and hint. A SearchListener
 * can be stored in the public callback field through setCallback.
 */
package au.com.dortelio.ui.view.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomEditText;

import app.search.listener.ClearClickListener;
import app.search.listener.SearchTextWatcher;
import app.search.listener.SearchEditorActionListener;
import app.search.listener.SearchListener;
import app.core.ViewIds;

import common.util.view.helpers.EditTextHelper;

import java.util.HashMap;

public final class SearchView extends LinearLayout
{
    public SearchListener callback;
    
    // Looks up a child view by id, caching the result for later calls.
    public View findCachedViewById(final int n) {
        // The map is created on first use because viewCache has no initializer and is still null
        // when the constructor makes its first lookups.
        if ( this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View value;
        // A null result is stored too, but get then returns null again, so an id missing from the
        // layout is searched for anew on every call.
        if ((value = (View) this.viewCache.get((Object) n)) == null) {
            value = this.findViewById(n);
            this.viewCache.put((Object) n, (Object) value);
        }
        return value;
    }
    
    public final void clearSearchText() {
        ((CustomEditText) this.findCachedViewById(ViewIds.search_view_edt_search)).setText((CharSequence) "");
    }
    
    public final String getSearchText() {
        return EditTextHelper.textOf((CustomEditText)this.findCachedViewById(ViewIds.search_view_edt_search), "search_view_edt_search");
    }
    
    public final EditText getSearchView() {
        final CustomEditText search_view_edt_search = (CustomEditText) this.findCachedViewById(ViewIds.search_view_edt_search);
        return (EditText)search_view_edt_search;
    }
    
    public final void setCallback(final SearchListener callback) {
        this.callback = callback;
    }
    
    public final void setSearchHint(final String s) {
        ((CustomEditText) this.findCachedViewById(ViewIds.search_view_edt_search)).setHint(s);
    }
    
    public SearchView(final Context context, final AttributeSet set) {
        super(context, set);
        // Inflation must come before the lookups below, or findViewById would find no children to
        // attach listeners to.
        inflate(context, R.layout.layout_search_view, this);
        ((ImageView) this.findCachedViewById(ViewIds.search_view_btn_close)).setOnClickListener(new ClearClickListener(this));
        ((CustomEditText) this.findCachedViewById(ViewIds.search_view_edt_search)).addTextChangedListener(new SearchTextWatcher(this));
        ((CustomEditText) this.findCachedViewById(ViewIds.search_view_edt_search)).setOnEditorActionListener(new SearchEditorActionListener(this));
    }
    
    public HashMap viewCache;
}
