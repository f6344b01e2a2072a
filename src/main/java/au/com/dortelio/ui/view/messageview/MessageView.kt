/*
 * Shows one message post as a card: setMedia binds a MediaEntity to the inflated layout and fills
 * in the author, time, post text with clickable links, media previews, tags, likes, read state and
 * comments. User actions arrive through onClick, the media view's item callbacks, and the comment
 * and menu listeners. They are sent to MessageRepository, mostly with MessageViewCallback as the
 * listener. Replies then update the card in place or hand control back to the host through the
 * MediaActionListener. setMedia must run before anything else, because activity, media and
 * messageCallback are lateinit and are set only there; the companion accessors expose them to the
 * action classes.
 */
package au.com.dortelio.ui.view.messageview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseView
import app.core.ViewIds
import app.message.actions.CommentSubmitListener
import app.message.actions.CommentTextWatcher
import app.message.actions.HomeColorHeightSetter
import app.message.actions.LinkSpan
import app.message.actions.MediaActionListener
import app.message.actions.MessageActionListener
import app.message.actions.MessageMenuListener
import app.message.actions.MessageRepository
import app.notifications.decoration.DividerItemDecoration
import app.reflection.staff.ReflectionStaffAdapter
import app.session.UiHelper as ImageLoader
import app.session.NavigationHolder
import app.session.Prefs
import app.session.getFullName
import app.session.getUserId
import app.session.getUserType
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.HomeColorView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.pagermediaview.PagerMediaView
import au.com.dortelio.ui.view.thumbmediaview.ThumbMediaView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import media.viewer.MediaItemClickListener
import java.util.ArrayList
import java.util.Date
import java.util.regex.Pattern

/**
 * The view is its own click listener for the card's controls and its own MediaItemClickListener
 * for the embedded media view.
 */
class MessageView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), View.OnClickListener, MediaItemClickListener {

    /**
     * Each card has its own repository, and the requests made by this view go through it.
     */
    @JvmField val messageService = MessageRepository()
    /**
     * This listener is passed to the like and read-confirmation requests, so their replies come
     * back to this card.
     */
    @JvmField val callback = MessageViewCallback()
    /**
     * It is set in setMedia; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: BaseActivity
    /**
     * This holds the same activity cast to BaseView, so setMedia throws ClassCastException if the
     * activity does not implement BaseView.
     */
    lateinit var viewCallback: BaseView
    private lateinit var messageCallback: MediaActionListener
    /**
     * This is the bound message. Comment, selection and draft changes are written straight onto
     * it, so they are still there if the same entity is bound again.
     */
    private lateinit var media: MediaEntity
    /**
     * Comma-joined list of the video links found in the post followed by the stored media URLs,
     * built in setMedia; onRowAction splits it to find the item at a position.
     */
    lateinit var mediaUrl: String
    /**
     * Whether the current user has liked the message; updateLikes uses it to pick the filled or
     * outline icon.
     */
    private var liked = false

    inner class MessageViewCallback : MessageActionListener {

        /**
         * Flips liked and redraws the like counter with the given count, so the icon and the
         * number change together.
         */
        override fun setCommentCount(count: Int) {

            liked = !liked
            updateLikes(count)
        }

        override fun onReadConfirmed(success: Boolean) {

            // On success the unread marker and the read button are hidden; INVISIBLE keeps the
            // button's space in the row.
            if (success) {
                findViewById<ImageView>(ViewIds.view_message_imv_new).visibility = View.GONE
                findViewById<CustomClickTextView>(ViewIds.view_message_tv_read).apply {
                    visibility = View.INVISIBLE
                }
            } else {
                activity.showMessageRes(R.string.booking_error)
            }
        }

        override fun onPinned(success: Boolean) {
            // Passes the pin result on to the host's setLoading.
            messageCallback.setLoading(success)
        }
        override fun onCommented(success: Boolean) {
            // Progress is hidden whatever the outcome; only success changes the card.
            viewCallback.hideProgress()
            when {
                success -> {
                    activity.run {
                        // Closes the soft keyboard from whichever view has focus, if one does.
                        currentFocus?.let {
                            val input = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            input.hideSoftInputFromWindow(it.windowToken, 0)
                        }
                    }
                    // The new comment is built locally from the current user and the typed text,
                    // stamped with the current time, and appended to the message's list.
                    val comment = CommentEntity()
                    val entity = BaseEntity().DateEntity(Date().time)
                    comment.staff = getFullName()
                    comment.staffId = getUserId()
                    // The input is read here, before it is cleared below; reversing that order
                    // would store an empty comment.
                    comment.comment = findViewById<AppCompatEditText>(ViewIds.add_comment_edt_message).text.toString()
                    comment.dateAdded = entity
                    // The list is created on the first comment so that the add below has a list to
                    // add to.
                    if (media.messageComments == null) media.messageComments = arrayListOf()
                    // This clears the saved draft, which setMedia writes back into the input when
                    // the card is bound again.
                    media.data = ""
                    media.messageComments!!.add(comment)
                    findViewById<CustomEditText>(ViewIds.add_comment_edt_message).setText("")
                    refreshComments()
                }
            }
        }

        override fun onDeleted(success: Boolean) {
            activity.hideProgress()
            when {
                success -> {
                    activity.showMessageRes(R.string.message_deleted)
                    // Asks the host to refresh, since the deleted message has to leave the list.
                    messageCallback.onRefresh()
                }
            }
        }

        override fun onCommentDeleted(success: Boolean) {}
    }

    fun toggleLike() {
        // The card is not changed until the reply comes back through callback.
        messageService.likeMessage(media.id, callback)
    }

    fun setMedia(act: BaseActivity, mediaEntity: MediaEntity, messageCallback: MediaActionListener) {
        activity = act
        viewCallback = activity as BaseView
        media = mediaEntity
        this.messageCallback = messageCallback
        // Pattern for video-page links in several URL shapes, with an optional scheme and an
        // optional www or m prefix; each match is one link.
        val exp = "(?:http(?:s)?:\\/\\/)?(?:www\\.|m\\.)?(?:youtu\\.be\\/|youtube\\.com\\/(?:(?:watch)?" +
                "\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)\\/))([a-zA-Z0-9\\-_])+"
        // A null post is treated as empty, so no links are found.
        val matcher = Pattern.compile(exp).matcher(media.post ?: "")
        mediaUrl = ""
        var sep = ""
        // Every match is joined with commas; for example, two links a and b give "a,b".
        while (matcher.find()) {
            mediaUrl += sep + matcher.group().trim()
            sep = ","
        }
        // A comma goes between the two parts only when both are non-empty. For example, links "a"
        // and stored media "x,y" give "a,x,y"; with no links the result is just "x,y".
        if (mediaUrl.isNotEmpty() && media.mediaUrl!!.isNotEmpty()) {
            sep = ","
        } else {
            sep = ""
        }
        mediaUrl += sep + media.mediaUrl
        if (mediaUrl.isNotEmpty()) {
            // The existing media view is reused when the card is bound again. Otherwise one is
            // created: thumbnails or a pager, chosen by the timeline preference, with thumbnails
            // as the default.
            val mediaContent = findViewById<LinearLayout>(ViewIds.view_message_ll_media).apply { visibility = View.VISIBLE }
            val mediaView =
                if (mediaContent.childCount == 0) {
                    if (Prefs.getBoolean("pref_setting_timeline_type", true)) ThumbMediaView(activity, null).apply {
                        mediaContent.addView(this)
                    } else PagerMediaView(activity, null).apply { mediaContent.addView(this) }
                } else mediaContent.getChildAt(0)
            // Both kinds of media view get the joined URL list and this view as their
            // MediaItemClickListener.
            when (mediaView) {
                is PagerMediaView -> {
                    mediaView.setMedia(mediaUrl, this)
                }
                is ThumbMediaView -> {
                    mediaView.setMedia(mediaUrl, this)
                }
            }
        } else findViewById<LinearLayout>(ViewIds.view_message_ll_media).visibility = View.GONE
        // The tag count shows only when both the ids and the names are present; otherwise the
        // empty spacer takes its place.
        if (media.staffIds.isNullOrEmpty() || media.staffNames.isNullOrEmpty()) {
            findViewById<View>(ViewIds.view_message_v_empty).visibility = View.VISIBLE
            findViewById<CustomClickTextView>(ViewIds.view_message_tv_tag).visibility = View.GONE
        } else {
            findViewById<View>(ViewIds.view_message_v_empty).visibility = View.GONE
            findViewById<CustomClickTextView>(ViewIds.view_message_tv_tag).visibility = View.VISIBLE
            // Shows the number of tagged staff, not their names.
            findViewById<CustomClickTextView>(ViewIds.view_message_tv_tag).text = media.staffIds!!.size.toString()
        }
        val userId = Prefs.getString("pref_user_id", "")
        // liked must be set before updateLikes chooses the icon; it is true when any like carries
        // this user's id.
        liked = !media.messageLikes.isNullOrEmpty() && media.messageLikes!!.count { it.staffId == userId } > 0
        updateLikes(media.likes)
        findViewById<CustomClickTextView>(ViewIds.view_message_txt_username).text = media.username
        findViewById<CustomClickTextView>(ViewIds.view_message_txt_time).text = media.dateAdded!!.getTimeAgo(activity)
        ImageLoader.loadUserImage(context, findViewById<CircularImageView>(ViewIds.view_message_imv_avatar), media.userId, "staff", false)
        // The text container is cleared first so that text from an earlier bind does not stack up.
        findViewById<LinearLayout>(ViewIds.view_message_ll_msg).apply {
            removeAllViews()
            if (media.post!!.isNotEmpty()) setData(media.post!!, activity)
        }
        // isSelected holds the collapsed state of the comments, which onClick toggles, so binding
        // again keeps that state.
        findViewById<LinearLayout>(ViewIds.view_message_ll_comments).visibility = if (media.isSelected) View.GONE else View.VISIBLE
        val type = Prefs.getString("pref_staff_type", "")
        // The options button is shown only to the author and to admins.
        findViewById<ImageView>(ViewIds.view_message_imv_options).visibility = if (userId == media.userId || type == "admin") {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The message counts as read for its author, or when there is a read confirmation from
        // this user.
        val readMessage = media.userId == userId || media.readConfirmation?.find { it.staffId == userId } != null
        if (readMessage) {
            findViewById<ImageView>(ViewIds.view_message_imv_new).visibility = View.GONE
            findViewById<CustomClickTextView>(ViewIds.view_message_tv_read).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(ViewIds.view_message_imv_new).visibility = View.VISIBLE
            findViewById<CustomClickTextView>(ViewIds.view_message_tv_read).visibility = View.VISIBLE
        }
        findViewById<ImageView>(ViewIds.view_message_imv_pinned).visibility = if (media.isPinned) View.VISIBLE else View.GONE
        refreshComments()
        // The watcher is attached before the draft is restored, so restoring media.data also
        // passes through it.
        findViewById<CustomEditText>(ViewIds.add_comment_edt_message).addTextChangedListener(CommentTextWatcher(this))
        findViewById<CustomEditText>(ViewIds.add_comment_edt_message).setText(media.data)
        findViewById<ImageButton>(ViewIds.add_comment_btn_send).setOnClickListener(CommentSubmitListener(this))
        findViewById<CustomClickTextView>(ViewIds.view_message_tv_tag).setOnClickListener(this)
        findViewById<CustomClickTextView>(ViewIds.view_message_tv_tag).setOnClickListener(this)
        // onClick dispatches all of these controls by their id.
        findViewById<CustomClickTextView>(ViewIds.view_message_tv_read).setOnClickListener(this)
        findViewById<CustomImageButton>(ViewIds.view_message_btn_info).setOnClickListener(this)
        findViewById<CustomClickTextView>(ViewIds.view_message_tv_likes).setOnClickListener(this)
        findViewById<CustomClickTextView>(ViewIds.view_message_tv_comment).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.view_message_imv_options).setOnClickListener(this)
    }

    // Adds the post text, turning every space-separated word that starts with "http" into a link.
    private fun LinearLayout.setData(post: String, act: BaseActivity, showDivider: Boolean = false) {
        val textView = LayoutInflater.from(this@MessageView.context).inflate(R.layout.layout_item_home_post, null, false) as TextView
        // LinkMovementMethod is what makes the spans set below respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // The SPANNABLE buffer type lets the text be cast to Spannable on the next line.
        textView.setText(post, TextView.BufferType.SPANNABLE)
        val spannable = textView.text as Spannable
        // Newlines become spaces only for finding word breaks. This keeps the length the same, so
        // the indexes still point into the original post.
        val text = post.replace("\n", " ")
        val spaces = ArrayList<Int>()
        var index = text.indexOf(' ')
        while (index != -1) {
            spaces.add(index)
            index = text.indexOf(' ', index + 1)
        }
        val positions = spaces.toTypedArray()
        var start = 0
        // The loop runs one step past the last space so the final word, which ends at the end of
        // the text, is also checked. For example, "a httpb c" has spaces at 1 and 7, giving the
        // words [0,1), [2,7) and [8,9); only [2,7) gets a LinkSpan.
        for (i in 0..positions.size) {
            val end = if (i < positions.size) positions[i] else spannable.length
            val word = post.subSequence(start, end).toString()
            // Two spaces in a row give an empty word, which is skipped.
            if (word.isNotEmpty()) {
                val span = if (word.startsWith("http")) LinkSpan(this@MessageView, word, act) else null
                if (span != null) spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Steps past the space itself.
            start = end + 1
        }
        addView(textView)
        // Taps on the text outside links go to onClick.
        textView.setOnClickListener(this@MessageView)
        if (showDivider) {
            val divider = HomeColorView(act, "")
            divider.setViewSet(HomeColorHeightSetter(divider))
            // The divider is full width (-1 is MATCH_PARENT) and 1 pixel tall.
            val params = LinearLayout.LayoutParams(-1, 1)
            params.setMargins(2, 2, 2, 2)
            divider.layoutParams = params
            addView(divider)
        }
    }

    /**
     * With no likes, the counter text is blank, the plain icon is shown whatever liked is, and the
     * info button that lists the likers is hidden.
     */
    fun updateLikes(count: Int) {
        when {
            count > 0 -> {
                // %s prints the count as plain text, so 3 becomes "3".
                findViewById<CustomClickTextView>(ViewIds.view_message_tv_likes).text = String.format("%s", count)
                findViewById<CustomClickTextView>(ViewIds.view_message_tv_likes).setCompoundDrawablesWithIntrinsicBounds(if (liked) R.drawable.ic_action_liked else R.drawable.ic_action_like_border, 0, 0, 0)
                findViewById<View>(ViewIds.view_message_v_empty1).visibility = View.GONE
                findViewById<CustomImageButton>(ViewIds.view_message_btn_info).visibility = View.VISIBLE
            }
            else -> {
                findViewById<View>(ViewIds.view_message_v_empty1).visibility = View.VISIBLE
                findViewById<CustomImageButton>(ViewIds.view_message_btn_info).visibility = View.GONE
                findViewById<CustomClickTextView>(ViewIds.view_message_tv_likes).text = ""
                findViewById<CustomClickTextView>(ViewIds.view_message_tv_likes).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_like, 0, 0, 0)
            }
        }
    }

    /**
     * Rebuilds the comment views from media.messageComments, so it can be called after any change
     * to that list.
     */
    fun refreshComments() {
        findViewById<LinearLayout>(ViewIds.view_message_ll_comments).removeAllViews()
        val layoutInflater = LayoutInflater.from(activity)
        // A null or empty list just shows 0.
        if (media.messageComments.isNullOrEmpty()) findViewById<CustomClickTextView>(ViewIds.view_message_tv_comment).text = "0"
        else {
            findViewById<CustomClickTextView>(ViewIds.view_message_tv_comment).text = media.messageComments!!.size.toString()
            media.messageComments!!.forEach { comment ->
                val commentView: View = layoutInflater.inflate(R.layout.item_message_comment, findViewById<LinearLayout>(ViewIds.view_message_ll_comments), false)
                commentView.findViewById<CustomClickTextView>(ViewIds.item_message_comment_txt_msg).text = comment.comment
                commentView.findViewById<CustomTextView>(ViewIds.item_message_comment_txt_username).text = comment.staff
                commentView.findViewById<CustomTextView>(ViewIds.item_message_comment_txt_time).text = comment.dateAdded!!.getTimeAgo(activity)
                // Swipe-to-delete is locked unless the user is an admin or wrote the comment.
                commentView.findViewById<SwipeRevealLayout>(ViewIds.item_message_swipe_layout).setLockDrag(getUserType() != "admin" && getUserId() != comment.staffId)
                commentView.findViewById<CustomClickTextView>(ViewIds.item_message_comment_btn_delete).setOnClickListener {
                    activity.showProgress()
                    // The delete request goes through updateMessage and names the comment by its
                    // text; this one-off listener acts only on onCommentDeleted.
                    messageService.updateMessage(media.id, comment.comment!!, true, object : MessageActionListener {
                        override fun onCommentDeleted(success: Boolean) {
                            if (success) {
                                // On success the view and the list entry are removed directly and
                                // the counter is updated, without rebuilding the whole list.
                                findViewById<LinearLayout>(ViewIds.view_message_ll_comments).removeView(commentView)
                                activity.showMessageRes(R.string.cmt_post_deleted)
                                media.messageComments!!.remove(comment)
                                findViewById<CustomClickTextView>(ViewIds.view_message_tv_comment).text = media.messageComments!!.size.toString()
                            }
                            // Progress is hidden on failure too.
                            activity.hideProgress()
                        }
                        override fun onPinned(success: Boolean) {}
                        override fun onReadConfirmed(success: Boolean) {
                        }

                        override fun setCommentCount(count: Int) {

                        }
                        override fun onCommented(success: Boolean) {}
                        override fun onDeleted(success: Boolean) {}
                    })
                }
                ImageLoader.loadUserImage(activity, commentView.findViewById<CircularImageView>(ViewIds.item_message_comment_imv_avatar), comment.staffId, "staff", false)
                findViewById<LinearLayout>(ViewIds.view_message_ll_comments).addView(commentView)
            }
        }
    }

    /**
     * position indexes the comma-split mediaUrl, whose order comes from setMedia: video links
     * first, then the stored media.
     */
    override fun onRowAction(data: Any?, view: View, position: Int) {
        mediaUrl.split(",").apply {
            // PDFs open in a custom tab; anything else opens the preview screen with the full list
            // and the starting position.
            if (this[position].contains(".pdf")) NavigationHolder.openInCustomTab(activity, this[position])
            else {
                val intent = Intent(context, PreviewActivity::class.java)
                intent.putExtra("intent_preview_media", mediaUrl)
                intent.putExtra("intent_preview_is_local", false)
                intent.putExtra("intent_preview_media_post", position)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Double-tapping the media likes or unlikes the message, just as tapping the counter does.
     */
    override fun onMediaDoubleTap(data: Any?, view: View, position: Int) = toggleLike()

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.view_message_tv_likes -> {
                toggleLike()
            }
            R.id.view_message_tv_comment -> {
                // The comments' visibility is the toggle state. Visible comments fade out and are
                // set to GONE in the end listener; hidden ones are made visible at alpha 0 and
                // then fade in.
                if (findViewById<LinearLayout>(ViewIds.view_message_ll_comments).visibility == View.VISIBLE) {
                    media.isSelected = true
                    findViewById<LinearLayout>(ViewIds.view_message_ll_comments).animate().setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator) {
                            findViewById<LinearLayout>(ViewIds.view_message_ll_comments).visibility = View.GONE
                        }
                    }).alpha(0f)
                } else {
                    // The fade-in clears the listener. Otherwise the earlier end listener, which
                    // stays on the animator, would set the list back to GONE when the fade-in
                    // finishes.
                    media.isSelected = false
                    findViewById<LinearLayout>(ViewIds.view_message_ll_comments).apply {
                        visibility = View.VISIBLE
                        alpha = 0f
                    }.animate().setListener(null).alpha(1f)
                }
            }
            R.id.view_message_tv_tag -> {
                val staffs = arrayListOf<UserEntity>()
                // Pairs each tagged id with the name at the same index.
                if (media.staffIds != null && media.staffNames != null) media.staffIds!!.forEachIndexed { i, id ->
                    val userEntity = UserEntity()
                    userEntity.id = id
                    userEntity.name = media.staffNames!![i]
                    staffs.add(userEntity)
                }
                val title = activity.getString(R.string.tagged)
                showUserListDialog(title, staffs)
            }
            R.id.view_message_imv_options -> {
                val popupMenu = PopupMenu(activity, view!!, Gravity.BOTTOM).apply {
                    setOnMenuItemClickListener(MessageMenuListener(this@MessageView))
                    inflate(R.menu.view_message_options)
                }
                val type = Prefs.getString("pref_staff_type", "")
                // Admins get pin (if the message is not pinned) plus edit and delete. Authors get
                // edit and delete. Anyone else gets the menu with only its default items.
                if (type.equals("admin", true)) {
                    if (!media.isPinned) popupMenu.menu.findItem(R.id.view_message_option_pin).run {
                        isVisible = true
                    }
                } else {
                    val userId = Prefs.getString("pref_user_id", "")
                    if (media.userId != userId) {
                        popupMenu.show()
                        return
                    }
                }
                popupMenu.menu.findItem(R.id.view_message_option_edit).run {
                    isVisible = true
                }
                popupMenu.menu.findItem(R.id.view_message_option_delete).run {
                    isVisible = true
                }
                popupMenu.show()
            }
            R.id.view_message_btn_info -> {
                val staffs = arrayListOf<UserEntity>()
                // With no likes, no dialog is shown.
                if (media.messageLikes.isNullOrEmpty()) {
                    return
                } else {
                    media.messageLikes!!.apply {
                        forEach { item ->
                            val userEntity = UserEntity()
                            userEntity.id = item.staffId
                            userEntity.name = item.staff
                            staffs.add(userEntity)
                        }
                    }
                }
                val title = activity.getString(R.string.title_likes)
                showUserListDialog(title, staffs)
            }
            R.id.view_message_tv_read -> {
                // The reply reaches onReadConfirmed, which hides the unread marker.
                messageService.confirmRead(media.id, callback)
            }
        }
    }

    @SuppressLint("InflateParams")
    fun showUserListDialog(title: String, reflections: ArrayList<UserEntity>) {
        val dialog = AlertDialog.Builder(activity).apply {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_reflection_staffs, null)
            setTitle(title)
            setCancelable(false)
            setView(view)
            view.findViewById<CustomClickTextView>(ViewIds.dialog_reflection_staffs_btn_cancel).visibility = View.GONE
            view.findViewById<CustomClickTextView>(ViewIds.dialog_reflection_staffs_btn_ok).visibility = View.GONE
            val mLayoutManager = LinearLayoutManagerWrapper(activity, LinearLayoutManager.VERTICAL, false)
            view.findViewById<RecyclerView>(ViewIds.dialog_rv_reflection_staffs)?.let {
                it.setHasFixedSize(true)
                it.layoutManager = mLayoutManager
                it.addItemDecoration(DividerItemDecoration(activity, R.drawable.divider_line_primary))
            }
            view.findViewById<RecyclerView>(ViewIds.dialog_rv_reflection_staffs).adapter = ReflectionStaffAdapter(activity, reflections, false)
            setPositiveButton(activity.getText(R.string.ok)) { dialogInterface, _ -> dialogInterface.dismiss() }
        }.create()
        dialog.show()
    }

    /**
     * These static accessors throw if setMedia has not yet run on the given view.
     */
    companion object {
        // The message actions (app.message.actions) read the bound screen, message and callback.
        @JvmStatic
        fun getActivity(view: MessageView): BaseActivity = view.activity

        @JvmStatic
        fun getMedia(view: MessageView): MediaEntity = view.media

        @JvmStatic
        fun getMessageCallback(view: MessageView): MediaActionListener = view.messageCallback
    }

    /**
     * Inflates the card into this RelativeLayout when it is built, so findViewById works in every
     * later method.
     */
    init {
        View.inflate(context, R.layout.layout_message_view, this)
        // The tablet layout only contains this id on tablet configurations.
        if (LayoutInflater.from(context).inflate(R.layout.layout_tablet, null).findViewById<View>(R.id.layout_tablet) != null) {
            findViewById<View>(ViewIds.view_message_v_tablet).visibility = View.VISIBLE
        }
    }
}
