/*
 * Feeds a list widget from the users list: the count and each row's label come from users, and
 * both the closed view and the drop-down rows are built by bindView. bindView reuses a recycled
 * row and the DailyViewHolder kept in its tag.
 */
package app.lorronex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.core.ViewIds
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CustomClickTextView

class DailyUserAdapter(context: Context, resource: Int, val users: List<UserEntity>?) : ArrayAdapter<RoomEntity>(context, resource) {

    private val inflater = LayoutInflater.from(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindView(position, convertView, parent)
    }

    fun bindView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: DailyViewHolder
        var row = convertView
        // A row is inflated only when nothing is recycled. Its holder goes into the tag so the
        // else branch can fetch it without searching the views again.
        if (row == null) {
            row = inflater.inflate(R.layout.item_spn_daily, parent, false)
            holder = DailyViewHolder(row)
            row.tag = holder
        } else {
            holder = row.tag as DailyViewHolder
        }
        val r = users!![position]
        holder.label.text = r.name
        return row!!
    }

    /**
     * A null users list gives 0, so the widget requests no rows and bindView's users!! is not
     * reached.
     */
    override fun getCount(): Int {
        return users?.size ?: 0
    }

    inner class DailyViewHolder(itemView: View) {

        var label: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.item_daily_tv)

    }

}
