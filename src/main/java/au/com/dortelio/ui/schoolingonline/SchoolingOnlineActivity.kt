/*
 * Shows a feed of YouTube videos in a staggered grid and opens a tapped video in a preview screen.
 * initViews registers this activity as the presenter's view, sets a one-column layout and asks the
 * presenter to load the feed; pull-to-refresh asks for the same load again. Results come back
 * through the YoutubeFeedView callback showFeed, which picks one or two columns and installs a new
 * adapter that reports taps to this activity. onRowAction then turns the tapped item's video id
 * into a watch URL and passes it to PreviewActivity as extras.
 */
package au.com.dortelio.ui.schoolingonline

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ViewIds
import youtube.feed.YoutubeFeedAdapter
import youtube.feed.YoutubeFeedPresenter
import youtube.feed.YoutubeFeedView
import app.recycler.RowActionListener
import au.com.dortelio.eu.R
import au.com.dortelio.entity.YoutubeFeed
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomTextView

class SchoolingOnlineActivity : BaseViewModelActivity<YoutubeFeedView, YoutubeFeedPresenter>(),
    YoutubeFeedView, RowActionListener {

    override fun showFeed(list: MutableList<YoutubeFeed>) {
        val mLayoutManager: StaggeredGridLayoutManager

        // The tablet check inflates layout_tablet and looks for a view with id layout_tablet
        // inside it, which is true only when the resource variant chosen for this device defines
        // that view.
        val isTablet = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
            .findViewById<View>(R.id.layout_tablet) != null
        mLayoutManager = when (isTablet) {
            true -> StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL)
            false -> StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL)
        }

        // The layout manager is replaced on every showFeed call, so the column count follows the
        // check on each refresh. A fresh adapter replaces the old one rather than updating it.
        findViewById<RecyclerView>(ViewIds.schooling_online_recycler_view).layoutManager = mLayoutManager
        findViewById<RecyclerView>(ViewIds.schooling_online_recycler_view).adapter = YoutubeFeedAdapter(this, list)
    }

    override fun onRowAction(obj: Any?, view: View, type: Int) {
        // obj must be a YoutubeFeed, or the cast throws ClassCastException.
        val youtubeFeed = obj as YoutubeFeed

        val youtubeUrl = "https://www.youtube.com/watch?v=${youtubeFeed.videoId}"

        val intent = Intent(this, PreviewActivity::class.java)
        // These extra keys must match the ones PreviewActivity reads; is_local is false because
        // the media is a remote URL.
        intent.putExtra("intent_preview_media", youtubeUrl)
        intent.putExtra("intent_preview_is_local", false)
        intent.putExtra("intent_preview_media_post", 0)
        startActivity(intent)
    }

    override fun getViewModelClass(): Class<YoutubeFeedPresenter> = YoutubeFeedPresenter::class.java

    override fun getLayoutResId(): Int = R.layout.activity_schooling_online

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        attachView(this)

        findViewById<SwipeRefreshLayout>(ViewIds.schooling_online_refresh_layout).setOnRefreshListener {
            // The spinner is cleared at once, before the load starts, so no refresh indicator
            // shows while the feed reloads.
            findViewById<SwipeRefreshLayout>(ViewIds.schooling_online_refresh_layout).isRefreshing = false
            viewModel.loadFeed()
        }

        // This starts with one column until data arrives; showFeed may switch it to two.
        val mLayoutManager = StaggeredGridLayoutManager(1,
            StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(ViewIds.schooling_online_recycler_view).layoutManager = mLayoutManager

        viewModel.loadFeed()
    }

    override fun setupToolbar() {
        super.setupToolbar()

        // INVISIBLE rather than GONE keeps the button's space in the toolbar layout.
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).text = getString(R.string.schooling_online)
    }
}
