/*
 * Shows a paged, searchable list of library entries and opens the add or detail screens from it.
 * Every fetch in this class goes through loadItems, which works out an offset and a filter string
 * and asks the view model for a page of 20. Results come back through showLibraryList, which
 * either appends to or replaces libraryItems and then switches between the list and the empty-text
 * view. Pull-to-refresh, clearing or submitting a search, and the initial setup all reload from
 * offset zero, while reaching the bottom of the list appends the next page. All views are looked
 * up through findCachedView, which keeps each findViewById result by id.
 */
package au.com.dortelio.ui.library.listing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ViewIds
import app.session.Prefs
import app.library.menu.LibraryAdapter
import app.library.menu.LibraryListPresenter
import app.library.menu.LibraryListView
import app.main.core.ui.widget.BottomOffsetDecoration
import app.recycler.EdgeScrollListener
import app.recycler.RowActionListener
import app.search.listener.SearchListener
import au.com.dortelio.entity.LibraryEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.library.add.AddLibraryItemActivity
import au.com.dortelio.ui.library.details.LibraryDetailsActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import au.com.dortelio.ui.view.searchview.SearchView

class LibraryActivity : BaseViewModelActivity<LibraryListView, LibraryListPresenter>(),
    LibraryListView, RowActionListener {

    companion object {
        /**
         * Offset for a fresh load, so the first page starts at the first entry.
         */
        val INITIAL_OFFSET = 0
    }

    /**
     * Filter and sort keys sent with each fetch; a non-blank search keyword replaces filterType
     * for that request, but sortOrder is always sent.
     */
    var filterType = "all"
    var sortOrder = "latest"
    /**
     * Entries gathered across pages; null before the first result, and its size is the offset of
     * the next page.
     */
    var libraryItems: ArrayList<LibraryEntity>? = null
    val adapter = LibraryAdapter(this)

    fun loadItems(loadMore: Boolean) {
        // Example: with 40 entries loaded, loadMore=true asks for offset 40; a refresh, or a list
        // that is still null, falls back to 0.
        val offset = if (loadMore && libraryItems != null) libraryItems!!.size else INITIAL_OFFSET
        val keyword = (findCachedView(ViewIds.library_list_search_view) as SearchView).searchText.trim()
        // A keyword such as " cat " is trimmed and sent as the filter "keyword_cat" in place of
        // filterType.
        val filter = if (keyword.isEmpty()) filterType else "keyword_$keyword"

        // The loadMore flag is passed through so that the result can tell showLibraryList whether
        // to append or replace.
        viewModel.fetchLibraryList(loadMore, filter, sortOrder, 20, offset)
    }

    override fun showLibraryList(loadMore: Boolean, items: List<LibraryEntity>?) {
        if (loadMore) {
            // An empty or null page adds nothing, and if libraryItems is still null the append is
            // skipped.
            if (!items.isNullOrEmpty()) libraryItems?.addAll(items)
        } else {
            // A fresh load replaces the whole list; a null result leaves libraryItems null and
            // shows the empty message.
            libraryItems = items as ArrayList<LibraryEntity>?
        }

        if (libraryItems.isNullOrEmpty()) {
            (findCachedView(ViewIds.library_list_recycler_view) as RecyclerView).visibility = View.GONE
            (findCachedView(ViewIds.library_list_txt_empty) as CustomTextView).visibility = View.VISIBLE
        } else {
            (findCachedView(ViewIds.library_list_recycler_view) as RecyclerView).visibility = View.VISIBLE
            (findCachedView(ViewIds.library_list_txt_empty) as CustomTextView).visibility = View.GONE

            // A full rebind after each load, because appended pages go into the same list and are
            // not reported as ranged inserts.
            adapter.setItems(libraryItems)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // Runs before any listener or the initial load below can request data.
        attachView(this)

        (findCachedView(ViewIds.library_list_refresh_layout) as SwipeRefreshLayout).setOnRefreshListener {
            (findCachedView(ViewIds.library_list_refresh_layout) as SwipeRefreshLayout).isRefreshing = false

            // The spinner is cleared at once rather than when the data arrives; the refresh then
            // restarts from offset zero.
            loadItems(false)
        }

        val divider = BottomOffsetDecoration(
            ContextCompat.getDrawable(this, R.drawable.book_shelf_no_base),
            resources.getDimensionPixelSize(R.dimen.list_item_bottom_decoration_offset)
        )

        val layoutManager = when {
            // Inflates a layout resource only to test whether the layout_tablet id exists in the
            // variant chosen for this device; if it does, the grid uses two columns, otherwise
            // one.
            LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
                .findViewById<View?>(R.id.layout_tablet) != null -> GridLayoutManagerWrapper(this, 2)
            else -> GridLayoutManagerWrapper(this, 1)
        }

        (findCachedView(ViewIds.library_list_recycler_view) as RecyclerView).adapter = adapter
        (findCachedView(ViewIds.library_list_recycler_view) as RecyclerView).layoutManager = layoutManager
        (findCachedView(ViewIds.library_list_recycler_view) as RecyclerView).addItemDecoration(divider)
        (findCachedView(ViewIds.library_list_recycler_view) as RecyclerView).addOnScrollListener(
            object : EdgeScrollListener() {
                override fun onTopReached() {
                }

                override fun onBottomReached() {
                    // Requests the next page, starting at the current list size.
                    loadItems(true)
                }

                override fun onScrollUp() {
                }

                override fun onScrollDown() {
                }
            })

        (findCachedView(ViewIds.toolbar_btn_video) as ImageButton).setOnClickListener(ToolbarClickListener(0, this))
        (findCachedView(ViewIds.toolbar_btn_filter) as ImageButton).setOnClickListener(ToolbarClickListener(1, this))

        (findCachedView(ViewIds.library_list_search_view) as SearchView).searchView.setTextColor(getColor(R.color.item_list_content))
        (findCachedView(ViewIds.library_list_search_view) as SearchView).searchView.setHintTextColor(getColor(R.color.excursion_edt_hint))
        (findCachedView(ViewIds.library_list_search_view) as SearchView)
            .callback = object : SearchListener {
            override fun onSearchCleared() {
                // Reloads from offset zero with the keyword now empty, so filterType applies
                // again.
                loadItems(false)
            }

            override fun onQuerySubmitted(filter: String) {
                // Trimming removes every character up to and including a space, so blank queries
                // and queries shorter than three characters do nothing.
                if (filter.trim { it <= ' ' }.isNotEmpty()) {
                    // Searches need at least three characters
                    if (filter.trim { it <= ' ' }.length < 3) return

                    // Hide the soft keyboard before reloading
                    val activity: Activity = this@LibraryActivity
                    val currentFocus = activity.currentFocus
                    if (currentFocus != null) {
                        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    }

                    // loadItems reads the text from the search view itself, not from this filter
                    // argument.
                    loadItems(false)
                }
            }

            // Typing alone does not reload the list; only submit or clear does.
            override fun onQueryChanged(filter: String) {
            }
        }

        loadItems(false)
    }

    override fun openReports() {
        startActivity(Intent(this, AddLibraryItemActivity::class.java))
    }

    override fun setupToolbar() {
        super.setupToolbar()

        (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_add)
        (findCachedView(ViewIds.toolbar_btn_filter) as ImageButton).setImageResource(R.drawable.ic_action_sort_alphabet)
        (findCachedView(ViewIds.toolbar_btn_video) as ImageButton).setImageResource(R.drawable.ic_action_filter)

        (findCachedView(ViewIds.toolbar_btn_video) as ImageButton).visibility = View.VISIBLE
        (findCachedView(ViewIds.toolbar_btn_filter) as ImageButton).visibility = View.VISIBLE

        (findCachedView(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.library)

        // The add button shows only when a user type is stored and it is not "parent" in any
        // letter case; an empty or missing preference hides it.
        val userType = Prefs.getString("pref_user_type", "")
        (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).visibility = when (userType
            .isNotEmpty() && !userType.equals("parent", true)) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun getLayoutResId()  = R.layout.activity_library

    override fun getViewModelClass()  = LibraryListPresenter::class.java

    override fun onRowAction(item_id: Any?, view: View, position: Int) {
        startActivity(Intent(this, LibraryDetailsActivity::class.java).apply {
            // item_id has to be the tapped LibraryEntity; its id goes to the details screen under
            // this extra key.
            putExtra("intent_curriculum_program_id", (item_id as LibraryEntity).id)
        })
    }

    /**
     * Created lazily; maps a view id to the view found for it.
     */
    private var libraryViewCache: HashMap<Int, View?>? = null

    override fun findCachedView (id: Int): View? {
        if (libraryViewCache == null)
            libraryViewCache = HashMap<Int, View?>()
        var retVal =
            libraryViewCache!!.get(id)
        // A null lookup is stored too but is not treated as cached, so an id with no view is
        // searched again on every call.
        if (retVal == null) {
            retVal = findViewById<View>(id)
            libraryViewCache!!.put(id, retVal)
        }
        return retVal
    }


}
