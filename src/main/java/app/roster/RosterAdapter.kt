/*
 * Builds a RecyclerView list with one header row of responsible staff per session, the roster
 * entries in the middle, and one footer row holding a note. Position 0 maps to view type 1, the
 * last position to type 2, and every other position to type 0, which reads adapterItems at
 * position minus one. The constructor stores the responsible list and the note once, and casts the
 * fragment to RowActionListener. One RosterViewHolder class serves all three layouts, so each
 * binding branch touches only the views its own layout inflates. A middle row shows a room header,
 * a name row for a UserEntity, or a full HomePopupEntity row.
 */
package app.roster

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseFragment
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.recycler.RowActionListener
import app.session.Prefs
import app.session.UiHelper
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.HomePopupEntity
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomTextView
import java.util.Locale

class RosterAdapter(
    fragment: BaseFragment, roster: List<BaseEntity>,
    responsible_list: List<RosterEntity>?,
    note: String?
) : BaseRecyclerAdapter<BaseEntity, RecyclerView.ViewHolder>() {

    /**
     * Created in init from the fragment's context; it inflates both the holder layouts and the
     * per-session views in the header.
     */
    private val inflater: LayoutInflater
    private var responsibleList: List<RosterEntity>? = null
    private var note: String? = null

    /**
     * context must be assigned before LayoutInflater.from(context) runs. The cast on the last line
     * throws ClassCastException if the fragment does not implement RowActionListener.
     */
    init {
        context = fragment.requireContext()
        this.note = note
        setItems(roster)
        this.responsibleList = responsible_list
        inflater = LayoutInflater.from(context)
        listener = fragment as RowActionListener
    }

    /**
     * Example: with 3 items itemCount is 5, so position 0 gives 1, position 4 gives 2, and
     * positions 1 to 3 give 0. With no items the count is 2, so position 0 is the header and
     * position 1 the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0)
            return 1
        else if (position == itemCount - 1) {
            return 2
        } else {
            return 0
        }
    }

    override fun getItemCount(): Int {
        // The 2 adds the header and footer rows, which appear even when items is null.
        return (items?.size ?: 0) + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder comes from onCreateViewHolder, which returns a RosterViewHolder for every
        // view type.
        val _holder = holder as RosterViewHolder
        when (getItemViewType(position)) {
            1 -> if (responsibleList != null && !responsibleList!!.isEmpty()) {
                // Holders are recycled, so the old session views are cleared first; without this,
                // rebinding would append duplicate sessions.
                _holder.shiftContainer.removeAllViews()
                _holder.shiftContainer.visibility = View.VISIBLE
                for (i in responsibleList!!.indices) {
                    val data = responsibleList!![i]
                    // Inflated without a parent, so the layout params are set by hand below.
                    val view = inflater.inflate(R.layout.layout_roster_shift, null, false)
                    val rpName = view.findViewById<CustomTextView>(ViewIds.item_roster_tv_rp_name)
                    val rpIcon = view.findViewById<CircularImageView>(ViewIds.item_roster_imv_rp)
                    val rpSession = view.findViewById<CustomTextView>(ViewIds.item_roster_tv_session)
                    rpName.text = data.staff
                    rpSession.text = String.format("%s Session", data.session)
                    UiHelper.loadUserImage(context, rpIcon, data.staffId, "staff", false)
                    // A width of 0 with weight 1 splits the container width equally among all
                    // session views.
                    val layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                    )
                    view.layoutParams = layoutParams
                    // "mid" goes to index 1, "late" to the end, and any other session to index 0,
                    // compared case-insensitively; session must not be null. Example: arrival
                    // order late, early, mid gives [late], then [early, late], then [early, mid,
                    // late].
                    val index =
                        if (data.session!!
                                .toLowerCase(Locale.US) != "mid"
                        ) if (data.session!!.toLowerCase(Locale.US) != "late"
                        ) 0 else _holder.shiftContainer.childCount
                        else 1
                    // The first view is appended without an index, because index 1 on an empty
                    // container would throw.
                    if (_holder.shiftContainer.childCount > 0) {
                        _holder.shiftContainer.addView(view, index)
                    } else {
                        _holder.shiftContainer.addView(view)
                    }
                }
            } else {
                _holder.responsibleText.setText(R.string.no_responsible_person)
                _holder.shiftContainer.visibility = View.GONE
            }

            // The note shows only when it is non-empty and the stored user type is non-empty and
            // not "parent", ignoring case. An empty user type therefore hides it.
            2 -> if (note != null && !note!!.isEmpty() && Prefs.getString("pref_user_type", "")
                    .let { it.isNotEmpty() && !it.equals("parent", ignoreCase = true) }
            ) {
                _holder.noteText.visibility = View.VISIBLE
                _holder.noteText.text = note
            } else {
                _holder.noteText.visibility = View.GONE
            }

            else -> {
                // Subtracting 1 skips the header row, so position 1 reads the first item.
                val data = adapterItems[position - 1]
                if (data is UserEntity) {
                    // Room objects act as section headers: only headerText is shown and the rest
                    // of the row is hidden.
                    if (data.isRoomObject) {
                        _holder.headerText.text = data.name
                        _holder.headerText.visibility = View.VISIBLE
                        _holder.rootLayout.visibility = View.GONE
                    } else {
                        _holder.headerText.visibility = View.GONE
                        _holder.rootLayout.visibility = View.VISIBLE
                        // isChecked picks which field of the entity is shown as the name.
                        _holder.staffFilterNameText.text =
                            if (data.isChecked) data.staff else data.name
                        if (data.leaveType.isNullOrEmpty()) {
                            _holder.leaveTypeText.visibility = View.GONE
                        } else {
                            _holder.leaveTypeText.visibility = View.VISIBLE
                            _holder.leaveTypeText.text = data.leaveType
                        }
                        // Each branch sets every visibility explicitly, because a recycled holder
                        // may last have shown the other row variant.
                        _holder.nameText.visibility = View.GONE
                        _holder.roomText.visibility = View.GONE
                        _holder.shiftText.visibility = View.GONE
                        _holder.lunchText.visibility = View.GONE
                        _holder.qualificationsText.visibility = View.GONE
                        _holder.staffFilterNameText.visibility = View.VISIBLE
                        UiHelper.loadUserImage(
                            context,
                            _holder.avatarImage,
                            data.id,
                            "staff",
                            false
                        )
                    }
                } else {
                    _holder.headerText.visibility = View.GONE
                    _holder.leaveTypeText.visibility = View.GONE
                    _holder.staffFilterNameText.visibility = View.GONE
                    _holder.nameText.visibility = View.VISIBLE
                    _holder.roomText.visibility = View.VISIBLE
                    _holder.shiftText.visibility = View.VISIBLE
                    _holder.lunchText.visibility = View.VISIBLE
                    _holder.qualificationsText.visibility = View.VISIBLE
                    _holder.rootLayout.visibility = View.VISIBLE
                    // Any item that is not a UserEntity is cast to HomePopupEntity, which throws
                    // for any other type.
                    val homePopupEntity = data as HomePopupEntity
                    _holder.nameText.text = homePopupEntity.username
                    _holder.roomText.text = homePopupEntity.roomName
                    _holder.shiftText.text = homePopupEntity.shift
                    // A new listener is attached on each bind, carrying this adapter, the entity
                    // and the adapter position. It replaces whatever the recycled holder had
                    // before.
                    _holder.nameText.setOnClickListener(
                        PopupClickListener(
                            this,
                            homePopupEntity, position)
                    )
                    // The medication icon goes at the end of the name if any of the three flags is
                    // set. Otherwise it is cleared, so a recycled row does not keep it.
                    if (homePopupEntity.isAsthma || homePopupEntity.isFirstAid || homePopupEntity.isAnaphylaxis) {
                        _holder.nameText.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_menu_medication,
                            0
                        )
                    } else {
                        _holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    // Empty or null qualifications and lunch both show "-".
                    _holder.qualificationsText.text =
                        if (homePopupEntity.qualifications.isNullOrEmpty()) "-" else homePopupEntity.qualifications
                    _holder.lunchText.text =
                        if (homePopupEntity.lunch == null || homePopupEntity.lunch!!
                                .isEmpty()
                        ) "-" else homePopupEntity.lunch
                    UiHelper.loadUserImage(
                        context,
                        _holder.avatarImage,
                        homePopupEntity.staffId,
                        "staff",
                        false
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is chosen by the same codes that getItemViewType returns.
        val view = when (viewType) {
            1 -> inflater.inflate(R.layout.item_roster_rp, parent, false)
            2 -> inflater.inflate(R.layout.item_roster_note, parent, false)
            else -> inflater.inflate(R.layout.item_roster, parent, false)
        }
        return RosterViewHolder(view)
    }

    // Views missing from the inflated layout (rp / note rows) stay null
    inner class RosterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lookups run once per holder at creation time, not on every bind.
         */
        val rootLayout =
            itemView.findViewById<ConstraintLayout>(ViewIds.item_roster_ll)
        val avatarImage =
            itemView.findViewById<ImageView>(ViewIds.item_roster_imv_avatar)
        val nameText =
            itemView.findViewById<TextView>(ViewIds.item_roster_tv_name)
        val lunchText =
            itemView.findViewById<TextView>(ViewIds.item_roster_tv_lunch)
        val qualificationsText =
            itemView.findViewById<TextView>(ViewIds.item_roster_tv_qualify)
        val roomText =
            itemView.findViewById<TextView>(ViewIds.item_roster_tv_room)
        val shiftText =
            itemView.findViewById<TextView>(ViewIds.item_roster_tv_shift)
        val staffFilterNameText =
            itemView.findViewById<TextView>(ViewIds.item_roster_tv_name_staff_filter)
        val leaveTypeText =
            itemView.findViewById<TextView>(ViewIds.item_roster_tv_leave_type)
        val headerText =
            itemView.findViewById<TextView>(ViewIds.item_roster_tv_header)
        /**
         * Found only in the footer layout.
         */
        val noteText =
            itemView.findViewById<TextView>(ViewIds.roster_tv_note)
        /**
         * shiftContainer and responsibleText are found only in the header layout.
         */
        val shiftContainer =
            itemView.findViewById<LinearLayout>(ViewIds.item_roster_rp_ll_shift)
        val responsibleText =
            itemView.findViewById<TextView>(ViewIds.item_roster_rp_tv)
    }
}
