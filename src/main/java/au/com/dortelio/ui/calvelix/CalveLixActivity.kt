/*
 * Shows a list of news entries in a vertical RecyclerView and opens a tapped entry in a custom
 * tab. initViews attaches this activity to the presenter, sets up the list and pull-to-refresh,
 * then asks the presenter to load news. The presenter answers through showNews, which installs a
 * new CalveLixAdapter. A row tap reaches onRowAction, which builds a redirect URL from the entry's
 * link and the stored centre id.
 */
package au.com.dortelio.ui.calvelix

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.CalveLixEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.recycler.RowActionListener
import app.session.NavigationHolder
import app.session.Prefs
import app.calvelix.CalveLixAdapter
import app.calvelix.CalveLixPresenter
import app.calvelix.CalveLixView

class CalveLixActivity : BaseViewModelActivity<CalveLixView, CalveLixPresenter>(),
    CalveLixView, RowActionListener {
    override fun getLayoutResId() = R.layout.activity_staff_news

    override fun onRowAction(data: Any?, view: View, position: Int) {
        data as CalveLixEntity
        val argument = String.format(
            "https://portal.example/app/redirect.aspx?q=%s&type=%s&cId=%s",
            Uri.encode(data.link, ":/"),
            "educatornews", Prefs.getString("pref_centre_id", "")
        )
        NavigationHolder.openInCustomTab(this, argument)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // The activity is attached as the presenter's view before the first loadNews call below.
        attachView(this)
        val rv = findViewById<RecyclerView>(R.id.staff_news_recycler_view)
        val mLayoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        rv?.setHasFixedSize(false)
        rv?.layoutManager = mLayoutManager

        findViewById<SwipeRefreshLayout>(R.id.staff_news_refresh_view).apply {
            // The spinner is cleared at once instead of when data arrives, so a pull only starts
            // another loadNews.
            setOnRefreshListener { isRefreshing = false
                viewModel.loadNews()}
        }
        // This is the initial load; the results come back later through showNews.
        viewModel.loadNews()
    }

    override fun openReports() {
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(R.id.toolbar_btn_left).apply { setImageResource(R.drawable.ic_action_back) }
        findViewById<ImageButton>(R.id.toolbar_btn_right).apply {
            setImageResource(R.drawable.ic_logo_sector)
            this.scaleType = ImageView.ScaleType.FIT_END
            // The cast requires the right button's parent to be a LinearLayout. The params are
            // assigned back so that the wrap_content height takes effect.
            val layoutParams = this.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.layoutParams = layoutParams
            this.adjustViewBounds = false
        }
        findViewById<CustomTextView>(R.id.toolbar_txt_title).apply {
            // the tablet layout variant only carries the layout_tablet view on tablets
            setText(if (LayoutInflater.from(this@CalveLixActivity).inflate(R.layout.layout_tablet, null)
                    .findViewById<View>(R.id.layout_tablet) != null) {
                R.string.early_years_news
            } else {
                R.string.news
            })
        }

        // This runs last, after the logo image and the layout changes made above.
        findViewById<ImageButton>(R.id.toolbar_btn_right).setColorFilter(Color.TRANSPARENT)
    }

    override fun getViewModelClass(): Class<CalveLixPresenter> = CalveLixPresenter::class.java
    /**
     * A null list leaves the current adapter in place. Any other list gets a fresh adapter instead
     * of an update to the existing one.
     */
    override fun showNews(news: List<CalveLixEntity>?) {
        if (news == null) {
            return
        }
        (findViewById(R.id.staff_news_recycler_view) as RecyclerView).adapter = CalveLixAdapter(this, news)
    }
}
