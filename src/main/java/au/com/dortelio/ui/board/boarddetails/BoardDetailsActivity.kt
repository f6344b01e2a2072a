/*
 * Shows one board as side-by-side draggable columns of cards, one column per list, on a drag-list
 * BoardView. The board id comes from the launching intent and is kept in the board view's tag,
 * which every later request reads back. Loading sends getBoard with consumers built around the
 * presenter, and showBoards rebuilds every column with a header for renaming, a footer for adding
 * a card and an adapter for editing one. Ending a card drag posts the id order of every column.
 * The list dialog adds or renames a list, showListAdded and showListUpdated report the outcome,
 * and an OK result from the card screen reloads the board.
 */
package au.com.dortelio.ui.board.boarddetails

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.DataService
import au.com.dortelio.entity.BoardEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity
import app.recycler.RowActionListener as OnItemClickListener
import d.a.a.a.k.boardlist.*
import d.a.a.a.k.boardlist.BoardAdapter as BoardListAdapter
import d.a.a.a.k.boardlist.BoardView2 as BoardDetailsView
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.session.SessionPrefs
import app.session.UiHelper
import com.google.gson.JsonObject
import com.woxthebox.draglistview.BoardView
import com.woxthebox.draglistview.ColumnProperties
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_board_details.*
import kotlinx.android.synthetic.main.dialog_add_board_list.view.*

class BoardDetailsActivity : BaseViewModelActivity<BoardDetailsView, BoardPresenter>(), BoardDetailsView {
    override fun getLayoutResId(): Int = R.layout.activity_board_details

    // Both toolbar buttons are made visible here, and showBoards hides the right one again once
    // the board has four or more lists.
    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.visibility = View.VISIBLE
        toolbar_btn_right.visibility = View.VISIBLE
        toolbar_btn_right.setImageResource(R.drawable.ic_action_add)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }

    @SuppressLint("InflateParams")
    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        // Registers this activity with the base class before any loading starts, since later code
        // reaches the view through presenter.view.
        attachView(this)
        val boardId = intent.getStringExtra("intent_curriculum_program_id")
        // Without a board id the screen closes at once, and no listener is set and no load is
        // started.
        if (boardId.isNullOrEmpty()) {
            finish()
            return
        }
        // The tag is the only place the board id is kept; the drag handler, loadBoardDetails and
        // the list dialog all read it back with toString.
        board_details_board_view.tag = boardId
        board_details_board_view.setSnapToColumnWhenDragging(true)
        board_details_board_view.setSnapDragItemToTouch(true)
        board_details_board_view.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER)
        board_details_board_view.setSnapToColumnsWhenScrolling(false)
        // The number of pixels between columns
        board_details_board_view.setColumnSpacing(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.board_spacing), resources.displayMetrics).toInt())
        // How wide the columns in the board are in pixels
        board_details_board_view.setColumnWidth(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.board_column_width), resources.displayMetrics).toInt())

        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so this is the
        // board_spacing value getDimension already gave in pixels, truncated by toInt, for example
        // 12.6 becomes 12.
        board_details_board_view.setBoardEdge(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.board_spacing), resources.displayMetrics).toInt())

        // Of these callbacks only onItemDragEnded does anything, so moves, column changes and
        // column drags are not reported to the server.
        board_details_board_view.setBoardListener(object : BoardView.BoardListener {
            override fun onItemChangedPosition(i1: Int, i2: Int, i3: Int, i4: Int) {
            }

            override fun onItemDragStarted(i1: Int, i2: Int) {
            }

            // For each column the adapter's current item order is joined into comma-separated ids,
            // so cards 5, 9 and 2 in that order give "5,9,2".
            override fun onItemDragEnded(i1: Int, i2: Int, i3: Int, i4: Int) {// save the card order of every list
                val centreId = SessionPrefs.getCentreId()
                val userId = SessionPrefs.getUserId()
                val userToken = SessionPrefs.getUserToken()
                val board = board_details_board_view.tag.toString()

                // One slot for each of List1 to List4. A slot stays an empty string when the board
                // has fewer columns or a column has no RecyclerView or adapter.
                val lists = Array(4) { "" }
                for (i in 0 until board_details_board_view.columnCount) {
                    val l: RecyclerView? = board_details_board_view.getRecyclerView(i)
                    var value = ""
                    if (l != null && l.adapter != null) {
                        val strings = StringBuilder()
                        // The cast holds because showBoards builds every column with a
                        // BoardListAdapter.
                        for ((position, entity) in (l.adapter as BoardListAdapter).itemList.withIndex()) {
                            strings.append(if (position > 0) "," else "").append(entity.id)
                        }
                        value = strings.toString()
                    }

                    lists[i] = value
                }

                val card = JsonObject()
                card.addProperty("CentreId", centreId)
                card.addProperty("UserId", userId)
                card.addProperty("Token", userToken)
                card.addProperty("BoardId", board)
                card.addProperty("List1", lists[0])
                card.addProperty("List2", lists[1])
                card.addProperty("List3", lists[2])
                card.addProperty("List4", lists[3])
                val body = JsonObject()
                body.add("card", card)
                // The response and any error both go to ignoring consumers, so a failed save shows
                // no message and the on-screen order stays as dragged.
                DataService().rxDataApi.updateBoardCardOrder(body)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(IgnoreEntityConsumer.INSTANCE, IgnoreErrorConsumer.INSTANCE)
            }

            override fun onItemChangedColumn(i1: Int, i2: Int) {
            }

            override fun onFocusedColumnChanged(i1: Int, i2: Int) {
            }

            override fun onColumnDragChangedPosition(i1: Int, i2: Int) {
            }

            override fun onColumnDragStarted(i1: Int) {
            }

            override fun onColumnDragEnded(i1: Int) {
            }
        })
        loadBoardDetails()
    }

    override fun getViewModelClass(): Class<BoardPresenter> = BoardPresenter::class.java

    // Gives the base class's viewModel the presenter name used throughout this class.
    private val presenter: BoardPresenter get() = viewModel

    // Called from initViews, after a list is added and after an OK result from the card screen.
    // The consumers receive the presenter, and the board id always comes from the view tag.
    private fun loadBoardDetails() {
        val boardId = board_details_board_view.tag.toString()
        presenter.view?.showProgress()
        DataService().rxDataApi.getBoard(
                SessionPrefs.getCentreId(),
                SessionPrefs.getUserId(),
                SessionPrefs.getUserToken(),
                boardId,
                "-"
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(BoardLoadConsumer<Any>(presenter), BoardLoadErrorConsumer<Any>(presenter))
    }


    @SuppressLint("InflateParams")
    override fun openReports() {
        // Opens the list dialog in add mode: an empty list id, an empty name and position -1.
        showListDialog("", "", -1)
    }

    @SuppressLint("InflateParams")
    override fun showBoards(boardList: List<BoardEntity>, preview: BoardEntity?) {
        // A missing board entry is treated as an invalid board, so a message is shown and the
        // screen closes.
        if (preview == null) {
            showMessageRes(R.string.invalid_board)
            finish()
            return
        }
        toolbar_txt_title.text = preview.name
        // Clearing first makes each reload replace the columns rather than append to them.
        board_details_board_view.clearBoard()
        // Hides the add-list button once there are four lists, in line with the four list slots
        // sent when saving card order.
        if (boardList.size >= 4) {
            toolbar_btn_right.visibility = View.INVISIBLE
        }
        for ((index, entity) in boardList.withIndex()) {

            val layoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
            // The header's tag holds the list id. Its more button opens the dialog in rename mode
            // with this column's index, which showListUpdated later uses to find the header.
            val header = View.inflate(this, R.layout.item_board_header, null).apply {
                findViewById<TextView>(R.id.item_board_header_tv_title).text = entity.name
                tag = entity.listId
                findViewById<CustomImageButton>(R.id.item_board_header_imv_more).setOnClickListener {
                    showListDialog(entity.listId, entity.name, index)
                }
            }

            // The footer reuses the header layout with the more button hidden and centred
            // primary-colour text, acting as the add-card button.
            val footer = View.inflate(this, R.layout.item_board_header, null).apply {
                findViewById<ImageView>(R.id.item_board_header_imv_more).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.item_board_header_tv_title).apply {
                    gravity = Gravity.CENTER
                    setTextColor(getColor(R.color.colorPrimary))
                }.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                findViewById<TextView>(R.id.item_board_header_tv_title).setText(R.string.add_another_card)
            }


            // Tapping a card opens it for editing, and the item is cast to BoardEntity. After 300
            // ms the board scrolls to this column.
            val listAdapter = BoardListAdapter(this, entity.cardOnList, object : OnItemClickListener {
                override fun onRowAction(item: Any?, view: View, position: Int) {
                    this@BoardDetailsActivity.openEditCard(entity.boardId, entity.listId, preview, item as BoardEntity)
                    Handler(Looper.getMainLooper()).postDelayed({
                        board_details_board_view.scrollToColumn(index, true)
                    }, 300)
                }
            })


            // Tapping the header centres its column, and tapping the footer opens a new card for
            // this list.
            header.setOnClickListener { board_details_board_view.scrollToColumn(index, true) }
            footer.setOnClickListener { this@BoardDetailsActivity.openAddCard(entity.boardId, entity.listId, preview)   }

            board_details_board_view.addColumn(
                    ColumnProperties.Builder.newBuilder(listAdapter)
                            .setLayoutManager(layoutManager)
                            .setHasFixedItemSize(false)
                            .setColumnBackgroundColor(getColor(R.color.item_menu_disabled))
                            .setHeader(header)
                            .setFooter(footer)
                            .build()
            )
        }
    }

    // Starts the card screen with request code 1 and no card extra; onActivityResult reloads the
    // board only on RESULT_OK.
    private fun openAddCard(boardId: String, listId: String, board: BoardEntity) {
        val intent = Intent(this, AddBoardCardActivity::class.java).apply {
            putExtra("intent_upload_service_ids", boardId)
            putExtra("intent_curriculum_program_id", listId)
            putExtra("intent_preview_media", board)
        }
        startActivityForResult(intent, 1)
    }

    // Differs from openAddCard only by the card extra, which carries the card to edit.
    private fun openEditCard(boardId: String, listId: String, board: BoardEntity, card: BoardEntity) {
        val intent = Intent(this, AddBoardCardActivity::class.java).apply {
            putExtra("intent_upload_service_ids", boardId)
            putExtra("intent_curriculum_program_id", listId)
            putExtra("intent_preview_media", board)
            putExtra("intent_program_detail", card)
        }
        startActivityForResult(intent, 1)
    }

    @SuppressLint("InflateParams")
    private fun showListDialog(listId: String, listName: String, position: Int) {
        val builder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_board_list, null)
        builder.setCancelable(true)
        builder.setView(dialogView)
        if (listId.isEmpty()) {
            dialogView.dialog_board_list_lb_title.setText(R.string.add_board_list)
            dialogView.dialog_board_list_edt.setHint(R.string.board_name)
        } else {
            dialogView.dialog_board_list_lb_title.setText(R.string.update_board_list)
            dialogView.dialog_board_list_edt.setText(listName)
        }

        val alertDialog = builder.create().apply {
            dialogView.dialog_board_list_btn_ok.setOnClickListener {
                run {
                    // If the field is empty nothing is sent and dismiss is not reached, so the
                    // dialog stays open.
                    if (UiHelper.validateNotEmpty(dialogView.dialog_board_list_edt)) {
                        val listName = dialogView.dialog_board_list_edt.text.toString()
                        val boardId = this@BoardDetailsActivity.board_details_board_view.tag.toString()
                        presenter.view?.showProgress()
                        val list = JsonObject()
                        list.addProperty("CentreId", SessionPrefs.getCentreId())
                        list.addProperty("UserId", SessionPrefs.getUserId())
                        list.addProperty("Token", SessionPrefs.getUserToken())
                        list.addProperty("BoardId", boardId)
                        list.addProperty("ListName", listName)
                        val body = JsonObject()
                        body.add("board", list)
                        // an empty list id adds a new list, otherwise the existing one is updated
                        val request = if (listId.isEmpty()) {
                            DataService().rxDataApi.addBoardList(body)
                        } else {
                            // ListNo can be added after the list object was placed in body,
                            // because body holds that same object rather than a copy.
                            list.addProperty("ListNo", listId)
                            DataService().rxDataApi.updateBoardList(body)
                        }
                        // The consumers are given listId, position and the new name so the result
                        // handling can tell an add from a rename and find the header at that
                        // position.
                        request.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .subscribe(ListSaveConsumer<Any>(presenter, listId, position, listName),
                                        ListSaveErrorConsumer<Any>(presenter, listId, position))
                        // The dialog closes right after the request is started, before any
                        // response arrives.
                        dismiss()
                    }
                }
            }
        }

        alertDialog.show()

    }

    // A successful add reloads the whole board so the new column appears; a failure shows a
    // message and changes nothing.
    override fun showListAdded(isAddSuccess: Boolean) {
        if (isAddSuccess) {
            showMessageRes(R.string.list_added_to_board)
            loadBoardDetails()
        } else {
            showMessageRes(R.string.err_update_password_fail)
        }
    }

    // A rename updates only the header title at position, in place, with no reload. A missing
    // header is skipped by the safe call.
    override fun showListUpdated(position: Int, listName: String, isUpdateSuccess: Boolean) {
        if (isUpdateSuccess) {
            showMessageRes(R.string.list_successfully_updated)
            board_details_board_view.getHeaderView(position)?.apply {
                findViewById<TextView>(R.id.item_board_header_tv_title).text = listName
            }
        } else {
            showMessageRes(R.string.err_update_password_fail)
        }
    }

    // Any request code is accepted, so every OK result from a card screen triggers a full reload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            loadBoardDetails()
        }
    }

}
