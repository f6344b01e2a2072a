/*
 * Shows the staff message board as a paged, searchable list, or a single message when the
 * launching intent names one. initViews picks the mode. Parent users and staff without the
 * staff-diary preference are sent to another screen. Otherwise the recycler is wired up, and
 * either one message is requested or search, refresh, filter and mark-all-read are set up before
 * the first page and the unread state are fetched. loadMessages hands its append flag to
 * JsonListCallback, and showMedia takes the same flag to either replace or extend the shared
 * messages list. Back navigation depends on openFromPush and messageId, which are read from the
 * intent in initViews.
 */
package au.com.dortelio.ui.messageboard.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ViewIds
import app.inbox.InboxPresenter
import app.inbox.InboxView
import app.inbox.JsonListCallback
import app.inbox.MessageBoardAdapter
import app.inbox.MessageListCallback
import app.inbox.NoopErrorConsumer
import app.inbox.ResultConsumer
import app.inbox.UnreadConsumer
import app.inbox.UnreadErrorConsumer
import app.network.DataService
import app.recycler.EdgeScrollListener
import app.recycler.RowActionListener
import app.search.listener.SearchListener
import app.session.Prefs
import app.session.UiHelper
import app.session.getCentreId
import app.session.getFullName
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.messageboard.add.AddMessageActivity
import au.com.dortelio.ui.report.listing.ReportListingActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.searchview.SearchView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * Acts as the InboxView for the presenter and as a RowActionListener; every row action simply
 * reloads the first page.
 */
class MessageListActivity : BaseViewModelActivity<InboxView, InboxPresenter>(), InboxView,
        RowActionListener {
    var openFromPush = false
    /**
     * Read from "intent_program_detail" in initViews. A non-empty value means single-message mode,
     * where refresh is disabled and the search view and right toolbar button are hidden.
     */
    var messageId = ""
    /**
     * The same list object is handed to the adapter; a fresh load swaps in the incoming list, and
     * paging adds to it.
     */
    var messages = ArrayList<MediaEntity>()
    var adapter = MessageBoardAdapter(this)
    /**
     * Sent as the last query argument of getStaffMessageboard. It holds "-" on first load, after a
     * cleared search or for the menu's non-unread choice, "unreadmsg" for the unread filter, or
     * the submitted search text.
     */
    var filter = ""

    companion object {
        /**
         * Hides the soft keyboard only while the search edit text has focus, using the window
         * token of whatever view currently holds focus. With no focused view, nothing happens.
         */
        fun hideSearchKeyboard(activity: MessageListActivity) {
            val searchView = activity.findViewById<SearchView>(ViewIds.message_list_search_view)
            val edtSearch = searchView.findViewById<CustomEditText>(ViewIds.search_view_edt_search)
            if (edtSearch.isFocused) {
                val view = activity.currentFocus
                if (view != null) {
                    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
    }

    /**
     * The page size is fixed at 10. Paging passes adapter.itemCount as pageIndex, so after two
     * full pages the value sent is 20, a row count rather than a page number.
     */
    fun loadMessages(pageIndex: Int = 0, append: Boolean = false) {
        val messageListRl = findViewById<SwipeRefreshLayout>(ViewIds.message_list_rl)
        // showMedia is the only place shown here that clears this flag; onBottomReached reads it
        // to skip overlapping loads.
        messageListRl.isRefreshing = true
        DataService().dataApi.getStaffMessageboard(getCentreId(), app.session.getUserId(), getUserToken(), 10, pageIndex, filter).enqueue(JsonListCallback(viewModel, this, append))
    }

    override fun showMedia(mediaEntityList: List<MediaEntity>?, append: Boolean) {
        // A null list closes the screen instead of showing an empty board.
        if (mediaEntityList == null) {
            finish()
            return
        }
        val messageListRl = findViewById<SwipeRefreshLayout>(ViewIds.message_list_rl)
        messageListRl.isRefreshing = false
        if (append) {
            messages.addAll(mediaEntityList)
        } else {
            // The incoming list must be an ArrayList at runtime or this cast throws. Later appends
            // then add to that same object.
            messages = mediaEntityList as ArrayList<MediaEntity>
        }
        adapter.setItems(messages)
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutResId(): Int {
        // screenName is set as a side effect of the base class asking for the layout.
        screenName = "MessageListActivity"
        return R.layout.activity_message_list
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        if (UiHelper.isParentUser()) {
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.putExtra("intent_main_screen", 0)
            mainIntent.putExtra("intent_open_from_push", false)
            mainIntent.putExtra("intent_timeline_filter", "")
            // NEW_TASK with CLEAR_TASK removes this activity and its task, so no explicit finish
            // is needed on this path.
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(mainIntent)
        } else {
            val preferences = Prefs.preferences
            // A missing preferences object counts the same as the feature being off.
            val locallySavedPref = preferences?.getBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", false) ?: false
            if (!locallySavedPref) {
                // The inflated layout is probed for the layout_tablet id: if it is present,
                // MainActivity is opened, otherwise ReportListingActivity.
                val layoutTab = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
                val layout: Intent = if (layoutTab.findViewById<View>(R.id.layout_tablet) != null) {
                    Intent(this, MainActivity::class.java)
                } else {
                    Intent(this, ReportListingActivity::class.java)
                }
                layout.putExtra("intent_select_task_from_login", true)
                startActivity(layout)
                finish()
                return
            } else {
                UiHelper.createLinearLayoutManager(this, findViewById<RecyclerView>(ViewIds.message_list_recycler_view), true, false)
                val messageListRecyclerView = findViewById<RecyclerView>(ViewIds.message_list_recycler_view)
                val recycledViewPool = findViewById<RecyclerView>(ViewIds.message_list_recycler_view).recycledViewPool
                // Holders of view type 1 are never kept in the pool, so each one is created fresh.
                recycledViewPool.setMaxRecycledViews(1, 0)
                messageListRecyclerView.adapter = adapter
                messageListRecyclerView.addOnScrollListener(object : EdgeScrollListener() {
                    override fun onScrollUp() {
                        hideSearchKeyboard(this@MessageListActivity)
                    }

                    override fun onScrollDown() {
                        hideSearchKeyboard(this@MessageListActivity)
                    }

                    override fun onTopReached() {
                        hideSearchKeyboard(this@MessageListActivity)
                    }

                    // Skips the request while a load is in flight. The flag is set here as well as
                    // in loadMessages, and cleared in showMedia.
                    override fun onBottomReached() {
                        val messageListRl = findViewById<SwipeRefreshLayout>(ViewIds.message_list_rl)
                        if (messageListRl.isRefreshing) {
                            return
                        }
                        messageListRl.isRefreshing = true
                        val search = findViewById<SearchView>(ViewIds.message_list_search_view)
                        // An empty search box keeps the current filter, such as "unreadmsg", so
                        // paging continues the same filtered list.
                        if (search.searchText.isNotEmpty()) {
                            filter = search.searchText
                        }
                        loadMessages(adapter.itemCount, true)
                    }
                })
                // The intent must carry this extra, because getStringExtra returns null when it is
                // absent and the cast then throws. hideKeyboardAndFinish relaunches with an empty
                // string to get list mode.
                messageId = intent.getStringExtra("intent_program_detail") as String
                openFromPush = intent.getBooleanExtra("intent_open_from_push", false)
                if (messageId.isNotEmpty()) {
                    val presenter = viewModel
                    presenter.view?.showProgress()
                    // Only the one message is requested here; loadMessages is not called in this
                    // mode.
                    DataService().dataApi.getStaffMessage(getCentreId(), app.session.getUserId(), getUserToken(), messageId).enqueue(MessageListCallback(presenter))
                    val messageListRl = findViewById<SwipeRefreshLayout>(ViewIds.message_list_rl)
                    messageListRl.isEnabled = false
                    val search = findViewById<SearchView>(ViewIds.message_list_search_view)
                    search.visibility = View.GONE
                    val toolbarRightIv = findViewById<ImageButton>(ViewIds.toolbar_btn_right)
                    toolbarRightIv.visibility = View.INVISIBLE
                } else {
                    // Pull-to-refresh empties the search box and reloads from the start, keeping
                    // the current filter value.
                    findViewById<SwipeRefreshLayout>(ViewIds.message_list_rl).setOnRefreshListener {
                        val searchView = findViewById<SearchView>(ViewIds.message_list_search_view)
                        searchView.clearSearchText()
                        loadMessages()
                    }

                    val searchView = findViewById<SearchView>(ViewIds.message_list_search_view)
                    searchView.setSearchHint(getString(R.string.search_message_hint))
                    searchView.setCallback(object : SearchListener {
                        override fun onSearchCleared() {
                            filter = "-"
                            val mr2 = findViewById<SwipeRefreshLayout>(ViewIds.message_list_rl)
                            mr2.isRefreshing = true
                            loadMessages()
                        }

                        // Loads page 0 for the query, then hides the keyboard from the focused
                        // view, if any.
                        override fun onQuerySubmitted(query: String) {
                            filter = query
                            loadMessages()
                            val mr2 = findViewById<SwipeRefreshLayout>(ViewIds.message_list_rl)
                            mr2.isRefreshing = true
                            val view = this@MessageListActivity.currentFocus
                            if (view != null) {
                                val inputManager = this@MessageListActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                inputManager.hideSoftInputFromWindow(view.windowToken, 0)
                            }
                        }

                        // Typing alone does not search; only a submit or a clear triggers a load.
                        override fun onQueryChanged(query: String) {
                        }
                    })
                    val btnMarkRead = findViewById<FloatingActionButton>(ViewIds.message_list_btn_mark_all_read)
                    btnMarkRead.setOnClickListener {
                        val presenter = viewModel
                        // The staff identity fields are wrapped under a "message" key to form the
                        // request body.
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("Token", getUserToken())
                        jsonObject.addProperty("UserId", app.session.getUserId())
                        jsonObject.addProperty("CentreId", getCentreId())
                        jsonObject.addProperty("StaffName", getFullName())
                        val request = JsonObject()
                        request.add("message", jsonObject)
                        // The call runs on the io scheduler, and ResultConsumer receives the
                        // result on the main thread; errors go to NoopErrorConsumer.
                        DataService().rxDataApi.markAllMessagesRead(request)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(ResultConsumer<Any>(presenter), NoopErrorConsumer.INSTANCE)
                    }
                    val messageListRl = findViewById<SwipeRefreshLayout>(ViewIds.message_list_rl)
                    messageListRl.isRefreshing = true
                    // The first list load always starts with the "-" filter.
                    filter = "-"
                    loadMessages()
                    val presenter = viewModel
                    // Its consumers receive the presenter, whose view is this activity, so
                    // setUnreadIndicator can show or hide the mark-all-read button.
                    DataService().rxDataApi.getUnreadMessageBoard(getCentreId(), app.session.getUserId(), getUserToken())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(UnreadConsumer<Any>(presenter), UnreadErrorConsumer<Any>(presenter))
                }
            }
        }
    }

    override fun getViewModelClass(): Class<InboxPresenter> {
        return InboxPresenter::class.java
    }

    override fun setUnreadIndicator(unread: Boolean) {
        val btnMarkAsRead = findViewById<FloatingActionButton>(ViewIds.message_list_btn_mark_all_read)
        // GONE rather than INVISIBLE, so the button takes no space when nothing is unread.
        btnMarkAsRead.visibility = if (unread) View.VISIBLE else View.GONE
    }

    override fun onMessagesCleared() {
        loadMessages()
    }

    override fun onRowAction(item: Any?, view: View, pos: Int) {
        loadMessages()
    }

    /**
     * Any OK result reloads page 0, whatever the request code. AddMessageActivity is the only
     * activity this class starts for a result, with code 10.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            loadMessages()
        }
    }

    override fun openReports() {
        val addMessage = Intent(this, AddMessageActivity::class.java)
        // A null extra is passed explicitly under the detail key, cast to Serializable.
        addMessage.putExtra("intent_program_detail", null as Serializable?)
        startActivityForResult(addMessage, 10)
    }

    override fun onBackPressed() {
        hideKeyboardAndFinish()
    }

    /**
     * Coming from a push with a message open, back relaunches this activity in list mode and keeps
     * openFromPush, so a second back reaches MainActivity. The current instance is not finished on
     * either push path.
     */
    override fun hideKeyboardAndFinish() {
        if (openFromPush && messageId.isNotEmpty()) {
            val intentMessage = Intent(this, MessageListActivity::class.java)
            intentMessage.putExtra("intent_program_detail", "")
            intentMessage.putExtra("intent_open_from_push", openFromPush)
            startActivity(intentMessage)
            return
        } else if (openFromPush) {
            val timeLine = Intent(this, MainActivity::class.java)
            timeLine.putExtra("intent_main_screen", 0)
            timeLine.putExtra("intent_open_from_push", false)
            timeLine.putExtra("intent_timeline_filter", "")
            // Same flags as the parent-user redirect in initViews, replacing the task with the
            // main screen.
            timeLine.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(timeLine)
            return
        } else {
            super.hideKeyboardAndFinish()
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        val customTextView = findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
        customTextView.setText(R.string.staff_message_board)
        val toolbarIvLeft = findViewById<ImageButton>(ViewIds.toolbar_btn_left)
        toolbarIvLeft.setImageResource(R.drawable.ic_action_back)
        val toolbarIvRight = findViewById<ImageButton>(ViewIds.toolbar_btn_right)
        toolbarIvRight.setImageResource(R.drawable.ic_action_add)
        val btnFilter = findViewById<ImageButton>(ViewIds.toolbar_btn_filter)
        btnFilter.visibility = View.VISIBLE
        // Each tap builds a new popup. A choice resets the filter and reloads page 0, and
        // returning false reports the click as not consumed.
        btnFilter.setOnClickListener {
            val menu = PopupMenu(this, btnFilter)
            menu.setOnMenuItemClickListener {
                filter = if (it.itemId == R.id.item_unread_message) "unreadmsg" else "-"
                loadMessages()
                return@setOnMenuItemClickListener false
            }
            menu.inflate(R.menu.message_board_filter)
            menu.show()
        }
    }
}
