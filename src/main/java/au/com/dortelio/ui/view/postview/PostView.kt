/*
 * Builds all its child views in code in init, and setMedia then binds one MediaEntity along with
 * the activity and callback it belongs to. Poll votes, likes and menu actions go through separate
 * listener classes that are given this view and read its state through media, mediaView,
 * mediaPosition and the static getters. Their outcomes come back through the PostActionCallback
 * methods here, which pass them on to the callback. Until setMedia has run, taps on the picture,
 * the like text or a poll choice do nothing, and forwarded results are dropped.
 */
package au.com.dortelio.ui.view.postview

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.base.BaseView
import app.core.ViewIds
import app.network.DataService
import app.notifications.decoration.listener.MediaActions
import app.notifications.decoration.listener.PollErrorConsumer
import app.notifications.decoration.listener.PollOtherCheckListener
import app.notifications.decoration.listener.PollOtherFocusListener
import app.notifications.decoration.listener.PollUpdateConsumer
import app.notifications.decoration.listener.PostActionCallback
import app.notifications.decoration.listener.PostMenuItemListener
import app.notifications.decoration.listener.PostViewEditorActionListener
import app.session.UiHelper
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.PollResultEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomRadioButton
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One post of the feed: who posted it, its text (cut to POST_WORDS words unless shown in full),
 * its picture, a like button, an options menu (extend, edit, pin, delete) and, for a poll, a
 * free-text vote. The results of what is done here go to the callback given in setMedia.
 */
class PostView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), PostActionCallback {

    companion object {
        /**
         * Word limit for the shortened post text.
         */
        const val POST_WORDS = 40

        @JvmStatic
        fun getActivity(postView: PostView): BaseViewModelActivity<*, *> = postView.activity!!

        @JvmStatic
        fun getMedia(postView: PostView): MediaEntity? = postView.media
    }

    private var activity: BaseViewModelActivity<*, *>? = null

    @JvmField
    var media: MediaEntity? = null

    @JvmField
    var mediaView: BaseView? = null

    @JvmField
    var mediaPosition = 0

    private var callback: PostActionCallback? = null

    /**
     * Cache for findCachedView. A null lookup is stored but reads back as a miss, so it is looked
     * up again next time.
     */
    private val cachedViews = HashMap<Int, View?>()

    private val nameText = TextView(context)
    private val postText = TextView(context)
    private val mediaImage = ImageView(context)
    private val likeText = TextView(context)
    private val pollLayout = LinearLayout(context)
    private val optionsButton = ImageButton(context)

    /** A poll choice in view_post_rg_poll is sent as the vote as soon as it is checked. */
    @JvmField
    val onPollCheckedListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        group.findViewById<RadioButton>(checkedId)?.let { submitVote(vote = it.text.toString()) }
    }

    init {
        orientation = VERTICAL

        val header = LinearLayout(context)
        // Width 0 with weight 1 lets the name take the row's spare width and pushes the options
        // button to the end.
        header.addView(nameText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        optionsButton.setImageResource(android.R.drawable.ic_menu_more)
        optionsButton.setOnClickListener { showOptions(it) }
        header.addView(optionsButton)
        addView(header)

        addView(postText)
        // adjustViewBounds keeps the picture's aspect ratio.
        mediaImage.adjustViewBounds = true
        // A tap on the picture is passed on only when a post is bound.
        mediaImage.setOnClickListener { v -> media?.let { callback?.onMediaClicked(v, it, mediaPosition) } }
        addView(mediaImage)

        pollLayout.orientation = VERTICAL
        val pollGroup = RadioGroup(context)
        pollGroup.id = ViewIds.view_post_rg_poll
        pollGroup.setOnCheckedChangeListener(onPollCheckedListener)
        pollLayout.addView(pollGroup)
        // The "other" button sits in pollLayout, outside the RadioGroup, so the group neither
        // unchecks it nor reports it; PollOtherCheckListener handles it instead.
        val otherButton = CustomRadioButton(context)
        otherButton.id = ViewIds.view_post_poll_rb_other
        otherButton.setText(R.string.other)
        otherButton.setOnCheckedChangeListener(PollOtherCheckListener(this))
        pollLayout.addView(otherButton)
        val otherText = CustomEditText(context)
        otherText.id = ViewIds.view_post_poll_edt_other
        // Single line, so the keyboard shows the send action, which PostViewEditorActionListener
        // receives.
        otherText.isSingleLine = true
        otherText.imeOptions = EditorInfo.IME_ACTION_SEND
        otherText.onFocusChangeListener = PollOtherFocusListener(this)
        otherText.setOnEditorActionListener(PostViewEditorActionListener(this))
        pollLayout.addView(otherText)
        addView(pollLayout)

        likeText.setOnClickListener {
            // Copied to locals because both are mutable properties. A like goes ahead only after
            // setMedia has bound both.
            val media = media
            val view = mediaView
            if (media != null && view != null) {
                MediaActions().likeMedia(media, mediaPosition, view, this)
            }
        }
        addView(likeText)
    }

    /**
     * Shows media, the position-th row of a list; fullText shows the whole post instead of its
     * first POST_WORDS words.
     */
    fun setMedia(
        activity: BaseViewModelActivity<*, *>,
        media: MediaEntity,
        position: Int,
        fullText: Boolean,
        callback: PostActionCallback
    ) {
        this.activity = activity
        this.media = media
        // The activity also serves as the BaseView handed to likeMedia.
        this.mediaView = activity
        this.mediaPosition = position
        this.callback = callback

        nameText.text = media.username
        val post = media.post.orEmpty()
        // Only non-empty text is shortened, to its first POST_WORDS words, and only when fullText
        // is false.
        postText.text = if (fullText || post.isEmpty()) post else MediaActions().truncate(post, POST_WORDS)
        // With no media URL the picture is GONE and takes no space.
        if (media.mediaUrl.isNullOrEmpty()) {
            mediaImage.visibility = View.GONE
        } else {
            mediaImage.visibility = View.VISIBLE
            UiHelper.loadMediaThumbnail(activity, mediaImage, media, false, true)
        }
        likeText.text = context.getString(R.string.post_view_like, media.likes)
        // The poll block shows only when mediaType is "poll".
        pollLayout.visibility = if (media.mediaType == "poll") View.VISIBLE else View.GONE
        optionsButton.visibility = if (offersOptions()) View.VISIBLE else View.GONE
    }

    /** Looks a view of this post up by id once and keeps it. */
    fun findCachedView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            cachedViews[id] = view
        }
        return view
    }

    /** Sends this user's vote on the poll: a choice, or the text typed under "other". */
    fun submitVote(vote: String = "", message: String = "") {
        // With no bound post, no vote is sent.
        val media = media ?: return
        val poll = JsonObject()
        poll.addProperty("UserId", getUserId())
        poll.addProperty("Token", getUserToken())
        poll.addProperty("CentreId", getCentreId())
        poll.addProperty("PostId", media.id)
        // Called with only a vote, Other is sent empty; called with only a message, Vote is sent
        // empty.
        poll.addProperty("Vote", vote)
        poll.addProperty("Other", message)
        val body = JsonObject()
        body.add("poll", poll)
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the consumers may touch views.
        DataService().rxDataApi.votePoll(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { PollUpdateConsumer<Any>(media.id, this).accept(it) },
                { PollErrorConsumer<Any>(this).accept(it) }
            )
    }

    /** Offered to staff and to the post's own author; a parent gets none on another's post. */
    private fun offersOptions() = !UiHelper.isParentUser() || media?.userId == getUserId()

    private fun showOptions(anchor: View) {
        // Checked again at tap time, against the post bound at that moment.
        if (!offersOptions()) return
        val popup = PopupMenu(context, anchor)
        // The order numbers 0 to 3 fix the menu order, and the chosen item goes to
        // PostMenuItemListener.
        popup.menu.add(Menu.NONE, R.id.home_timeline_option_extend, 0, R.string.post_view_extend)
        popup.menu.add(Menu.NONE, R.id.home_timeline_option_edit, 1, R.string.post_view_edit)
        popup.menu.add(Menu.NONE, R.id.home_timeline_option_pin, 2, R.string.post_view_pin)
        popup.menu.add(Menu.NONE, R.id.home_timeline_option_delete, 3, R.string.delete)
        popup.setOnMenuItemClickListener(PostMenuItemListener(this))
        popup.show()
    }

    override fun onMediaClicked(view: View, media: MediaEntity, position: Int) {
        // These overrides pass each result on to the callback from setMedia; before setMedia runs
        // they are dropped.
        callback?.onMediaClicked(view, media, position)
    }

    override fun onPostDeleted(media: MediaEntity, position: Int, isAlbum: Boolean) {
        callback?.onPostDeleted(media, position, isAlbum)
    }

    override fun onPollUpdated(result: PollResultEntity?, showResult: Boolean) {
        if (showResult) {
            (findCachedView(ViewIds.view_post_poll_edt_other) as CustomEditText).text = null
        }
        callback?.onPollUpdated(result, showResult)
    }

    override fun onLikesUpdated(media: MediaEntity, position: Int) {
        callback?.onLikesUpdated(media, position)
    }

    override fun onResultMessage(result: String) {
        callback?.onResultMessage(result)
    }
}
