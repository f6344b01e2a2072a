/*
 * Shows one marketplace listing with its comment thread and lets the user add comments. Setup
 * reads a listing id from the launching intent, wires the list, pull-to-refresh and send button,
 * then asks the view model for the listing and its comments. Results come back through the
 * showMarket, showComments and onCommentPosted callbacks. Two pieces of state are shared across
 * these steps. The loaded item gates posting and feeds the toolbar, media and openReports, while
 * the comments list is replaced on load and appended to on post, always through the one adapter.
 */
package au.com.dortelio.ui.buyswapsell.details

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.eu.R
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.MarketEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.ObservableScrollView
import au.com.dortelio.ui.view.pagermediaview.PagerMediaView
import app.core.ViewIds
import app.market.comment.CommentAdapter
import app.market.comment.MarketCommentPresenter
import app.market.comment.MarketCommentView
import app.notifications.decoration.DividerItemDecoration as LineDividerDecoration
import media.viewer.MediaItemClickListener
import app.session.Prefs
import app.session.SessionPrefs
import app.session.UiHelper

/**
 * Registers itself as the presenter's view in initViews, so every load and post result is
 * delivered to the overrides below.
 */
class MarketItemDetailActivity :
    BaseViewModelActivity<MarketCommentView, MarketCommentPresenter>(), MarketCommentView {

    /**
     * Same list object is handed to the adapter, so appending here and then calling setItems shows
     * the new row without reloading.
     */
    private var comments: ArrayList<CommentEntity> = arrayListOf()
    private val adapter: CommentAdapter = CommentAdapter()

    /**
     * Assigned only in showMarket; until then the send button does nothing because of the
     * isInitialized check.
     */
    private lateinit var item: MarketEntity

    override fun getLayoutResId(): Int = R.layout.activity_market_item_detail

    override fun getViewModelClass(): Class<MarketCommentPresenter> = MarketCommentPresenter::class.java

    override fun showComments(items: List<CommentEntity>?) {
        // A failed load (null) returns early and leaves the list already shown unchanged; an
        // empty one still attaches the adapter, so the first comment posted shows.
        if (items == null) return
        // The delivered list becomes the backing list, so comments posted later are appended to
        // it.
        comments = items as ArrayList<CommentEntity>
        with(findViewById<RecyclerView>(ViewIds.details_recycler_view)) {
            adapter = this@MarketItemDetailActivity.adapter
            this@MarketItemDetailActivity.adapter.setItems(comments)
            this@MarketItemDetailActivity.adapter.notifyDataSetChanged()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Attaching happens before any load starts, so results always have a view to reach.
        attachView(this)
        val programId = intent.getStringExtra(
            "intent_curriculum_program_id"
        )
        // A null or empty id closes the screen before any view setup or request.
        if (programId.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<RecyclerView>(ViewIds.details_recycler_view)?.run {
            val linearLayoutManager = LinearLayoutManagerWrapper(
                this@MarketItemDetailActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            setHasFixedSize(false)
            layoutManager = linearLayoutManager
            addItemDecoration(
                LineDividerDecoration(
                    this@MarketItemDetailActivity,
                    R.drawable.divider_line
                )
            )
        }
        // A pull reloads both listing and comments; the spinner is cleared only by showMarket, not
        // by showComments.
        findViewById<SwipeRefreshLayout>(ViewIds.market_detail_refresh_layout).setOnRefreshListener {
            viewModel.loadMarket(programId)
            viewModel.loadComments(programId)
        }
        findViewById<ImageButton>(ViewIds.market_detail_btn_send).setOnClickListener {
            val comment = findViewById<CustomEditText>(ViewIds.market_detail_edt_message)
            // Posting needs the listing loaded and the message field passing
            // UiHelper.validateNotEmpty; otherwise the tap is ignored.
            if (::item.isInitialized && UiHelper.validateNotEmpty(comment)) {
                showProgress()
                val commentString = findViewById<CustomEditText>(ViewIds.market_detail_edt_message).text.toString()
                val cm = CommentEntity().apply {
                    this.comment = commentString
                    user = SessionPrefs.getUsername()
                    dateAdded = BaseEntity().DateEntity(System.currentTimeMillis())
                }
                // Posts against the loaded item's id rather than the intent extra; progress is
                // hidden again in onCommentPosted.
                viewModel.postComment(item.id, cm)
                UiHelper.hideKeyboard(this)
            }
        }
        // Spinner is shown before the first load and turned off when showMarket runs.
        findViewById<SwipeRefreshLayout>(ViewIds.market_detail_refresh_layout).isRefreshing = true
        viewModel.loadMarket(programId)
        viewModel.loadComments(programId)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).apply {
            setImageResource(R.drawable.ic_action_edit)
            // INVISIBLE keeps the button's space in the toolbar; showMarket reveals it only for
            // the listing's owner.
            visibility = View.INVISIBLE
        }
    }

    override fun onCommentPosted(success: Boolean, item: CommentEntity?) {
        // Progress is hidden on failure too, and the typed text stays in the field so it can be
        // resent.
        hideProgress()
        if (success) {
            findViewById<CustomEditText>(ViewIds.market_detail_edt_message).setText("")
            // A success without a returned comment still clears the field but adds no row.
            item?.let {
                comments.add(it)
                adapter.setItems(comments)
                adapter.notifyDataSetChanged()
                // The scroll is posted to the main thread and runs 300 ms later, after the list
                // update.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        findViewById<ObservableScrollView>(ViewIds.market_detail_scroll_view).fullScroll(
                            130
                        )
                    }, 300
                )
            }
        }
    }

    override fun showMarket(item: MarketEntity?) {
        findViewById<SwipeRefreshLayout>(ViewIds.market_detail_refresh_layout).isRefreshing = false
        // A null listing closes the screen; the spinner was already stopped above.
        if (item == null) {
            finish()
            return
        }
        this.item = item
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).text = this.item.category
        // Reopen the shared preferences before reading the stored user id
        var currentUserId = ""
        val prefsContext: Context? = Prefs.context
        // With no Prefs.context, both preferences and editor are nulled, so currentUserId stays
        // empty and the edit button stays hidden unless the listing's userId is also empty.
        if (prefsContext != null) {
            val sharedPreferences: SharedPreferences? =
                prefsContext.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0)
            Prefs.preferences = sharedPreferences
            Prefs.editor = sharedPreferences!!.edit()
        } else {
            Prefs.editor = null
            Prefs.preferences = null
        }
        Prefs.preferences?.getString("pref_user_id", "")?.let { currentUserId = it }
        // Plain string equality: listing userId matching the stored pref_user_id makes the edit
        // button visible.
        if (this.item.userId == currentUserId)
            findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.VISIBLE
        findViewById<CustomTextView>(ViewIds.market_detail_tv_title).text =
            this.item.title
        findViewById<CustomTextView>(ViewIds.market_detail_tv_description).text =
            this.item.description
        findViewById<CustomTextView>(ViewIds.market_detail_tv_price).text =
            String.format("%s: %s", getString(R.string.price), this.item.price)
        findViewById<CustomTextView>(ViewIds.market_detail_tv_seller).text =
            String.format("%s: %s", getString(R.string.lister), this.item.userName)
        // Shows the size of viewed, or "0" when it is null or empty; three viewers display "3".
        findViewById<CustomTextView>(ViewIds.market_detail_tv_viewed).text = "${
            if (this.item.viewed.isNullOrEmpty()) "0" else this.item.viewed!!.size
        }"
        findViewById<PagerMediaView>(ViewIds.market_detail_imv).apply {
            // Tapping any media opens PreviewActivity with the listing's whole mediaurl and the
            // tapped position, marked as not local.
            setMedia(this@MarketItemDetailActivity.item.mediaurl, object : MediaItemClickListener {
                override fun onRowAction(media: Any?, view: View, position: Int) {
                    val mediaUrl = this@MarketItemDetailActivity.item.mediaurl
                    val previewMediaIntent = Intent(
                        this@MarketItemDetailActivity,
                        PreviewActivity::class.java
                    ).putExtra(
                        "intent_preview_media",
                        mediaUrl
                    ).putExtra("intent_preview_is_local", false)
                        .putExtra("intent_preview_media_post", position)
                    startActivity(previewMediaIntent)
                }

                // Double taps are deliberately ignored.
                override fun onMediaDoubleTap(media: Any?, view: View, position: Int) {

                }
            })
        }
    }

    /**
     * Starts AddSellItemActivity with the loaded listing attached under "intent_program_detail".
     */
    override fun openReports() {
        val i = Intent(this, AddSellItemActivity::class.java).putExtra(
            "intent_program_detail",
            item
        )
        startActivity(i)
    }
}
