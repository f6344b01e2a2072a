/*
 * Supplies room names to a Spinner from a list held by the adapter itself rather than from
 * ArrayAdapter's own storage. getCount and both view methods read that list. Both view methods
 * share one inflate-or-reuse routine that keeps a holder in the view's tag. The text colour comes
 * from textColor when it is set, or otherwise depends on whether the dropdown or the closed view
 * is being drawn.
 */
package app.privitix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.core.ViewIds
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CustomClickTextView

class RoomSpinnerAdapter(private val mCtx: Context, layoutRes: Int, private val items: MutableList<RoomEntity>?) :
    ArrayAdapter<RoomEntity>(mCtx, layoutRes) {

    private val inflater: LayoutInflater = LayoutInflater.from(mCtx)
    /**
     * A colour resource id; any value of zero or below selects the built-in defaults.
     */
    @JvmField var textColor = 0

    fun getItemView(position: Int, cv: View?, parent: ViewGroup?, dropDown: Boolean): View? {
        var view: View
        val viewHolder: SpinnerViewHolder
        if (cv == null) {
            view = inflater.inflate(R.layout.item_spn_daily, parent, false)
            viewHolder = SpinnerViewHolder(view)
            view.tag = viewHolder
        } else {
            view = cv
            viewHolder = cv.tag as SpinnerViewHolder
        }
        // Without an override, dropdown rows use colorPrimary and the closed spinner uses white.
        if (textColor > 0) viewHolder.textView.setTextColor(
            mCtx.getColor(
                textColor
            )
        ) else viewHolder.textView.setTextColor(
            mCtx.getColor(
                if (dropDown) R.color.colorPrimary else R.color.white
            )
        )
        val item = items!![position]
        viewHolder.textView.text = item.roomName
        return view
    }

    override fun getCount(): Int {
        // A null list reports zero rows, so the adapter never calls getItemView and the non-null
        // assertion there is not reached.
        return items?.size ?: 0
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getItemView(position, convertView, parent, true)!!
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getItemView(position, convertView, parent, false)!!
    }

    internal class SpinnerViewHolder(itemView: View) {
        var textView: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.item_daily_tv)
    }
}
