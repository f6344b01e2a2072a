/*
 * Stores a clicked menu item's title, lowercased in the default locale, as the activity's filter
 * type, then clears the search view's text and reloads the activity's items.
 */
package app.library.menu

import android.view.MenuItem

import app.core.ViewIds
import au.com.dortelio.ui.library.listing.LibraryActivity
import au.com.dortelio.ui.view.searchview.SearchView

import java.util.Locale

import v.b.q.y_2

class SearchMenuListener(val activity: LibraryActivity) : y_2.a {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.filterType = item.title.toString().lowercase(Locale.getDefault())
        (activity.findCachedView(ViewIds.library_list_search_view) as SearchView).clearSearchText()
        activity.loadItems(false)
        return true
    }
}
