/*
 * Lists the staff of a meeting. items holds the staff ids, and each id loads that row's profile
 * image. staffNames supplies the full name at the same position, so the two lists must stay
 * index-aligned, with a name for every position bound.
 */
package app.meeting.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.session.UiHelper
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomTextView

internal class StaffListAdapter(
    ctx: Context, staffIds: List<String>,
    private val staffNames: List<String>
) : BaseRecyclerAdapter<Any, StaffListAdapter.StaffViewHolder>() {

    init {
        context = ctx
        items = staffIds
    }

    override fun onBindViewHolder(holder: StaffViewHolder, position: Int) {
        // The full name is split at the first space into first name and surname
        val index = staffNames[position].indexOf(" ")
        // "First Middle Last" gives index 5, first name "First" and surname "Middle Last". A name
        // with no space, such as "First", keeps the whole text as the first name and leaves the
        // surname empty.
        val surname = if (index >= 0) staffNames[position].substring(index + 1) else ""
        val firstName = if (index >= 0) staffNames[position].substring(0, index) else staffNames[position]
        holder.firstNameView.text = firstName
        holder.surnameView.text = surname
        UiHelper.loadUserImage(context, holder.profileImage, items[position] as String, "staff", false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffViewHolder {
        return StaffViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_staff_meeting_staff, parent, false)
        )
    }

    /**
     * Looks up the three row views once per holder, so binding only sets their contents.
     */
    class StaffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val surnameView: TextView = itemView.findViewById<CustomTextView>(ViewIds.item_meeting_staff_tv_sname)
        val firstNameView: TextView = itemView.findViewById<CustomTextView>(ViewIds.item_meeting_staff_tv_fname)
        val profileImage: ImageView = itemView.findViewById<CircularImageView>(ViewIds.item_meeting_staff_imv_profile)
    }
}
