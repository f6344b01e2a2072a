/*
 * Shows a comma-separated list of media URLs in a paging view, with a dots indicator that appears
 * only when there is more than one item. setMedia looks up the pager and indicator through
 * findCachedView before it changes their ids. Later lookups then come from the cache rather than
 * from findViewById with the layout ids.
 */
package au.com.dortelio.ui.view.pagermediaview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.core.ViewIds
import media.viewer.MediaItemClickListener
import media.viewer.MediaPagerAdapter
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.AutoHeightViewPager
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import java.util.HashMap

class PagerMediaView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.layout_pager_media_view, this)
    }

    fun setMedia(mediaUrl: String, onViewClick: MediaItemClickListener) {
        // Time-based id shared by the pager and its indicator
        val id = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        (findCachedView(ViewIds.view_media_pager) as AutoHeightViewPager).id = id
        (findCachedView(ViewIds.view_pager_indicator) as DotsIndicator).id = id

        // An empty string leaves the pager's visibility and adapter unchanged.
        if (mediaUrl.isNotEmpty()) {
            findCachedView<AutoHeightViewPager>(ViewIds.view_media_pager).visibility = View.VISIBLE
            // Trailing empty entries are dropped, so "a,b," gives two URLs, while empty entries in
            // the middle stay.
            val mediaUrls = mediaUrl.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()

            findCachedView<AutoHeightViewPager>(ViewIds.view_media_pager).adapter =
                    MediaPagerAdapter(context, mediaUrls, onViewClick)

            val dotsIndicator = findCachedView<DotsIndicator>(ViewIds.view_pager_indicator)
            if (mediaUrls.size > 1) {
                dotsIndicator.setViewPager(findCachedView(ViewIds.view_media_pager))
                dotsIndicator.visibility = View.VISIBLE
            } else {
                dotsIndicator.visibility = View.GONE
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(viewId: Int): T {
        // Each view is looked up once and kept; a null result is stored but looked up again on the
        // next call.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view as T
    }


}
