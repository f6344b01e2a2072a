/*
 * A spinner adapter whose count and rows come from its own rooms list, since the ArrayAdapter
 * superclass is given no items. The closed view and the dropdown rows both render through
 * getRowView. That method recycles views through a ViewHolder kept in the view tag and labels each
 * row with roomName, or with room when roomName is null or empty.
 */
package app.report.daily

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

class RoomSpinnerAdapter(context: Context, resource: Int, val rooms: List<RoomEntity>?) :
    ArrayAdapter<RoomEntity>(context, resource) {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        // A null list counts as zero rows, so no row is ever requested.
        return rooms?.size ?: 0
    }

    fun getRowView(position: Int, view: View?, parent: ViewGroup): View {

        val holder: ViewHolder
        val rowView: View

        if (view == null) {
            rowView = inflater.inflate(R.layout.item_spn_daily, parent, false)
            holder = ViewHolder(rowView)
            // Storing the holder in the tag lets a recycled view skip the findViewById lookup.
            rowView.tag = holder

        } else {
            rowView = view
            holder = view.tag as ViewHolder
        }

        val roomEntity = rooms!![position]
        holder.roomText.text = if (roomEntity.roomName.isNullOrEmpty()) roomEntity.room else roomEntity.roomName
        return rowView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getRowView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getRowView(position, convertView, parent)
    }

    fun getRoomEntity(position: Int): RoomEntity? {

        // A null or empty list gives null; otherwise an out-of-range position throws.
        return if (rooms == null || rooms.isEmpty()) {
            null
        } else rooms[position]
    }

    inner class ViewHolder(itemView: View) {
        /**
         * The view is looked up as a CustomClickTextView, but only its TextView text is used.
         */
        var roomText: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.item_daily_tv)
    }

}
