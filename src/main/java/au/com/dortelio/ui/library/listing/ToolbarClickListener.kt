/*
 * Opens one of two toolbar popup menus for the library list, chosen by flag. Flag 0 anchors a
 * filter menu under the video button and passes item taps to SearchMenuListener; flag 1 anchors a
 * sort menu under the filter button and passes them to SortMenuListener. Any other flag throws
 * NullPointerException.
 */
package au.com.dortelio.ui.library.listing

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.PopupMenu
import app.core.ViewIds
import app.library.menu.SearchMenuListener
import app.library.menu.SortMenuListener
import au.com.dortelio.eu.R

class ToolbarClickListener(private val flag: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (flag) {
            0 -> {
                with((target as LibraryActivity)) {
                    val popupMenu = PopupMenu(this, findCachedView(ViewIds.toolbar_btn_video) as ImageButton)
                    popupMenu.setOnMenuItemClickListener(SearchMenuListener(this))
                    // The listener is set before the menu items are inflated and shown; each click
                    // builds a new popup.
                    popupMenu.inflate(R.menu.library_filter)
                    popupMenu.show()
                }
            }
            1 -> {
                with((target as LibraryActivity)) {
                    val popupMenu = PopupMenu(this, findCachedView(ViewIds.toolbar_btn_filter) as ImageButton)
                    popupMenu.setOnMenuItemClickListener(SortMenuListener(this))
                    popupMenu.inflate(R.menu.library_sorted_by)
                    popupMenu.show()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
