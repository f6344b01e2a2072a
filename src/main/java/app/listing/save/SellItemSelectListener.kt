/*
 * Handles a pick from the price popup of AddSellItemActivity. Choosing the sell entry clears and
 * focuses the price field and asks for the soft keyboard so a price can be typed. Any other entry
 * hides the keyboard and writes that entry's text into the price field. The popup is dismissed
 * after either branch.
 */
package app.listing.save

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow
import app.core.ViewIds
import au.com.dortelio.eu.R
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity
import au.com.dortelio.ui.view.CustomEditText

class SellItemSelectListener(
    val activity: AddSellItemActivity,
    private val items: Array<String>,
    private val popupWindow: ListPopupWindow
): AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // The choice is matched by comparing item text with the sell string resource, so items
        // must hold that same localized text.
        if (items[position] == activity.getString(R.string.sell)) {

            activity.findViewById<CustomEditText>(ViewIds.add_market_item_tv_price).setText("")
            activity.findViewById<CustomEditText>(ViewIds.add_market_item_tv_price).requestFocus()
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        } else {

            // The keyboard is hidden only if some view has focus, because its window token is what
            // hideSoftInputFromWindow needs.
            activity.currentFocus?.let { view ->
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                    hideSoftInputFromWindow(view.windowToken, 0)
                }
            }

            activity.findViewById<CustomEditText>(ViewIds.add_market_item_tv_price).setText(items[position])
        }

        popupWindow.dismiss()
    }
}
