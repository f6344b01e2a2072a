/*
 * Shows market entities in a staggered grid that loads page by page through the
 * MarketSwapPresenter view model, and sends row taps to the edit or detail screens. initViews sets
 * up three triggers that each call loadMarkets with the current filter: pull-to-refresh, reaching
 * the bottom of the list, and choosing a filter from the menu. Full reloads pass false and offset
 * 0, while paging passes true and an offset equal to items.size. Results come back through
 * showMarkets, which either replaces the list and rebuilds the adapter or appends the new rows.
 * The filter field is shared state: onMenuItemClick sets it, and later refreshes and pages reuse
 * it.
 */
package au.com.dortelio.ui.buyswapsell.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.market.swap.MarketSwapPresenter
import app.market.swap.MarketSwapView
import app.market.swap.SwapSellAdapter
import app.recycler.EdgeScrollListener
import app.recycler.RowActionListener
import au.com.dortelio.entity.MarketEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import v.b.q.y_2
import java.io.Serializable

class MarketListingActivity : BaseViewModelActivity<MarketSwapView, MarketSwapPresenter>(),
    MarketSwapView, RowActionListener, y_2.a {

    /**
     * The next page's offset is this list's size, so it must hold exactly the rows loaded under
     * the current filter.
     */
    var items: ArrayList<MarketEntity> = arrayListOf()
    /**
     * Filter key sent with every load; menu ids that are not recognised fall back to this same
     * "latest" value.
     */
    var filter: String = "latest"
    /**
     * Built with null items; showMarkets replaces it on the first full load.
     */
    var adapter = SwapSellAdapter(this, null)
    /**
     * Always stops the refresh spinner first, so an empty or failed page does not leave it
     * spinning; a failed load (null) or an empty next page leaves the current rows in place, while
     * an empty full reload shows the list empty.
     */
    override fun showMarkets(markets: MutableList<MarketEntity>?, isScolled: Boolean) {
        swipe.isRefreshing = false
        if (markets == null || isScolled && markets.isEmpty())
            return
        if (isScolled) {
            items.addAll(markets)
            with(adapter) {
                // Notify from the last previously shown row when the adapter already had items
                val start = if (items.isNullOrEmpty()) 0 else items.size - 1
                setItems(this@MarketListingActivity.items)
                notifyItemRangeInserted(start, items.size)
            }
        } else {
            // The reference is replaced rather than copied into, so later pages append to the same
            // list the new adapter is built with.
            items = markets as ArrayList<MarketEntity>
            var span = 2
            // The layout is inflated only to check whether it contains a view with id
            // layout_tablet; if it does, the grid uses 4 columns instead of 2.
            val layout = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
            if (layout.findViewById<View>(R.id.layout_tablet) != null)
                span = 4
            recycler_view.layoutManager =
                StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL)
            // A new adapter and layout manager are made on every full reload, so rows from the
            // previous filter or refresh are dropped.
            adapter = SwapSellAdapter(this, items)
            recycler_view.adapter = adapter
        }

    }

    override fun getViewModelClass(): Class<MarketSwapPresenter> {
        return MarketSwapPresenter::class.java
    }

    override fun onRowAction(t: Any?, view: View, position: Int) {
        // The cast runs before the branch, so a row object that is not a MarketEntity throws in
        // both cases.
        val market = t as MarketEntity
        // The edit button passes the whole entity as a Serializable extra, while any other view
        // opens the detail screen with only the entity's id.
        if (view.id == R.id.item_buy_swap_sell_btn_edit) {
            Intent(this, AddSellItemActivity::class.java).apply {
                putExtra("intent_program_detail", t as Serializable)
            }.also { startActivity(it) }
        } else {
            Intent(this, MarketItemDetailActivity::class.java).apply {
                putExtra("intent_curriculum_program_id", market.id)
            }.also { startActivity(it) }
        }

    }

    private val swipe by lazy { findViewById<SwipeRefreshLayout>(R.id.buy_swap_sell_swipe) }
    private val recycler_view by lazy { findViewById<RecyclerView>(R.id.buy_swap_sell_recycler_view) }
    private val btn_option by lazy { findViewById<ImageButton>(R.id.toolbar_btn_filter) }

    override fun getLayoutResId(): Int {
        return R.layout.activity_buy_swap_sell
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        // A refresh restarts from offset 0 with the current filter.
        swipe.setOnRefreshListener { viewModel.loadMarkets(false, filter, 0) }
        recycler_view.addOnScrollListener(object : EdgeScrollListener() {
            override fun onScrollUp() {
            }

            override fun onScrollDown() {
            }

            override fun onTopReached() {
            }

            // The spinner turned on here is turned off by showMarkets; for example, with 20 rows
            // loaded the request asks for offset 20.
            override fun onBottomReached() {
                swipe.isRefreshing = true
                viewModel.loadMarkets(true, filter, items.size)
            }
        })
        btn_option.setOnClickListener {
            // A new menu instance is built on each click, and this activity receives the choice in
            // onMenuItemClick.
            y_2(this@MarketListingActivity, btn_option).apply {
                setOnMenuItemClickListener(this@MarketListingActivity)
                inflate(R.menu.market_filter)
            }.show()
        }
        // Initial full load with the default filter.
        swipe.isRefreshing = true
        viewModel.loadMarkets(false, filter, 0)
    }

    override fun hideKeyboardAndFinish() {
        showMessage(getString(R.string.swap_shop_information))
    }

    /**
     * Opens AddSellItemActivity with no extras, unlike the edit path in onRowAction, which passes
     * an entity.
     */
    override fun openReports() {
        startActivity(
            Intent(
                this,
                AddSellItemActivity::class.java
            )
        )
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_information)
        findViewById<ImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_add)
        btn_option.visibility = View.VISIBLE
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.swap_shop)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item or an unlisted id gives "latest".
        filter = when (item?.itemId) {
            R.id.market_filter_my_items -> "myitems"
            R.id.market_filter_oldest -> "oldest"
            R.id.market_filter_my_centre -> "centre"
            R.id.market_filter_free_item -> "free"
            else -> "latest"
        }
        swipe.isRefreshing = true
        // Paging restarts from offset 0 so that pages from the old filter are not mixed into the
        // new list.
        viewModel.loadMarkets(false, filter, 0)
        return false
    }
}
