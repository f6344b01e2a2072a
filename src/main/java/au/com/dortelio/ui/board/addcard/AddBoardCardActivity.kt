/*
 * Lets the user create a card on a board, or view, edit and delete an existing one, and sends the
 * card to the data API as JSON. initViews reads the board and, if present, the existing card from
 * the intent, fills the form and picks a toolbar mode. The mode is stored as an Int in the right
 * toolbar button's tag (0 new, 2 viewing, 1 editing) and steers openReports, setToolbarMode and
 * onBackPressed. Media lives in mediaList, which is replaced by EditMediaActivity's result and
 * uploaded through MediaFileHelper before an edit with media is saved. Save and delete results go
 * to consumer objects built around the presenter, while showCardSaved, showCardDeleted and
 * showStaff are the view callbacks that close the screen or fill the staff list.
 */
package au.com.dortelio.ui.board.addcard

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import au.com.dortelio.entity.BoardEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import app.network.DataService
import app.board.card.mvp.AddCardPresenter
import app.board.card.mvp.AddCardUploadListener
import app.board.card.mvp.AddCardView
import app.board.card.mvp.CardDeleteConsumer
import app.board.card.mvp.CardDeleteErrorConsumer
import app.board.card.mvp.CardSaveConsumer
import app.board.card.mvp.CardSaveErrorConsumer
import app.reflection.staff.ReflectionStaffAdapter
import app.notifications.decoration.DividerItemDecoration
import app.notifications.decoration.dialog.LoadingDialog
import media.viewer.MediaItemClickListener
import app.session.MediaFileHelper
import app.session.NavigationHolder
import app.session.UiHelper
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_add_board_card.*

import java.util.Date

class AddBoardCardActivity : BaseViewModelActivity<AddCardView, AddCardPresenter>(),
        AddCardView {

    override fun getLayoutResId() = R.layout.activity_add_board_card
    /**
     * True only after the user switches from viewing to editing in openReports. submitCard uses it
     * to choose between an update with CardId and an add with BoardId, and openReports uses it to
     * decide whether media is uploaded first.
     */
    private var editMode = false
    /**
     * Set by the loading dialog's dismiss listener and reset to false just before each show, so it
     * tells whether the dialog has closed since the last upload began.
     */
    @JvmField var dialogDismissed = false
    @JvmField val progressDialog2 = LoadingDialog()
    /**
     * Replaced wholesale by the list returned from EditMediaActivity. For an existing card it
     * starts with one entry per comma-separated URL.
     */
    private var mediaList = arrayListOf<MediaEntity>()
    /**
     * Filled once from the existing card's staff and listed by the adapter that setToolbarMode(2)
     * builds.
     */
    private val staffList = arrayListOf<UserEntity>()
    /**
     * Assigned only by setToolbarMode(2) or showStaff, so readers check isInitialized before
     * asking it for checked staff.
     */
    private lateinit var mStaffAdapter: ReflectionStaffAdapter
    /**
     * Goes through onBackPressed, so in editing mode this returns to viewing mode instead of
     * finishing.
     */
    override fun hideKeyboardAndFinish() {
        onBackPressed()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.visibility = View.VISIBLE
        toolbar_btn_right.visibility = View.VISIBLE
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
    }

    override fun getViewModelClass() = AddCardPresenter::class.java
    override fun initViews(savedInstanceState: Bundle?) {

        super.initViews(savedInstanceState)
        attachView(this)

        progressDialog2.onDismissListener = DialogInterface.OnDismissListener {
            dialogDismissed = true
        }

        // The positions in this adapter are the ones the relevance mapping below selects, and the
        // selected item's text is what submitCard sends as Relevance.
        add_card_spn_relevance.adapter = ArrayAdapter(
            this,
                R.layout.item_spn_belvelix,
                resources.getStringArray(R.array.board_relevance)
        )
        // Tints the spinner background with the primary colour, drawn over the original image.
        add_card_spn_relevance.background.setColorFilter(
                ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                ), PorterDuff.Mode.SRC_ATOP
        )
        val layoutManager =
            LinearLayoutManagerWrapper(
                this, RecyclerView.VERTICAL, false
            )
        add_card_recycler_view?.run {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            addItemDecoration(
                    DividerItemDecoration(
                            this@AddBoardCardActivity,
                            R.drawable.divider_line
                    )
            )
        }
        add_card_edt_due_date.setOnClickListener {
            // the fifth picker argument keeps its default
            UiHelper.showDatePicker(
                    this,
                    it as EditText,
                    Date(),
                    null,
                    withTime = false,
                    is24Hour = false,
                    listener = null
            )
        }
        // The board extra is required; without it the activity finishes and the rest of the setup
        // is skipped.
        val board = intent.getSerializableExtra(
                "intent_preview_media"
        ) as BoardEntity?
                ?: return finish()
        // Kept on the recycler view so openReports can reload staff for the same board when
        // switching to editing.
        add_card_recycler_view.tag = board
        // A present card extra means an existing card opened for viewing; its absence means a new
        // card.
        val programDetail =
            intent.getSerializableExtra("intent_program_detail") as BoardEntity?
        if (programDetail == null) {
            // The tag is empty for a new card. For an existing card the tag holds the card's id,
            // which submitCard later reads.
            add_card_rl_media.tag = ""
            setToolbarMode(0)
            toolbar_txt_title.setText(R.string.add_another_card)
            viewModel.populateStaff(board, arrayListOf())
        } else {
            toolbar_txt_title.text = ""
            add_card_rl_media.tag = programDetail.id
            add_card_tv_description.text = programDetail.description
            add_card_edt_description.setText(programDetail.description)
            // Maps both naming schemes to spinner positions, e.g. "warning" or "Important" gives
            // 1. Any other value, including null, gives 0.
            val spinnerPosition = when (programDetail.relevance) {
                "warning", "Important" -> 1
                "info", "Moderate" -> 2
                "Neutral", "success" -> 3
                else -> 0
            }
            add_card_spn_relevance.setSelection(spinnerPosition, false)
            // Turns each staff record into a UserEntity with name and id so the adapter can list
            // it.
            if (!programDetail.staff.isNullOrEmpty()) {
                programDetail.staff.forEach {
                    val user = UserEntity()
                    user.name = it.staff
                    user.id = it.staffId
                    staffList.add(user)
                }
            }
            // mediaUrl is a comma-separated list of URLs. For example, "a.jpg,b.pdf" shows two
            // items and sets the count to 2.
            if (!programDetail.mediaUrl.isNullOrEmpty()) {
                add_card_media_view.visibility = View.VISIBLE
                add_card_lb_media.visibility = View.VISIBLE
                add_card_media_view.setMedia(
                        programDetail.mediaUrl,
                        object : MediaItemClickListener {
                            override fun onMediaDoubleTap(item: Any?, view: View, position: Int) {

                            }

                            override fun onRowAction(item: Any?, view: View, position: Int) {
                                // Splits the same string again so that position indexes the tapped
                                // URL. PDFs open in a custom tab; other media open in
                                // PreviewActivity, which gets the whole string and the position.
                                val list = programDetail.mediaUrl.split(",")
                                if (list[position].contains(".pdf")) {
                                    NavigationHolder.openInCustomTab(
                                            this@AddBoardCardActivity, list[position]
                                    )
                                } else {
                                    val intent = Intent(
                                            this@AddBoardCardActivity,
                                            PreviewActivity::class.java
                                    )
                                    intent.putExtra("intent_preview_media", programDetail.mediaUrl)
                                    intent.putExtra("intent_preview_is_local", false)
                                    intent.putExtra("intent_preview_media_post", position)
                                    startActivity(intent)
                                }
                            }
                        },
                )
                // Each URL becomes a MediaEntity marked as already uploaded, with the URL used as
                // both thumbnail and uploaded URL.
                Regex(",").split(programDetail.mediaUrl, 0).toTypedArray().forEach {
                    mediaList.add(MediaEntity().apply {
                        thumbnail = it
                        uploadedUrl = it
                        mediaType = UiHelper.getMediaType(it)
                    })
                }
                updateMediaCount()
            }
            // Existing cards open read-only, with the delete button shown.
            setToolbarMode(2)
        }
        add_card_btn_delete.setOnClickListener {
            val presenter = viewModel
            // The delete button is visible only in mode 2. That mode is reached only when the card
            // extra exists, so programDetail is set here.
            val cardId: String = programDetail!!.id
            presenter.view?.showProgress()
            // The body wraps credentials and the card id in a "card" object. The call runs on the
            // io scheduler, and its result is observed on the main thread.
            val card = JsonObject()
            card.addProperty("CentreId", getCentreId())
            card.addProperty("UserId", app.session.getUserId())
            card.addProperty("Token", getUserToken())
            card.addProperty("CardId", cardId)
            val body = JsonObject()
            body.add("card", card)
            DataService().rxDataApi.deleteBoardCard(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CardDeleteConsumer<Any>(presenter), CardDeleteErrorConsumer<Any>(presenter))
        }
        // Request code 108 ties this launch to the branch in onActivityResult. The current list is
        // passed so the editor starts with it.
        add_card_rl_media.setOnClickListener {
            val intent = Intent(this, EditMediaActivity::class.java)
            intent.putExtra("intent_camera_show_video", true)
            intent.putExtra("intent_camera_media_selected", mediaList)
            startActivityForResult(intent, 108)
        }
    }

    /**
     * Handles the right toolbar button according to the mode stored in its tag.
     */
    override fun openReports() {
        when (toolbar_btn_right.tag as Int) {
            0, 1 -> {
                // Stops when the description is empty.
                if (!UiHelper.validateNotEmpty(
                                add_card_edt_description
                        )
                ) return
                // A new card, or an edit with no media, is saved at once with an empty media
                // string. Otherwise the loading dialog is shown and the upload is started with an
                // AddCardUploadListener holding this activity.
                if (!editMode ||
                        mediaList.isEmpty()
                ) {
                    showProgress()
                    submitCard("")
                } else {
                    dialogDismissed = false
                    progressDialog2.show(
                            supportFragmentManager, ""
                    )
                    val uploadListener = AddCardUploadListener(this)
                    MediaFileHelper().startUploadService(
                            this, mediaList, uploadListener, ""
                    )
                }
            }
            2 -> {
                // Switches from viewing to editing. It keeps the staff the user had checked and
                // asks the presenter to repopulate staff for the board, and the result arrives in
                // showStaff.
                editMode = true
                setToolbarMode(1)
                val list = if (::mStaffAdapter.isInitialized) mStaffAdapter.getCheckedStaff() else arrayListOf()
                val board = add_card_recycler_view.tag as BoardEntity
                viewModel.populateStaff(board, list)
            }
        }
    }

    private fun updateMediaCount() {
        add_card_tv_media.text = mediaList.size.toString()
    }

    /**
     * Stores the mode in the right button's tag, then sets which fields are enabled and visible.
     * Mode 2 also rebuilds the staff adapter from staffList and reloads the due date.
     */
    private fun setToolbarMode(mode: Int) {
        toolbar_btn_right.tag = mode
        when (mode) {
            0 -> {
                add_card_spn_relevance.isEnabled = true
                add_card_edt_due_date.isEnabled = true
                layout_bottom.visibility = View.GONE
                add_card_btn_delete.visibility = View.GONE
                add_card_edt_description.visibility = View.VISIBLE
                toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
            }
            1 -> {
                add_card_spn_relevance.isEnabled = true
                add_card_edt_due_date.isEnabled = true
                layout_bottom.visibility = View.VISIBLE
                add_card_btn_delete.visibility = View.GONE
                add_card_lb_due_date.visibility = View.VISIBLE
                add_card_edt_due_date.visibility = View.VISIBLE
                add_card_edt_description.visibility = View.VISIBLE
                add_card_tv_description.visibility = View.GONE
                toolbar_btn_right.setImageResource(R.drawable.ic_action_send)

            }
            2 -> {
                add_card_spn_relevance.isEnabled = false
                add_card_edt_due_date.isEnabled = false
                layout_bottom.visibility = View.GONE
                add_card_btn_delete.visibility = View.VISIBLE
                add_card_tv_description.visibility = View.VISIBLE
                mStaffAdapter = ReflectionStaffAdapter(
                        this, staffList, false
                )
                add_card_recycler_view.adapter = mStaffAdapter

                // Reads the card extra again because it is not kept in a field. A missing or empty
                // formatted date hides both due date fields and clears the text.
                val programDetail =
                    intent.getSerializableExtra("intent_program_detail") as BoardEntity?

                val dueDate = programDetail?.dueDate?.getDateString("yyyy-MM-dd")

                if (dueDate == null || dueDate.isEmpty()) {
                    add_card_lb_due_date.visibility = View.GONE
                    add_card_edt_due_date.visibility = View.GONE
                    add_card_edt_due_date.setText("")
                } else {
                    add_card_lb_due_date.visibility = View.VISIBLE
                    add_card_edt_due_date.visibility = View.VISIBLE
                    add_card_edt_due_date.setText(dueDate)
                }
                toolbar_btn_right.setImageResource(R.drawable.ic_action_edit)
            }
        }
    }

    /**
     * Closes both the progress view and the loading dialog. The dialog is shown only on the upload
     * path, so dismissing it can throw; any exception is ignored. On failure the screen stays
     * open.
     */
    override fun showCardSaved(isSuccess: Boolean) {
        hideProgress()
        try {
            progressDialog2.dismiss()
        } catch (ignored: Exception) {

        }
        if (isSuccess) {
            showMessageRes(R.string.success)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Only success closes the screen, returning RESULT_OK to the caller; on failure only the
     * progress view is hidden.
     */
    override fun showCardDeleted(isSuccess: Boolean) {
        hideProgress()
        if (isSuccess) {
            showMessageRes(R.string.success)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Replaces the adapter with one over the presenter's staff list, passing true where
     * setToolbarMode(2) passes false.
     */
    override fun showStaff(staff: List<UserEntity>) {
        mStaffAdapter = ReflectionStaffAdapter(
                this, staff, true
        )
        add_card_recycler_view.adapter = mStaffAdapter
    }

    /**
     * Builds and sends the save request. media is the uploaded media string, empty when nothing
     * was uploaded, and is sent only with an update.
     */
    fun submitCard(media: String) {
        // If no adapter exists yet, the staff array is empty.
        val staff = if (::mStaffAdapter.isInitialized) mStaffAdapter.getCheckedStaff() else arrayListOf()
        val dueDate = add_card_edt_due_date.text.toString()
        val description = add_card_edt_description.text.toString()
        val relevance = add_card_spn_relevance.selectedItem.toString()
        // in edit mode the media layout holds the card id, otherwise the intent holds the board id
        val boardId =
            if (editMode) add_card_rl_media.tag as String
            else intent.getStringExtra("intent_upload_service_ids") as String
        val listId = intent.getStringExtra("intent_curriculum_program_id") as String
        val presenter = viewModel
        val isEdit = editMode
        val card = JsonObject()
        card.addProperty("CentreId", getCentreId())
        card.addProperty("UserId", app.session.getUserId())
        card.addProperty("Token", getUserToken())
        card.addProperty("ListId", listId)
        card.addProperty("Description", description)
        card.addProperty("Relevance", relevance)
        card.addProperty("DueDate", dueDate)
        // Each checked user becomes {"staffid": id, "staff": name}.
        val staffNames = JsonArray()
        for (user in staff) {
            val staffJson = JsonObject()
            staffJson.addProperty("staffid", user.id)
            staffJson.addProperty("staff", user.name)
            staffNames.add(staffJson)
        }
        card.add("StaffNames", staffNames)
        // The body holds a reference to card, so properties added to card below still end up in
        // the request.
        val body = JsonObject()
        body.add("card", card)
        // An update adds CardId and MediaUrl and calls updateBoardCard; a new card adds BoardId
        // and calls addBoardCard.
        val request = if (isEdit) {
            card.addProperty("CardId", boardId)
            card.addProperty("MediaUrl", media)
            DataService().rxDataApi.updateBoardCard(body)
        } else {
            card.addProperty("BoardId", boardId)
            DataService().rxDataApi.addBoardCard(body)
        }
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CardSaveConsumer<Any>(presenter), CardSaveErrorConsumer<Any>(presenter))
    }

    /**
     * In editing mode, back returns to viewing mode and rebuilds its views; otherwise the default
     * back behaviour applies.
     */
    override fun onBackPressed() {
        if (toolbar_btn_right.tag as Int == 1) {
            setToolbarMode(2)
        } else {
            super.onBackPressed()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null media list keeps the current one, and the count is refreshed either way.
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            val list = data?.getSerializableExtra(
                    "intent_injury_media"
            ) as ArrayList<MediaEntity>?
            if (list != null) {
                mediaList = list
            }
            updateMediaCount()
        }
    }
}
