/*
 * Shows a list of SettingEntity items as inflated rows, each with the item's name and an optional
 * icon. getView inflates a row only when no recycled view is given, keeps its child views in a
 * ViewHolder stored in the view's tag, and reads that holder back on reuse.
 */
package app.staff.listing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CustomClickTextView

class OptionAdapter(ctx: Context, val items: List<SettingEntity>) : BaseAdapter() {
    val inflater: LayoutInflater = LayoutInflater.from(ctx)
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View?
        val holder: ViewHolder?
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_listing_option, parent, false)
            holder = ViewHolder(view!!)
            view.tag = holder
        } else {
            view = convertView
            // A recycled row here was built by the branch above, so its tag holds the ViewHolder.
            holder = convertView.tag as ViewHolder
        }
        val item = items[position]
        holder.titleView.text = item.name
        // Both branches set visibility because a recycled row may still show its previous item's
        // icon; a res of zero or less hides it.
        if (item.res > 0) {
            holder.iconView.visibility = View.VISIBLE
            holder.iconView.setImageResource(item.res)
        } else {
            holder.iconView.visibility = View.GONE
        }
        return view!!
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.item_listing_option_title)
        val iconView: ImageView = itemView.findViewById(ViewIds.item_listing_option_icon)
    }
}
