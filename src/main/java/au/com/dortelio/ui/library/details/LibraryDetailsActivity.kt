/*
 * Shows the reviews for one library item named by an intent extra, and lets the user post a review
 * and borrow, return or like items from the rows. The item id is read once and stored as the
 * recycler's tag, so loadReviews can read it later without a field. Every action builds the same
 * JSON envelope, {"item": {session fields, Id, …}}, and sends it through rxDataApi, with work on
 * the io scheduler and results observed on the main thread. Success and error consumers receive
 * the presenter. onBorrowResult reloads the reviews after borrow outcomes.
 */
package au.com.dortelio.ui.library.details

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ViewIds
import app.network.DataService
import app.library.BorrowErrorConsumer
import app.library.BorrowSuccessConsumer
import app.library.LibraryDetailAdapter
import app.library.LibraryPresenter
import app.library.LibraryView
import app.library.ReturnErrorConsumer as LikeErrorConsumer
import app.library.ReturnSuccessConsumer as LikeSuccessConsumer
import app.library.ReviewErrorConsumer
import app.library.BorrowConfirmConsumer as ReviewSuccessConsumer
import app.recycler.RowActionListener
import app.session.getCentreId
import app.session.getCentreName
import app.session.getFullName
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.LibraryEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject

class LibraryDetailsActivity :
        BaseViewModelActivity<LibraryView, LibraryPresenter>(),
        LibraryView,
        RowActionListener {
    override fun getViewModelClass(): Class<LibraryPresenter> {
        return LibraryPresenter::class.java
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        // A missing or empty id closes the screen before any set-up, so the tag is never set and
        // loadReviews never runs.
        val programId = intent.getStringExtra("intent_curriculum_program_id")

        if (programId == null || programId.isEmpty()) {
            finish()
            return
        }

        // The book id is kept as the list's tag for later reloads.
        val details = findCachedView(ViewIds.library_detail_recycler_view) as RecyclerView
        // This must happen before loadReviews, which casts the tag to String.
        details.tag = programId

        // Same view as details, looked up again for layout set-up.
        val reviewRecycler =
                findCachedView(ViewIds.library_detail_recycler_view) as RecyclerView?

        val myLayoutManager = LinearLayoutManagerWrapper(
                this,
                LinearLayoutManager.VERTICAL,
                false
        )

        reviewRecycler?.run {
            setHasFixedSize(false)
            layoutManager = myLayoutManager
        }

        val btnSend =
                findCachedView(ViewIds.details_btn_send) as ImageButton

        // The review text is read when the button is tapped, not when the screen is built.
        btnSend.setOnClickListener {
            val review = (findCachedView(
                    ViewIds.details_edt_message
            ) as CustomEditText).text.toString()

            val viewModel = getViewModel()
            viewModel.view?.showProgress()

            // The body sent has the shape {"item": {"CentreId", "Centre", "UserId", "Token",
            // "Username", "Id", "Review"}}, with Id being the item id from the intent.
            val reviewItem = JsonObject()
            reviewItem.addProperty("CentreId", getCentreId())
            reviewItem.addProperty("Centre", getCentreName())
            reviewItem.addProperty("UserId", app.session.getUserId())
            reviewItem.addProperty("Token", getUserToken())
            reviewItem.addProperty("Username", getFullName())
            reviewItem.addProperty("Id", programId)
            reviewItem.addProperty("Review", review)
            val body = JsonObject()
            body.add("item", reviewItem)
            // observeOn the main thread lets the consumers touch views. The success consumer is
            // given the item id as well as the presenter.
            DataService().rxDataApi.reviewLibraryItem(body)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(ReviewSuccessConsumer<Any>(viewModel, programId), ReviewErrorConsumer<Any>(viewModel))
        }

        (findCachedView(ViewIds.library_detail_refresh_layout) as SwipeRefreshLayout)
                .setOnRefreshListener {
                    (findCachedView(ViewIds.library_detail_refresh_layout) as SwipeRefreshLayout)
                            .isRefreshing = false

                    // Pull-to-refresh clears both indicators and reloads without showing progress,
                    // while the first load below does show it.
                    hideProgress()
                    loadReviews()
                }

        showProgress()
        loadReviews()
    }

    fun loadReviews() {
        val recycler =
                findCachedView(ViewIds.library_detail_recycler_view) as RecyclerView
        val programId: String = recycler.tag as String

        // The id comes from the tag set in initViews, so this works only after that point.
        getViewModel().loadReviews(programId, false)
    }

    override fun showReviews(reviews: List<LibraryEntity>, scrollDown: Boolean) {
        val rw = findCachedView(
                ViewIds.library_detail_recycler_view
        ) as RecyclerView

        rw.adapter = LibraryDetailAdapter(this, reviews)

        // When scrolling is asked for, the list moves to the last review: with 5 reviews it
        // scrolls to position 4, and with none it scrolls to 0.
        if (scrollDown) {
            val last = if (reviews.isNotEmpty()) {
                reviews.size - 1
            } else {
                0
            }

            (findCachedView(ViewIds.library_detail_recycler_view) as RecyclerView)
                    .smoothScrollToPosition(last)
        }
    }

    /**
     * Empties the review input box.
     */
    override fun onBorrowed() {
        (findCachedView(ViewIds.details_edt_message) as CustomEditText).setText("")
    }

    /**
     * A null or empty msg shows err_update_password_fail and returns without reloading.
     */
    override fun onBorrowResult(msg: String?, action: String) {
        if (msg == null || msg.isEmpty()) {
            showMessageRes(R.string.err_update_password_fail)
            return
        }

        // For "returned" no message is shown. Otherwise "not_available" and "updated" each get
        // their own message, and any other value shows nothing. For example, action "borrowed"
        // with msg "updated" shows you_reserved_the_book. All paths past the empty check reload
        // the reviews.
        if (action != "returned") {
            when (msg) {
                "not_available" -> {
                    showMessageRes(R.string.book_is_not_available)
                }
                "updated" -> {
                    showMessageRes(R.string.you_reserved_the_book)
                }
            }
        }

        loadReviews()
    }

    override fun onRowAction(obj: Any?, view: View, position: Int) {
        val item: LibraryEntity = obj as LibraryEntity

        when (view.id) {
            // The status toggles on the row's checked state: a checked item is sent as "returned"
            // and an unchecked one as "borrowed". The same string goes to both consumers.
            R.id.item_library_detail_btn_borrow -> {
                val viewModel = getViewModel()
                val bookId = item.id
                val status = if (item.isChecked) "returned" else "borrowed"
                viewModel.view?.showProgress()

                val bookItem = JsonObject()
                bookItem.addProperty("CentreId", getCentreId())
                bookItem.addProperty("Centre", getCentreName())
                bookItem.addProperty("UserId", app.session.getUserId())
                bookItem.addProperty("Token", getUserToken())
                bookItem.addProperty("Username", getFullName())
                bookItem.addProperty("Id", bookId)
                bookItem.addProperty("Status", status)
                val body = JsonObject()
                body.add("item", bookItem)
                DataService().rxDataApi.borrowLibraryItem(body)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(BorrowSuccessConsumer<Any>(viewModel, status), BorrowErrorConsumer<Any>(viewModel, status))
            }
            // The like request uses the same envelope without a Status field, and its success
            // consumer gets the book id.
            R.id.item_library_detail_btn_like -> {
                val viewModel = getViewModel()
                val bookId = item.id
                viewModel.view?.showProgress()

                val bookItem = JsonObject()
                bookItem.addProperty("CentreId", getCentreId())
                bookItem.addProperty("Centre", getCentreName())
                bookItem.addProperty("UserId", app.session.getUserId())
                bookItem.addProperty("Token", getUserToken())
                bookItem.addProperty("Username", getFullName())
                bookItem.addProperty("Id", bookId)
                val body = JsonObject()
                body.add("item", bookItem)
                DataService().rxDataApi.likeLibraryItem(body)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(LikeSuccessConsumer<Any>(viewModel, bookId), LikeErrorConsumer<Any>(viewModel))
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_library_details
    }

    override fun setupToolbar() {
        super.setupToolbar()

        val btnLeft = findCachedView(ViewIds.toolbar_btn_left) as ImageButton
        btnLeft.setImageResource(R.drawable.ic_action_back)

        val btnRight = findCachedView(ViewIds.toolbar_btn_right) as ImageButton
        // The right button is hidden but keeps its space in the toolbar.
        btnRight.visibility = View.INVISIBLE

        val btnTitle = findCachedView(ViewIds.toolbar_txt_title) as CustomTextView
        btnTitle.setText(R.string.library)
    }
}
