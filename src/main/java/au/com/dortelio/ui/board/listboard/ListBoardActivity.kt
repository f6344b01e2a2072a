/*
 * Lists the boards for the current centre and user, and opens screens to add, edit or view a
 * board. loadBoards runs getAllBoards on an IO thread and delivers the outcome on the main thread
 * to success and error callbacks built around the presenter; showBoards then puts the boards into
 * a new BoardAdapter. onRowAction, the RowActionListener callback, sends a tapped row to the edit
 * or details screen. Any child screen that finishes with RESULT_OK triggers a reload.
 */
package au.com.dortelio.ui.board.listboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ViewIds
import app.network.DataService
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.board.BoardAdapter
import app.board.BoardPresenter
import app.board.BoardView2
import app.board.BoardsLoadErrorCallback
import app.board.BoardsLoadSuccessCallback
import app.notifications.decoration.DividerItemDecoration as ItemDividerDecoration
import app.recycler.RowActionListener
import au.com.dortelio.entity.BoardEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.board.addboard.AddBoardActivity
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ListBoardActivity : BaseViewModelActivity<BoardView2, BoardPresenter>(), BoardView2,
    RowActionListener {

    override fun getLayoutResId(): Int = R.layout.activity_list_board

    /**
     * Shows both toolbar buttons, with back on the left and add on the right.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).visibility = View.VISIBLE
        (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).visibility = View.VISIBLE
        (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_add)
        (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedView(ViewIds.toolbar_txt_title) as CustomTextView).text = getString(R.string.trello_board)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        val recyclerLayout =
            findCachedView(ViewIds.list_board_recycler_view) as RecyclerView?
        val linearLayoutManagerRecyclerview = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        recyclerLayout?.run {
            // Tells the RecyclerView that its own size does not change with the adapter contents,
            // so item changes do not trigger a relayout of the list.
            setHasFixedSize(true)
            layoutManager = linearLayoutManagerRecyclerview
            addItemDecoration(ItemDividerDecoration(this@ListBoardActivity, R.drawable.divider_line_primary))
        }
        (findCachedView(ViewIds.list_board_refresh_layout) as SwipeRefreshLayout)
            .setOnRefreshListener {
                // Both the progress view and the swipe spinner are cleared before reloading, so no
                // indicator is visible while the refresh request runs.
                hideProgress()
                (findCachedView(ViewIds.list_board_refresh_layout) as SwipeRefreshLayout).isRefreshing = false
                loadBoards()
            }
        // Only the first load shows the progress view. Later reloads from refresh or from
        // returning screens do not show it.
        showProgress()
        loadBoards()
    }

    override fun getViewModelClass() = BoardPresenter::class.java

    fun loadBoards() {
        val presenter = viewModel
        // Work is subscribed on the IO scheduler and observed on the main thread, so both
        // callbacks may touch views.
        DataService().rxDataApi.getAllBoards(getCentreId(), app.session.getUserId(), getUserToken(), "-")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BoardsLoadSuccessCallback<Any>(presenter), BoardsLoadErrorCallback<Any>(presenter))
    }

    override fun showBoards(boards: List<BoardEntity>) {
        val recyclerView = findCachedView(ViewIds.list_board_recycler_view) as RecyclerView
        // Each load sets a new adapter rather than updating the existing one.
        recyclerView.adapter = BoardAdapter(this, boards)
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
        val clickedBoard = item as BoardEntity
        // A tap on the edit icon opens the board in AddBoardActivity for editing. A tap on any
        // other view in the row opens the board's details.
        when (view.id) {
            R.id.item_board_imv_edit -> {
                val intent = Intent(this, AddBoardActivity::class.java)
                intent.putExtra("intent_program_detail", clickedBoard)
                // The edit screen gets the whole board, and its result is handled in
                // onActivityResult.
                startActivityForResult(intent, 1)
            }
            else -> {
                val intent = Intent(this, BoardDetailsActivity::class.java)
                // The details screen receives only the board id and returns no result.
                intent.putExtra("intent_curriculum_program_id", clickedBoard.id)
                startActivity(intent)
            }
        }
    }

    override fun openReports() {
        // Opens AddBoardActivity with no board attached, for creating a new one.
        startActivityForResult(Intent(this, AddBoardActivity::class.java), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any child screen that returns RESULT_OK causes a
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            loadBoards()
        }
    }

    /**
     * Caches views per id. A null result is looked up again on the next call, because getOrPut
     * treats null as missing.
     */
    private val boardViewCache = hashMapOf<Int, View?>()
    override fun findCachedView(id: Int): View? =
        boardViewCache.getOrPut(id) { findViewById(id) }

}
