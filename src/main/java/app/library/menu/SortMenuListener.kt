/*
 * Stores a clicked menu item's title, lowercased in the default locale, as the activity's sort
 * order, then reloads its items and consumes the click.
 */
package app.library.menu

import android.view.MenuItem

import au.com.dortelio.ui.library.listing.LibraryActivity

import java.util.Locale

import v.b.q.y_2

class SortMenuListener(val activity: LibraryActivity) : y_2.a {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.sortOrder = item.title.toString().lowercase(Locale.getDefault())
        activity.loadItems(false)
        return true
    }
}
