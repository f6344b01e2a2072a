/*
 * Lists the useful website links for the current centre and opens a tapped link in a custom tab.
 * initViews registers the activity as the presenter's view, shows progress, sends the network
 * request with a WebsiteCallback that holds the presenter, and then sets up the recycler.
 * showWebsites, the WebsiteView method, installs an adapter that reports row taps back to
 * onRowAction. The recycler is looked up by id in each method instead of being kept in a field.
 */
package au.com.dortelio.ui.helpfulwebsite

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.network.DataService
import app.notifications.decoration.DividerItemDecoration as DividerLineDecoration
import app.recycler.RowActionListener
import app.website.WebsiteAdapter
import app.website.WebsiteCallback
import app.website.WebsitePresenter
import app.website.WebsiteView
import app.session.NavigationHolder
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

class HelpfulWebsiteActivity :
        BaseViewModelActivity<WebsiteView, WebsitePresenter>(),
        WebsiteView,
        RowActionListener {
    override fun getViewModelClass(): Class<WebsitePresenter> {
        return WebsitePresenter::class.java
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // The progress call below goes through the nullable viewModel.view, and a safe call on
        // null does nothing, so the view is attached first.
        attachView(this)

        val viewModel = getViewModel()
        viewModel.view?.showProgress()
        // enqueue returns at once; the response is handled by WebsiteCallback, which is given the
        // presenter rather than this activity.
        DataService().dataApi
                .getCentreUsefulWebsites(getCentreId(), app.session.getUserId(), getUserToken())
                .enqueue(WebsiteCallback(viewModel))

        val recyclerWebsiteLinks =
                findCachedView(ViewIds.website_recycler_view) as RecyclerView?

        val myLayoutManager = LinearLayoutManagerWrapper(
                this,
                LinearLayoutManager.VERTICAL,
                false
        )

        // The cast allows null, so if the layout has no such view this set-up is skipped.
        recyclerWebsiteLinks?.run {
            // The recycler's size may change with its contents.
            setHasFixedSize(false)
            layoutManager = myLayoutManager
            addItemDecoration(
                    DividerLineDecoration(
                            this@HelpfulWebsiteActivity,
                            R.drawable.divider_line
                    )
            )
        }
    }

    override fun showWebsites(websites: List<SettingEntity>) {

        val rw = findCachedView(
                ViewIds.website_recycler_view
        ) as RecyclerView

        // Each call builds a new adapter, replacing any earlier list; this activity is passed as
        // the RowActionListener for taps.
        rw.adapter = WebsiteAdapter(websites, this)
    }

    override fun onRowAction(obj: Any?, view: View, position: Int) {
        // Rows carry SettingEntity items, and only their url is used.
        val tmp = obj as SettingEntity

        NavigationHolder.openInCustomTab(
                this@HelpfulWebsiteActivity,
                tmp.url
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_helpful_website
    }

    override fun setupToolbar() {
        super.setupToolbar()

        val btnRight = findCachedView(ViewIds.toolbar_btn_right) as ImageButton
        // INVISIBLE hides the button but keeps its space, so the title keeps its place in the
        // toolbar.
        btnRight.visibility = View.INVISIBLE

        val btnTitle = findCachedView(ViewIds.toolbar_txt_title) as CustomTextView
        btnTitle.setText(R.string.helpful_websites)

        val btnLeft = findCachedView(ViewIds.toolbar_btn_left) as ImageButton
        btnLeft.setImageResource(R.drawable.ic_action_back)
    }
}
