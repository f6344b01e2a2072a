/*
 * Supplies the rows of a drop-down list from a list of entities: each checked entity is drawn as a
 * group header and each unchecked one as an item preceded by a separator. Both row kinds show the
 * entity's groupTitle, only in different text views. A row view is inflated once, and a holder
 * with its subviews is kept in the view's tag so a reused view skips the lookups.
 */
package app.report.calvotor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView

class CalvoTorOptionsAdapter(ctx: Context, val entities: List<BaseEntity>): BaseAdapter(){
    private val inflater = LayoutInflater.from(ctx)!!

    override fun getCount(): Int {
        return entities.size
    }

    override fun getItem(position: Int): Any {
        return entities[position]
    }

    override fun getItemId(position: Int): Long {
        // Every position reports id 0, so callers cannot tell rows apart by id and must go by
        // position or getItem.
        return 0
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val currentView: View
        if(view == null){
            currentView = inflater.inflate(R.layout.item_sleep_spinner_drop_down, parent, false)
            viewHolder = ViewHolder(currentView)
            currentView.tag = viewHolder
        }else {
            currentView = view
            viewHolder = view.tag as ViewHolder
        }

        val entity = entities[position]
        if(entity.isChecked){
            viewHolder.groupText?.visibility = ViewGroup.VISIBLE
            viewHolder.separator?.visibility = ViewGroup.GONE
            viewHolder.itemText?.visibility = ViewGroup.GONE
            viewHolder.groupText?.text = entity.groupTitle
            // This replaces the visibility set two statements earlier. With a null or empty
            // groupTitle the header collapses, and since the item and separator are already gone,
            // the row shows nothing.
            viewHolder.groupText?.visibility = if(entity.groupTitle.isNullOrEmpty()) ViewGroup.GONE else ViewGroup.VISIBLE
        }else{
            viewHolder.groupText?.visibility = ViewGroup.GONE
            viewHolder.separator?.visibility = ViewGroup.VISIBLE
            viewHolder.itemText?.visibility = ViewGroup.VISIBLE
            viewHolder.itemText?.text = entity.groupTitle
        }

        return currentView
    }

    class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        /**
         * The lookups may return null, which is why every use above goes through ?. and simply
         * skips a missing subview.
         */
        val groupText = view.findViewById<CustomTextView>(ViewIds.item_sleep_spn_group)
        val itemText = view.findViewById<CustomClickTextView>(ViewIds.item_sleep_spn_item)
        val separator = view.findViewById<View>(ViewIds.item_sleep_spn_sep)

        init {
            // A click listener makes the header handle its own taps.
            groupText?.setOnClickListener(EmptyClickListener)
        }

        object EmptyClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                // Intentionally empty: the group header only consumes the click.
            }
        }
    }
}
