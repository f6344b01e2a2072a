/*
 * Shows one post with its comments and lets the user add, like and delete comments, pick media for
 * a comment, and step to a linked or related post. initViews takes the post id from the launching
 * intent, wires the listeners and calls reloadPost, which asks the presenter to load the post and
 * also enqueues a related-post request; the answers arrive through showPostDetails and
 * showRelatedPost. A comment with picked media goes to an upload service together with a
 * CommentUploadCallback for this activity, while a plain text comment goes straight to
 * postComment. mPostId and commentCount are shared by these paths, and returnResult copies
 * commentCount into the activity result on every pause, after a comment deletion and after the
 * post is deleted.
 */
package au.com.dortelio.ui.postdetails

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.network.DataService
import app.postcomment.CommentAdapter
import app.postcomment.CreateCommentCallback
import app.postcomment.PostDeleteCallback
import app.postcomment.PostDetailPresenter
import app.postcomment.PostDetailView
import app.postcomment.CommentUploadCallback
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.notifications.decoration.listener.PostActionCallback
import app.session.MediaFileHelper
import app.session.NavigationHolder
import app.session.Prefs
import app.session.UiHelper
import app.session.getCentreId
import app.session.getCentreName
import app.session.getUserId
import app.session.getUserToken
import app.session.getUserType
import app.session.getUsername

import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.PollResultEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_post_details.*

class PostDetailActivity : BaseViewModelActivity<PostDetailView, PostDetailPresenter>(), PostDetailView, RowActionListener, PostActionCallback {

    companion object {
        /**
         * Media index passed to the post view in showPost.
         */
        private const val DEFAULT_INDEX = 0
    }

    // Set by showPost; its id is used when deleting a comment, so a comment can only be deleted
    // after a post has been shown.
    var currentMedia: MediaEntity? = null
    lateinit var mAdapter: CommentAdapter
    // Media picked on the camera screen (request 108). It is replaced in onActivityResult and
    // cleared on each showPostDetails; while it is non-empty, sendComment uploads it before
    // commenting.
    var injuryMediaList = ArrayList<MediaEntity>()
    // Number of comments reported back to the caller. It is set from the loaded list, decremented
    // on each successful comment deletion, and set to -1 once the post itself is deleted.
    var commentCount: Int = 0
    var openedFromPush: Boolean = false
    // Not initialised when the launching intent lacks the post id, in which case none of the setup
    // in initViews runs. The arrow buttons overwrite it, so later comments and reloads target the
    // new post.
    lateinit var mPostId: String

    override fun getViewModelClass() = PostDetailPresenter::class.java

    override fun getLayoutResId() = R.layout.activity_post_details

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        attachView(this)
        // Everything below runs only when the post id extra is present.
        intent.getStringExtra("intent_post_media")?.let {
            mPostId = it
            openedFromPush = intent.getBooleanExtra("intent_open_from_push", false)
            hideProgress()
            // Commenting stays enabled when the preference has never been stored.
            val isCommenting = Prefs.getBoolean("PREF_CONFIG_COMMENTING", true)
            if (!isCommenting) {
                hideCommentInput()
            }
            details_recycler_view.setSwipeMode(1)
            details_edt_message.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still follows the send.
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        sendComment()
                    }
                    return false
                }
            })

            // detect pull to refresh
            post_detail_refresh.setOnRefreshListener {
                // The spinner is stopped at once rather than when the reload finishes.
                post_detail_refresh.isRefreshing = false
                reloadPost()
            }
            var llmanager = LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false)
            details_recycler_view?.apply {
                setHasFixedSize(false)
                layoutManager = llmanager
                addItemDecoration(
                        DividerItemDecoration(this@PostDetailActivity, R.drawable.divider_line)
                )
            }
            // The integer codes select the branches in onClickListener: 0 send, 1 right arrow, 2
            // left arrow, 3 media picker.
            details_btn_send.setOnClickListener(onClickListener(0))
            post_detail_imv_right.setOnClickListener(onClickListener(1))
            post_detail_imv_left.setOnClickListener(onClickListener(2))
            details_ll_media.setOnClickListener(onClickListener(3))
            reloadPost()
        }
    }

    fun sendComment() {
        hideProgress()
        // With no media the comment is posted directly with an empty media URL.
        if(injuryMediaList.isEmpty()) {
            postComment("")
        } else {
            MediaFileHelper().startUploadService(this@PostDetailActivity, injuryMediaList,
                    CommentUploadCallback(this@PostDetailActivity))
        }
    }

    fun postComment(mediaUrl: String?) {
        // Trims every character at or below a space from both ends.
        val comment = details_edt_message.text.toString().trim { it <= ' ' }
        // && binds tighter than ||, so this returns when the text and the media URL are both
        // empty, or when no post id is set. For example, text "  " with mediaUrl "" returns, while
        // text "  " with mediaUrl "x" goes on and sends an empty comment.
        if (comment.isEmpty() && mediaUrl.isNullOrEmpty() || !::mPostId.isInitialized) {
            hideProgress()
            return
        }
        // The input is cleared before the request is made, so the text is lost even if the request
        // fails.
        details_edt_message.setText("")
        val presenter = viewModel
        val postId = mPostId
        val commentObject = JsonObject()
        commentObject.addProperty("Token", getUserToken())
        commentObject.addProperty("UserId", app.session.getUserId())
        commentObject.addProperty("PostId", postId)
        commentObject.addProperty("Comment", comment)
        commentObject.addProperty("UserType", getUserType())
        commentObject.addProperty("Centre", getCentreName())
        commentObject.addProperty("CentreId", getCentreId())
        commentObject.addProperty("Username", getUsername())
        commentObject.addProperty("MediaUrl", mediaUrl)
        val body = JsonObject()
        body.add("comment", commentObject)
        // Fields are nested under "comment". The callback receives the presenter and the post id
        // captured here, not a later value of mPostId.
        DataService().dataApi.addMediaComment(body).enqueue(CreateCommentCallback(presenter, postId))
    }

    override fun onBackPressed() {
        // When opened from a notification, back starts the main screen in a fresh task instead of
        // returning to a previous screen.
        if (openedFromPush) {
            val intent = Intent(this@PostDetailActivity, MainActivity::class.java)
            intent.putExtra("intent_main_screen", 0)
            intent.putExtra("intent_open_from_push", false)
            intent.putExtra("intent_timeline_filter", "")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Refreshing the result on every pause lets the caller see the latest comment count.
        returnResult()
    }

    // The list is read as the post at index 0 followed by its comments. Picked media and the
    // picture counter are reset on each call.
    override fun showPostDetails(list: MutableList<BaseEntity>?, returnResult: Boolean) {
        injuryMediaList.clear()
        details_tv_pic.setText("0")
        details_edt_message.setText("")
        // A null or empty list means the post no longer exists, so the screen closes.
        if (list.isNullOrEmpty()) {
            showMessageRes(R.string.post_has_been_removed)
            finish()
            return
        }
        val item = list[0] as MediaEntity
        if (item.isNoCommenting)
            hideCommentInput()
        val userType = Prefs.getString("pref_user_type", "")
        // Users with an empty or "parent" type are sent to the main screen for drafts and for
        // posts the presenter rejects. Any other type is checked against the post's staff ids.
        if (userType.isNullOrEmpty() || userType.equals("parent", true)) {
            if (item.isDraft) {
                showMessageRes(R.string.post_not_available)
                val intent = Intent(this@PostDetailActivity, MainActivity::class.java)
                intent.putExtra("intent_main_screen", 0)
                intent.putExtra("intent_open_from_push", false)
                intent.putExtra("intent_timeline_filter", "")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                return
            }

            val canView = viewModel.isCanViewThisPost(item)
            if (!canView) {
                val intent = Intent(this@PostDetailActivity, MainActivity::class.java)
                intent.putExtra("intent_main_screen", 0)
                intent.putExtra("intent_open_from_push", false)
                intent.putExtra("intent_timeline_filter", "")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                return
            }
        } else {
            // staff may only view posts they are assigned to, or posts without a staff list
            val canView = if (item.staffId != null) {
                item.staffId.contains(Prefs.getString("pref_user_id", ""))
            } else {
                true
            }
            if (!canView) {
                val intent = Intent(this@PostDetailActivity, MainActivity::class.java)
                intent.putExtra("intent_main_screen", 0)
                intent.putExtra("intent_open_from_push", false)
                intent.putExtra("intent_timeline_filter", "")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                return
            }
        }
        showPost(item)
        val linkTo = item.linkTo

        // The left arrow appears only when the post links elsewhere; its tag holds the linked id
        // that click code 2 reads.
        if (linkTo.isNullOrEmpty()) {
            post_detail_imv_left.visibility = View.INVISIBLE
        } else {
            post_detail_imv_left.visibility = View.VISIBLE
            post_detail_imv_left.tag = item.linkTo
        }
        //remove post
        list.removeAt(0)
        commentCount = list.size

        // On a refresh the existing adapter is updated in place and the count is published.
        // Otherwise a new adapter replaces the current one; if no adapter exists yet, a refresh
        // does not display the list.
        if (returnResult) {
            if (::mAdapter.isInitialized) {
                mAdapter.setItems(list)
                mAdapter.notifyDataSetChanged()
            }
            returnResult()
        } else {
            mAdapter = CommentAdapter(list, this@PostDetailActivity)
            details_recycler_view.adapter = mAdapter
        }
    }

    fun reloadPost() {
        // Both arrows stay hidden until the answers arrive: showRelatedPost restores the right one
        // and showPostDetails the left one.
        post_detail_imv_right.visibility = View.GONE
        post_detail_imv_left.visibility = View.GONE
        viewModel.loadPost(mPostId, false)

        DataService().dataApi.getRelatedPost(mPostId, getCentreId(), app.session.getUserId(), getUserToken())
                .enqueue(PostDeleteCallback(viewModel))
    }

    fun hideCommentInput() {
        details_btn_send.visibility = View.GONE
        details_ll_input.visibility = View.GONE
        details_edt_message.visibility = View.GONE
    }

    fun showPost(mediaEntity: MediaEntity) {
        currentMedia = mediaEntity
        details_post_view.visibility = View.VISIBLE
        details_post_view.setMedia(this@PostDetailActivity, currentMedia!!, DEFAULT_INDEX, true, this)
    }

    fun returnResult() {
        // The result is a copy of the launching intent, whose "intent_post_media" extra carries
        // the comment count as an Int.
        val resultIntent = Intent(intent)
        resultIntent.putExtra("intent_post_media", commentCount)
        setResult(Activity.RESULT_OK, resultIntent)
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
        // Rows are expected to pass CommentEntity items; any other type makes this cast throw.
        val comment = item as CommentEntity
        when (view.id) {
            R.id.item_home_btn_delete -> {
                UiHelper.showDialog(this@PostDetailActivity,
                        getString(R.string.delete),
                        getString(R.string.msg_are_you_sure_want_to_delete),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        DialogInterface.OnClickListener { dialog, which ->
                            details_recycler_view.closeOpenedItems()
                            // The comment is removed from the list before the server answers, and
                            // showCommentDeleted does not put it back on failure.
                            mAdapter.items.remove(comment)
                            mAdapter.notifyDataSetChanged()
                            viewModel.deleteComment(comment.id, currentMedia!!.id)
                        },
                        null,
                        false
                )
            }
            R.id.post_cmt_tv_like -> {
                // Tapping the like count does nothing when nobody has liked the comment.
                if (comment.likedBy == null || comment.likedBy.isEmpty()) {
                    return
                }
                val likedUsers = arrayListOf<UserEntity>()
                for (item in comment.likedBy) {
                    // Each like entry becomes a UserEntity carrying only its id and name, with "-"
                    // as its type.
                    likedUsers.add(UserEntity().apply {
                        userId = item.userId
                        username = item.username
                        userType = "-"
                    })
                }
                NavigationHolder.showLikesDialog(this, likedUsers, null)
            }
            R.id.post_cmt_imv_like -> {
                hideProgress()
                // The presenter reports back through onLikesUpdated, which redraws the post.
                viewModel.likeComment(mPostId, comment)
            }
        }

    }

    fun onClickListener(viewId: Int):View.OnClickListener{

        return View.OnClickListener {
            when(viewId){
                0->{
                    sendComment()
                }
                1->{
                    hideProgress()
                    // The tag was set by showRelatedPost, or by showPostDetails for the left
                    // arrow.
                    mPostId = it.tag.toString()
                    reloadPost()
                }
                2->{
                    hideProgress()
                    mPostId = it.tag.toString()
                    reloadPost()
                }

                3->{
                    // Request code 108 is matched in onActivityResult, and the currently picked
                    // list is handed to the camera screen.
                    NavigationHolder.openCamera(this, 108, injuryMediaList, true, true, true)
                }


            }
        }
    }

    override fun showRelatedPost(relatedPostId: String?) {
        // A null id throws here; an empty id hides the right arrow.
        if (relatedPostId!!.isEmpty()) {
            post_detail_imv_right.visibility = View.GONE
        } else {
            post_detail_imv_right.tag = relatedPostId
            post_detail_imv_right.visibility = View.VISIBLE
        }
    }

    override fun onPostDeleted(mediaEntity: MediaEntity, position: Int, status: Boolean) {
        showMessageRes(if (status) R.string.msg_post_deleted else R.string.err_post_could_not_delete)
        hideProgress()
        if (status) {
            // -1 tells the caller that the post itself is gone, not a comment count.
            commentCount = -1
            returnResult()
            finish()
        }
    }

    override fun onMediaClicked(itemView: View, mediaEntity: MediaEntity, index: Int) {
    }

    override fun onPollUpdated(entity: PollResultEntity?, status: Boolean) {
        if (status) {
            showMessageRes(R.string.poll_voted)
        }
    }

    override fun showCommentDeleted(status: Boolean) {
        if (status) {
            showMessageRes(R.string.cmt_post_deleted)
            commentCount += -1
        } else {
            showMessageRes(R.string.err_cmt_could_not_delete)
        }
        // The result is refreshed whether or not the deletion succeeded.
        returnResult()
    }

    override fun onResultMessage(result: String) {
        // Any result other than "unpinned" shows the pinned message, and the post is then reloaded
        // to show its new state.
        showMessageRes(if (result == "unpinned") R.string.post_unpinned else R.string.post_pinned)
        viewModel.loadPost(mPostId, false)
    }

    override fun onLikesUpdated(entity: MediaEntity, event: Int) {
        showPost(entity)
        hideProgress()
    }


    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }

    override fun hideKeyboardAndFinish() {
        // The toolbar's back action follows the same path as the system back key, including the
        // notification case.
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                108 -> {
                    data?.getSerializableExtra("intent_injury_media")?.let {
                        // The returned list replaces the previous selection rather than adding to
                        // it, and its size is shown as the picture count.
                        injuryMediaList = it as ArrayList<MediaEntity>
                        details_tv_pic.setText(injuryMediaList.size.toString())
                    }
                }
            }
        }
    }
}
