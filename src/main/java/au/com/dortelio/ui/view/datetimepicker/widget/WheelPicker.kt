/*
 * Does all setup in the constructor, in order: the subclass's formats, its items, the start
 * position, then the change listener. The items live in mAdapter, and updateItems pushes them into
 * NumberPicker's displayedValues, so the picker's value is always an index into that list.
 */
package au.com.dortelio.ui.view.datetimepicker.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import java.util.Locale

/**
 * A wheel of text items on a NumberPicker. A subclass makes its formats in initDateFormat, lists
 * its items in buildItems and names the item to start on in getCurrentValue; it hears each change
 * of the selected item in onItemSelected.
 */
abstract class WheelPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {

    class Adapter(val items: MutableList<String?>?)

    var mAdapter: Adapter? = null

    init {
        initDateFormat()
        mAdapter = Adapter(ArrayList<String?>(buildItems()))
        updateItems()
        // The start item is matched by text. If getCurrentValue's string is not among the items,
        // the wheel stays on index 0.
        val start = mAdapter!!.items!!.indexOf(getCurrentValue().toString())
        if (start >= 0) value = start
        setOnValueChangedListener { _, _, position ->
            onItemSelected(position, mAdapter!!.items!![position] ?: "")
        }
    }

    abstract fun initDateFormat()

    abstract fun buildItems(): List<String>

    abstract fun getCurrentValue(): Any

    abstract fun onItemSelected(position: Int, item: Any)

    /** Shows the adapter's items again after they changed. */
    fun updateItems() {
        val items = mAdapter?.items ?: return
        // An empty list is skipped because it would make maxValue -1.
        if (items.isEmpty()) return
        // displayedValues is cleared before the range changes, so NumberPicker never pairs the new
        // range with the old, differently sized array.
        displayedValues = null
        minValue = 0
        maxValue = items.size - 1
        displayedValues = items.map { it ?: "" }.toTypedArray()
    }

    fun getCurrentItemPosition(): Int = value

    fun getCurrentLocale(): Locale = resources.configuration.locales[0]

    fun getStringRes(resId: Int): String = context.getString(resId)
}
