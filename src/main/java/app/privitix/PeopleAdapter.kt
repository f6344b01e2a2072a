/*
 * Shows a mixed list of people and room header rows in a RecyclerView and tracks which people are
 * ticked, in either single-select or multi-select mode. setUsers installs the list returned by
 * UserRequests.groupUsersByRoom, and onBindViewHolder switches each row between header layout and
 * person layout using isRoomObject. Clicks go to one ItemClickListener per row area; the listener
 * changes isChecked on the entities and asks for rebinds. The entities' isChecked flags are the
 * shared state that binding, checkedUsers and the listeners all read.
 */
package app.privitix

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.session.Prefs
import app.session.UiHelper
import app.session.UserRequests
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import java.util.Calendar
import java.util.Date

class PeopleAdapter(private val singleSelect: Boolean, ctx: Context) :
    BaseRecyclerAdapter<UserEntity, RecyclerView.ViewHolder>() {

    init {
        context = ctx
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.get(Calendar.DAY_OF_WEEK)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ViewHolder) {
            val item = items[position]
            if (item.isRoomObject) {
                nameTv.visibility = View.GONE
                checkBox.visibility = View.GONE
                avatarImv.visibility = View.GONE
                headerTv.run {
                    visibility = View.VISIBLE
                    if (singleSelect) {
                        // In single-select mode the header checkbox is hidden and this return
                        // leaves onBindViewHolder early, so headerCb.isChecked is never set on
                        // that path.
                        headerCb.visibility = View.INVISIBLE
                        text = item.roomName
                        return
                    } else {
                        headerCb.visibility = View.VISIBLE
                        text = item.roomName
                    }
                }
                headerCb.isChecked = item.isChecked
            } else {
                headerCb.visibility = View.GONE
                headerTv.visibility = View.GONE
                nameTv.visibility = View.VISIBLE
                checkBox.visibility = View.VISIBLE
                avatarImv.visibility = View.VISIBLE

                //Is In Centre
                nameTv.paintFlags =
                    if (item.isInCentre)
                        // In-centre people get the strike-through bit cleared; everyone else has
                        // it added, so a recycled row always ends up in the right state.
                        nameTv.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    else
                        nameTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                //Name: first name plus last-name initial unless full names are configured
                var name = item.name
                // A null preferences object counts as false, so names are shortened unless the
                // flag is explicitly true. For example, "Anna Maria Smith" becomes "Anna M"
                // because the initial is taken from the second word. "Anna  Smith" with two spaces
                // becomes just "Anna", because the split gives an empty second word.
                if (Prefs.preferences?.getBoolean("PREF_CONFIG_SHOW_FULL_NAME_ON_TAG", false) != true) {
                    val fullName = item.name!!.trim()
                    val names = fullName.split(" ")
                    name = names[0]
                    if (names.size > 1 && names[1].isNotEmpty()) {
                        name += " ${names[1][0]}"
                    }
                }
                nameTv.text = name
                if (item.isNoPost)
                    nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_tag, 0)
                else
                    nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                //Picture
                val picture = item.picture
                // A null or empty picture falls back to loading by user id; any other value is
                // loaded as an image with a placeholder.
                if (picture.isNullOrEmpty())
                    UiHelper.loadUserImage(
                        context,
                        avatarImv,
                        item.id,
                        "children",
                        false
                    )
                else
                    UiHelper.loadImageWithPlaceholder(context, avatarImv, picture, 1)
                checkBox.isChecked = item.isChecked
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_people, parent, false)
        )
    }

    /**
     * A new list is built on every read, so callers never see later toggles. Room header rows are
     * left out, and a null items list gives an empty list.
     */
    val checkedUsers: List<UserEntity>
        get() = mutableListOf<UserEntity>().also {
            if (items != null) {
                for (item in items) {
                    if (!item.isRoomObject && item.isChecked) {
                        it += item
                    }
                }
            }
        }

    fun setUsers(listUsers: List<UserEntity>?) {
        // The cast throws unless listUsers is an ArrayList or null. The full list is rebound after
        // the items are replaced.
        setItems(UserRequests.groupUsersByRoom(listUsers as ArrayList<UserEntity>?))
        notifyDataSetChanged()
    }

    private inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv: TextView = view.findViewById<CustomClickTextView>(ViewIds.item_people_tv_name)
        val checkBox: CheckBox = view.findViewById(ViewIds.item_people_cb)
        val avatarImv: ImageView = view.findViewById<CircularImageView>(ViewIds.item_people_imv_avatar)
        val headerTv: TextView = view.findViewById<CustomTextView>(ViewIds.item_people_tv_header)
        val headerCb: CheckBox = view.findViewById(ViewIds.item_people_cb_header)

        /**
         * type 0 handles a tap on a person row and type 1 a tap on a room header; no other value
         * does anything.
         */
        inner class ItemClickListener(private val type: Int, private val holder: ViewHolder) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                when (type) {
                    0 -> {
                        // adapterPosition is negative when the holder is no longer bound to a row,
                        // so taps during removal or rebinding are ignored.
                        if (items != null && !items.isNullOrEmpty() && holder.adapterPosition >= 0) {
                            val item = items[holder.adapterPosition]
                            if (singleSelect) {
                                // Tapping the person who is already selected does nothing, so
                                // single-select cannot be cleared by tapping.
                                if (checkedUsers.isEmpty() || (item.id != checkedUsers[0].id)) {
                                    // Only the first checked person is cleared and refreshed
                                    // before the tapped one is ticked, which keeps at most one
                                    // person checked. checkedUsers is recomputed on each access,
                                    // so index 0 is read fresh.
                                    for ((i, item) in items.withIndex()) {
                                        if (!item.isRoomObject && item.isChecked) {
                                            checkedUsers[0].isChecked = false
                                            notifyItemChanged(i)
                                            break
                                        }
                                    }
                                    item.isChecked = !item.isChecked
                                    notifyItemChanged(holder.adapterPosition)
                                }
                            } else {
                                // In multi-select the checkbox is flipped directly instead of
                                // rebinding the row, so the entity flag and the widget must stay
                                // in step here.
                                item.isChecked = !item.isChecked
                                holder.checkBox.isChecked = !holder.checkBox.isChecked
                            }
                        }
                    }
                    1 -> {
                        // Room selection is only possible in multi-select; header taps are ignored
                        // in single-select mode.
                        if (!singleSelect && holder.adapterPosition >= 0) {
                            val room = items[holder.adapterPosition]
                            room.isChecked = !room.isChecked
                            // Every item sharing the header's roomId takes the header's new state,
                            // including the header entry itself, and each one is rebound.
                            items.forEachIndexed { i, item ->
                                if (item.roomId == room.roomId) {
                                    item.isChecked = room.isChecked
                                    notifyItemChanged(i)
                                }
                            }
                        }
                    }
                }
            }
        }

        init {
            view.findViewById<RelativeLayout>(ViewIds.item_people_ll).setOnClickListener(
                ItemClickListener(
                    0,
                    this
                )
            )
            view.findViewById<RelativeLayout>(ViewIds.item_people_rl_header).setOnClickListener(
                ItemClickListener(
                    1,
                    this
                )
            )
        }
    }

}
