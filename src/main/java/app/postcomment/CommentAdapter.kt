/*
 * Shows the comments of a post in a RecyclerView, one CommentEntity per row. The constructor gives
 * the items and activity to BaseRecyclerAdapter and reads the signed-in user id from Prefs.
 * onBindViewHolder fills in text, avatar, media and like state. Each holder forwards delete and
 * like taps, with the tapped item and position, to the activity as a RowActionListener.
 */
package app.postcomment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.recycler.RowActionListener
import app.session.Prefs
import app.session.UiHelper
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.MediaView

class CommentAdapter(items: List<BaseEntity>?, act: BaseActivity) : BaseRecyclerAdapter<BaseEntity, RecyclerView.ViewHolder>() {

    /**
     * This is read once at construction. For parent users it decides which comments count as the
     * user's own.
     */
    private val userId: String

    init {
        context = act
        setItems(items)
        userId = Prefs.getString("pref_user_id", "")
        // The activity must implement RowActionListener, or this cast throws.
        rowActionListener = act as RowActionListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_post_details, parent, false)
        return CommentViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as CommentViewHolder
        // Every item must be a CommentEntity, and its dateAdded must be set, or binding throws.
        val entity = items[position] as CommentEntity
        vh.username.text = entity.username

        vh.timeText.text = entity.dateAdded!!.getTimeAgo(context)

        UiHelper.loadUserImage(context, vh.avatar, entity.userId, entity.userType, false)

        // For parent users, a row is marked selected when someone else wrote the comment. The
        // delete listener ignores selected rows, so parents can delete only their own comments.
        // For other users the row keeps whatever selected state it already had.
        if (UiHelper.isParentUser()) {
            vh.container.isSelected = if (entity.userId == userId) false else true
        }

        // Both branches set visibility because a recycled row may still show the state of the
        // previous comment.
        if (entity.comment.isNullOrEmpty()) {
            vh.comment.visibility = View.GONE
        } else {
            vh.comment.visibility = View.VISIBLE
            vh.comment.text = entity.comment
        }

        if (entity.mediaUrl.isNullOrEmpty()) {
            vh.media.visibility = View.GONE
        } else {
            vh.media.visibility = View.VISIBLE
            vh.media.setMedia(context as BaseActivity, entity.mediaUrl)
        }

        // The icon has three states: liked when the current user is in likedBy, bordered when only
        // others liked it, and plain when nobody did. For example, three likers that include the
        // user give "3" and the liked icon.
        if (entity.likedBy != null && entity.likedBy!!.isNotEmpty()) {
            var isLiked = false
            for (user in entity.likedBy!!) {
                if (user.userId == Prefs.getString("pref_user_id", "")) {
                    isLiked = true
                    break
                }
            }
            vh.likeCount.text = entity.likedBy!!.size.toString()
            vh.likeIcon.setImageResource(if (isLiked) R.drawable.ic_action_liked else R.drawable.ic_action_like_border)
        } else {
            vh.likeCount.text = "0"
            vh.likeIcon.setImageResource(R.drawable.ic_action_like)
        }
    }

    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById<CircularImageView>(ViewIds.post_cmt_imv_avatar)
        val username: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.post_cmt_txt_username)
        val timeText: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.post_cmt_txt_time)
        val comment: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.post_cmt_txt_post)
        val container: ConstraintLayout = itemView.findViewById<ConstraintLayout>(ViewIds.item_comment_view_front)
        val media: MediaView = itemView.findViewById<MediaView>(ViewIds.post_cmt_media_view)
        val likeIcon: ImageView = itemView.findViewById<CustomImageButton>(ViewIds.post_cmt_imv_like)
        val likeCount: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.post_cmt_tv_like)

        init {
            // Listeners read adapterPosition at tap time, so they report the row's current
            // position rather than the one it was bound at.
            itemView.findViewById<CustomClickTextView>(ViewIds.item_home_btn_delete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!container.isSelected) rowActionListener?.onRowAction(items[adapterPosition], v, adapterPosition)
                }
            })

            itemView.findViewById<CustomImageButton>(ViewIds.post_cmt_imv_like).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    rowActionListener?.onRowAction(items[adapterPosition], v, adapterPosition)
                }
            })

            itemView.findViewById<CustomClickTextView>(ViewIds.post_cmt_tv_like).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    rowActionListener?.onRowAction(items[adapterPosition], v, adapterPosition)
                }
            })
        }

    }
}
