/*
 * Shows a list of news articles and opens a tapped one in the in-app browser. The activity
 * attaches itself as the NewsView of a NewsPresenter view model and asks it to load news on start
 * and on pull-to-refresh. It receives the articles in showNews, which builds a NewsAdapter over
 * them. Row taps arrive in onRowAction, which wraps the article link in a redirect URL that
 * carries the stored centre id and starts WebViewActivity with it.
 */
package au.com.dortelio.ui.parentnews

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ViewIds
import app.session.Prefs
import app.news.list.NewsAdapter
import app.news.list.NewsPresenter
import app.news.list.NewsView
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.prof.rssparser.Article

class ParentNewsActivity : BaseViewModelActivity<NewsView, NewsPresenter>(),
    NewsView, RowActionListener {
    override fun getLayoutResId(): Int = R.layout.activity_parent_news

    /**
     * Expects obj to be an Article; the cast fails for any other value. A null or empty title
     * becomes an empty string, so the browser's title extra is never null.
     */
    override fun onRowAction(obj: Any?, sharedView: View, position: Int) {
        val article = obj as Article
        val title = article.title
        val titleText = if (title.isNullOrEmpty()) "" else title
        // reload the shared preferences before reading the centre id
        val prefsContext = Prefs.context
        // With no Prefs context, both the preferences and the editor are cleared, so the centre id
        // below falls back to an empty string.
        if (prefsContext != null) {
            val sharedPreferences =
                prefsContext.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE)
            Prefs.preferences = sharedPreferences
            Prefs.editor = sharedPreferences.edit()
        } else {
            Prefs.editor = null
            Prefs.preferences = null
        }
        val centreId = Prefs.preferences?.getString("pref_centre_id", "") ?: ""
        // The link is percent-encoded except for colons and slashes, so its own query characters
        // cannot spill into the outer q parameter. The type is always parentingnews.
        val webUrl = String.format(
            "https://eu.portal.example/app/redirect.aspx?q=%s&type=%s&cId=%s",
            Uri.encode(article.link, ":/"),
            "parentingnews",
            centreId
        )
        // The browser screen gets printing turned off and an empty custom program.
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("intent_web_url", webUrl)
        intent.putExtra("intent_web_title", titleText)
        intent.putExtra("intent_web_custom_program", "")
        intent.putExtra("intent_web_print", false)
        startActivity(intent)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        findViewById<RecyclerView?>(ViewIds.parent_news_recycler_view)?.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManagerWrapper(this@ParentNewsActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(
                DividerItemDecoration(
                    this@ParentNewsActivity,
                    R.drawable.divider_line_primary
                )
            )
        }
        // The spinner is cleared at once, so the reload runs without a visible refresh indicator.
        findViewById<SwipeRefreshLayout>(ViewIds.parent_news_refresh_view).apply {
            setOnRefreshListener {
                this.isRefreshing = false
                viewModel.loadNews()
            }
        }
        // Starts the first load as soon as the views are set up.
        viewModel.loadNews()
    }

    override fun getViewModelClass(): Class<NewsPresenter> = NewsPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        // The right toolbar button keeps its space in the layout but is hidden, and the left one
        // becomes a back arrow.
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.parent_news)
    }

    override fun showNews(newsFeeds: List<Article>) {
        // Posting to the UI thread lets this be called from a background thread. Every call
        // replaces the adapter with a new one over the given list.
        runOnUiThread {
            val recyclerView =
                findViewById<RecyclerView>(ViewIds.parent_news_recycler_view)
            val adapter = NewsAdapter(this, newsFeeds)
            recyclerView.adapter = adapter
        }
    }
}
