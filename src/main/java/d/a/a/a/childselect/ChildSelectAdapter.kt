/*
 * Supplies rows for a list of children, each showing the child's name and an avatar loaded by
 * UiHelper.loadUserImage from the "children" image group. A null list counts as empty. Rows are
 * reused through convertView, and a ChildViewHolder stored in the view's tag means the three view
 * lookups happen once per inflated row.
 */
package d.a.a.a.childselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.session.UiHelper
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R

class ChildSelectAdapter(val context: Context, val children: List<UserEntity>?) : BaseAdapter() {
    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = children?.size ?: 0

    override fun getItem(position: Int): Any? = children?.get(position)

    override fun getItemId(position: Int): Long = 0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val childViewHolder: ChildViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_select_child, parent, false)
            childViewHolder = ChildViewHolder(view)
            view.tag = childViewHolder
        } else {
            view = convertView
            // The cast holds because every view this adapter inflates gets its holder tag before
            // it is returned.
            childViewHolder = convertView.tag as ChildViewHolder
        }
        val child = children?.get(position)
        childViewHolder.nameView.text = child?.name
        UiHelper.loadUserImage(context, childViewHolder.avatarView, child?.id, "children", false)
        return view
    }

    /**
     * The holder extends RecyclerView.ViewHolder only to use its itemView field. The checkbox is
     * hidden when the holder is created and never shown again here.
     */
    inner class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = itemView.findViewById(ViewIds.item_select_child_cb)
        val nameView: TextView = itemView.findViewById(ViewIds.item_select_child_tv_name)
        val avatarView: ImageView = itemView.findViewById(ViewIds.item_select_child_imv_avatar)

        init {
            checkBox.visibility = View.GONE
        }
    }
}
