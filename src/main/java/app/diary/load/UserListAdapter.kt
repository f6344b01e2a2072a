/*
 * Adapter that shows user entities as rows inflated from item_menu, taking the items, context and
 * row listener from the constructor and storing them in the base adapter's shared fields.
 * onCreateViewHolder makes one holder per inflated row, and onBindViewHolder fills it from the
 * entity at that position by setting the name, age, avatar, icon visibility and strike-through.
 * Clicks go from the holder's row container to the shared rowActionListener, together with the
 * item at the holder's current position.
 */
package app.diary.load

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.recycler.RowActionListener
import app.session.UiHelper
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView

class UserListAdapter(
    ctx: Context,
    list: List<out BaseEntity>?,
    itemClick: RowActionListener
) : BaseRecyclerAdapter<BaseEntity, RecyclerView.ViewHolder>() {
    /**
     * Created once in init and reused for every row inflated in onCreateViewHolder.
     */
    val inflater: LayoutInflater

    /**
     * context must be assigned before LayoutInflater.from(context) reads it, so these two steps
     * keep this order.
     */
    init {
        context = ctx
        inflater = LayoutInflater.from(context)
        setItems(list)
        rowActionListener = itemClick
    }

    /**
     * There is only one row type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_menu, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as UserViewHolder
        // Every item must be a UserEntity, because any other BaseEntity subtype makes this cast
        // throw.
        val userEntity = adapterItems[position] as UserEntity
        // Each visibility is set on every bind because a recycled holder keeps the state from its
        // last row. The royalty and curriculum sections are always hidden in this list.
        viewHolder.ageText.visibility = View.VISIBLE
        viewHolder.infoLayout.visibility = View.VISIBLE
        viewHolder.royaltyLayout.visibility = View.GONE
        viewHolder.curriculumView.visibility = View.GONE
        viewHolder.avatarImage.visibility = View.VISIBLE
        viewHolder.nameText.text = userEntity.name
        // dob must be a non-null DateEntity, or this cast throws.
        viewHolder.ageText.text = UiHelper.formatAge(userEntity.dob as BaseEntity.DateEntity)
        // picture must be non-null, or the !! throws.
        UiHelper.loadImageWithPlaceholder(
            context,
            viewHolder.avatarImage!!,
            userEntity.picture!!,
            1
        )
        viewHolder.allergyIcon.visibility =
            if (userEntity.isAllergies) View.VISIBLE else View.GONE
        // Shown only when the condition string is non-null and non-empty.
        viewHolder.severeIcon.visibility =
            if (userEntity.severeMedicalCondition.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.medicationIcon.visibility =
            if (userEntity.isMedication) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the overlay's layout space for attending users. Users
        // who are not attending see the overlay.
        viewHolder.overlapView.visibility =
            if (userEntity.isAttending) View.INVISIBLE else View.VISIBLE
        viewHolder.nameText.apply {
            // The flag is both cleared and set so a recycled row never keeps an old
            // strike-through. For example, flags 0x11 and the inverse of STRIKE_THRU_TEXT_FLAG
            // (0x10) give 0x01, and 0x01 or 0x10 gives 0x11.
            paintFlags = if (userEntity.isInCentre)
                paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            else
                paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var nameText: TextView = view.findViewById<CustomClickTextView>(ViewIds.item_menu_tv_name)
        var avatarImage: ImageView = view.findViewById<CircularImageView>(ViewIds.item_menu_imv_avatar)
        var allergyIcon: ImageView = view.findViewById(ViewIds.item_menu_imv_allergies)
        var severeIcon: ImageView = view.findViewById(ViewIds.item_menu_imv_severe)
        var medicationIcon: ImageView = view.findViewById(ViewIds.item_menu_imv_medication)
        var overlapView: View = view.findViewById(ViewIds.item_menu_view_overlap)
        var ageText: TextView = view.findViewById<CustomTextView>(ViewIds.item_menu_tv_age)
        var curriculumView: View = view.findViewById(ViewIds.item_menu_ll_curriculum)
        var infoLayout: ConstraintLayout = view.findViewById(ViewIds.item_menu_ll_info)
        var royaltyLayout: LinearLayout = view.findViewById(ViewIds.item_menu_ll_royalty)

        init {
            view.findViewById<ConstraintLayout>(ViewIds.item_menu_ll)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // adapterPosition is -1 while the holder has no bound position, and the
                        // check skips such clicks.
                        if (adapterPosition >= 0) {
                            val listItem = adapterItems[adapterPosition]
                            // The listener receives the holder's root view, not the clicked
                            // container v.
                            rowActionListener?.onRowAction(listItem, view, adapterPosition)
                        }
                    }
                })
        }
    }
}
