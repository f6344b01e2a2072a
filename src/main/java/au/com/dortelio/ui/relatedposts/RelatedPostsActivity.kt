/*
 * Shows related posts in a vertical RecyclerView, fetched in pages, and returns the id of the
 * chosen post to the caller. initViews sets up the adapter and edge-scroll listener. It then
 * either shows the single post passed in the intent, when the extend flag is set, or requests the
 * first page through loadPosts. loadPosts builds a JSON request from session values and intent
 * extras and hands the load-more flag to its callback. showPosts appends when showMore is true and
 * replaces the list otherwise, and openReports puts the selected id in the activity result.
 */
package au.com.dortelio.ui.relatedposts

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionPrefs
import app.camera.media.MediaListCallback
import app.camera.media.RelatedPostAdapter
import app.camera.media.RelatedPostPresenter
import app.camera.media.RelatedPostView
import app.notifications.decoration.DividerItemDecoration
import app.recycler.EdgeScrollListener
import app.shared.support.outline.Outlines
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_related_posts.*

class RelatedPostsActivity : BaseViewModelActivity<RelatedPostView, RelatedPostPresenter>(),
        RelatedPostView {

    private val loadMoreListener = object : EdgeScrollListener() {

        override fun onScrollDown() {
        }

        override fun onScrollUp() {
        }

        override fun onTopReached() {
        }

        override fun onBottomReached() {
            // Fetch the next page, appending to the current list
            loadPosts(true)
        }

    }

    private lateinit var mAdapter: RelatedPostAdapter

    // Backing list handed to the adapter; its size is the skip offset for the next page, and
    // showPosts can set it to null when a replacing page is null.
    private var mediaList: ArrayList<MediaEntity>? = ArrayList()

    fun loadPosts(loadMore: Boolean) {
        // Example: with 20 posts shown, reaching the bottom sends Skip 20; a fresh load sends 0,
        // and so does a load-more while mediaList is null.
        val mSkip = when {
            loadMore && mediaList != null -> mediaList!!.size
            else -> 0
        }
        val tags = intent.getStringExtra("intent_tag_people")
        val linkToId = intent.getStringExtra("intent_upload_link_to")
        val related = intent.getSerializableExtra("intent_upload_related") as MediaEntity?

        viewModel.apply presenter@{
            view?.hideProgress()

            JsonObject().apply {

                addProperty("Skip", mSkip)
                addProperty("Token", SessionPrefs.getUserToken())
                addProperty("UserId", SessionPrefs.getUserId())
                addProperty("ChildrenIds", tags)
                addProperty("Limit", 20)
                addProperty("CentreId", SessionPrefs.getCentreId())

                // Wraps this payload under "posts" and returns the API client
                JsonObject().let {
                    Outlines.addJson(it, "posts", this).dataApi.getRelatedPosts(it)
                            .enqueue(MediaListCallback(this@presenter, related, linkToId, loadMore))
                }

            }
        }
    }

    // Appending keeps the same list instance and ignores a null page; replacing swaps in the new
    // list, and a null one makes later load-more requests start again from Skip 0.
    override fun showPosts(posts: ArrayList<MediaEntity>?, showMore: Boolean) {
        if (showMore) {
            if (posts != null) mediaList?.addAll(posts)
        } else mediaList = posts
        mAdapter.items = mediaList
        mAdapter.notifyDataSetChanged()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // Done before loadPosts can run, since the request step reads the presenter's view.
        attachView(this)

        mAdapter = RelatedPostAdapter(this)
        related_posts_recycler_view?.apply {

            val layoutManager = LinearLayoutManagerWrapper(this@RelatedPostsActivity,
                    RecyclerView.VERTICAL, false)
            setHasFixedSize(false)
            setLayoutManager(layoutManager)
            addItemDecoration(DividerItemDecoration(this@RelatedPostsActivity,
                    R.drawable.divider_line_primary))
        }
        related_posts_recycler_view.adapter = mAdapter
        // From here on, scrolling to the bottom calls loadPosts(true), so pages keep arriving for
        // as long as the user scrolls.
        related_posts_recycler_view.addOnScrollListener(loadMoreListener)

        val extend = intent.getBooleanExtra("intent_media_extend", false)
        if (extend) {

            val mediaEntity = intent.getSerializableExtra("intent_upload_related") as MediaEntity
            val linkToId = intent.getStringExtra("intent_upload_link_to")

            // The passed post starts out selected only when its id equals the link-to id from the
            // same intent.
            mediaEntity.isSelected = mediaEntity.id == linkToId

            mediaList?.add(mediaEntity)

            mAdapter.items = mediaList
            mAdapter.notifyDataSetChanged()

        } else loadPosts(false)
    }

    override fun openReports() {
        val intent = Intent()
        val selectedPost = mAdapter
                .selectedPost

        // A missing or unselected post yields an empty id, so the caller still gets RESULT_OK with
        // an empty extra.
        val id = if (selectedPost?.isSelected == true)
            selectedPost.id else ""

        intent.putExtra("intent_tag_people", id)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun getLayoutResId(): Int =
        R.layout.activity_related_posts

    override fun getViewModelClass(): Class<RelatedPostPresenter> =
        RelatedPostPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.previous_posts)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_check)
    }

    companion object {
        const val INITIAL_SKIP = 0
    }
}
