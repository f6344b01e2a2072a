/*
 * Handles clicks on the room checkboxes in a filter popup, keeping an "All" entry, a focus-group
 * entry and ordinary rooms consistent. Each checkbox carries its RoomEntity in its tag, and both
 * the widget and the entity flag are updated together. The focus group excludes every other choice
 * and drives setDayCheckboxesEnabled on the activity. The code expects "All" at child index 0 and
 * checks whether the last child is the focus group.
 */
package app.privitix

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import app.core.ViewIds
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.privitix.PriviTixActivity

class RoomCheckListener(
    private val activity: PriviTixActivity, private val room: RoomEntity,
    private val popupView: View, private val listRooms: ArrayList<RoomEntity>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The CheckBox has already toggled itself when onClick runs, so this value is the new
        // state.
        val isChecked = (v as CheckBox).isChecked
        if (room.roomId == activity.getString(R.string.all)) {
            activity.setDayCheckboxesEnabled(
                true,
                popupView
            )
            for (i in 0 until popupView.findViewById<LinearLayout>(ViewIds.child_filter_pop_ll_rooms).childCount) {
                val cbRoom = (popupView.findViewById<View?>(ViewIds.child_filter_pop_ll_rooms) as LinearLayout?)!!.getChildAt(
                    i
                ) as CheckBox
                // Checking "All" ticks every box except the one whose text is the focus-group
                // label; unchecking "All" clears them all.
                val newCheck =
                    isChecked && (cbRoom.text != activity.getString(R.string.focus_group))
                val r = cbRoom.tag as RoomEntity
                cbRoom.isChecked = newCheck
                r.isChecked = newCheck
            }
        } else if (room.roomId == activity.getString(R.string.focus_group)) {
            for (i in 0 until popupView.findViewById<LinearLayout>(ViewIds.child_filter_pop_ll_rooms).childCount) {
                val cbRoom = (popupView.findViewById<View?>(ViewIds.child_filter_pop_ll_rooms) as LinearLayout?)!!.getChildAt(
                    i
                ) as CheckBox
                val r = cbRoom.tag as RoomEntity
                // Everything is cleared first, including this box, which is why its own state is
                // restored afterwards.
                cbRoom.isChecked = false
                r.isChecked = false
            }
            v.setChecked(isChecked)
            room.isChecked = isChecked
            activity.setDayCheckboxesEnabled(
                !isChecked,
                popupView
            )
        } else {
            activity.setDayCheckboxesEnabled(
                true,
                popupView
            )
            room.isChecked = isChecked
            val cbAll2 =
                (popupView.findViewById<View?>(ViewIds.child_filter_pop_ll_rooms) as LinearLayout?)!!.getChildAt(
                    0
                ) as CheckBox
            val itemAll = cbAll2.tag as RoomEntity
            if (isChecked) {
                val cbFocus =
                    (popupView.findViewById<View?>(ViewIds.child_filter_pop_ll_rooms) as LinearLayout?)!!.getChildAt(
                        popupView.findViewById<LinearLayout>(
                            ViewIds.child_filter_pop_ll_rooms
                        ).childCount - 1
                    ) as CheckBox
                val fg = cbFocus.tag as RoomEntity
                // Checking an ordinary room unticks the focus group, but only if the last child
                // really is that entry.
                if (fg.roomId == activity.getString(R.string.focus_group)) {
                    fg.isChecked = false
                    cbFocus.setChecked(false)
                }
                // "All" is only checked once every real room is checked
                for (item in listRooms) {
                    // Entries with an empty id are skipped. Any unchecked room returns early and
                    // leaves "All" unticked; for example, ticking the third of three rooms while
                    // the other two are ticked reaches the lines below.
                    if (!item.id.isEmpty() && !item.isChecked) return
                }
                cbAll2.setChecked(true)
                itemAll.isChecked = true
            } else {
                // Unticking any ordinary room always unticks "All".
                cbAll2.setChecked(false)
                itemAll.isChecked = false
            }
        }
    }
}
