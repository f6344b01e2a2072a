/*
 * Puts a list of milk-type strings into an AdapterView, one TextView row per string. A new row is
 * inflated once, wrapped in a MilkTypeViewHolder and kept in the view's tag. A recycled
 * convertView gives its holder back from the tag, and only the text is replaced.
 */
package app.belviren

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.eu.R

class MilkTypeAdapter(ctx: Context, private val milkTypes: Array<out String>) : BaseAdapter() {

    private val inflater = LayoutInflater.from(ctx)

    override fun getItem(position: Int) = milkTypes[position]
    override fun getItemId(position: Int) = 0L
    override fun getCount() = milkTypes.size

    /**
     * Casts the inflated row straight to TextView, so the root of the item layout must itself be a
     * TextView or this cast throws.
     */
    inner class MilkTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label = view as TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val holder: MilkTypeViewHolder

        if (convertView == null) {
            view = inflater.inflate(R.layout.item_bottle_milk_type, parent, false)
            holder = MilkTypeViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as MilkTypeViewHolder
        }

        holder.label.text = milkTypes[position]
        return view
    }
}
