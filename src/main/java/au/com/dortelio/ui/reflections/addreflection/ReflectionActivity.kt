/*
 * Builds the screen for creating or editing a staff reflection. When the launching intent carries
 * a ReflectionEntity under "intent_program_detail", the form, draft flag and media list are
 * prefilled, and submitting sends an update; otherwise submitting sends a create. Submitting first
 * hands the media list to an upload service through MediaFileHelper. Its callback reports progress
 * with code 200 and completion with 201, and the JSON request is built from the form and enqueued
 * only after a successful 201. Team members are loaded through the presenter once the window first
 * gains focus. One shared LoadingDialog shows upload progress, and dismissing it marks the upload
 * as cancelled so a late result is dropped.
 */
package au.com.dortelio.ui.reflections.addreflection

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.ReflectionEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_add_reflection.*
import app.network.DataService
import app.service.UploadResultReceiver.UploadCallback
import d.a.a.a.v1.reflection.DialogDismissClickListener
import d.a.a.a.v1.reflection.ReflectionConfirmClickListener
import d.a.a.a.v1.reflection.ReflectionCreateCallback
import d.a.a.a.v1.reflection.ReflectionMembersAdapter
import d.a.a.a.v1.reflection.ReflectionPresenter
import d.a.a.a.v1.reflection.ReflectionUpdateCallback
import d.a.a.a.v1.reflection.ReflectionView
import app.reflection.staff.ReflectionStaffAdapter
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.notifications.decoration.dialog.LoadingDialog
import app.session.MediaFileHelper
import app.session.SessionPrefs
import app.session.UiHelper

/**
 * Attaches itself as the presenter's ReflectionView in initViews, so presenter results come back
 * through showMembers and onReflectionSaved.
 */
class ReflectionActivity : BaseViewModelActivity<ReflectionView, ReflectionPresenter>(), RowActionListener, ReflectionView {
    companion object {
        /**
         * Dismisses the loading dialog and swallows any exception the dismiss throws, so callers
         * never have to check whether the dialog is still showing.
         */
        private fun hideLoadingView(v: ReflectionActivity) {
            try {
                v.loadingView.dismiss()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Created once in onWindowFocusChanged. Its items are the selected members, and their ids are
     * sent as TeamMembers.
     */
    private lateinit var memberAdapter: ReflectionMembersAdapter
    private lateinit var loadingView: LoadingDialog
    /**
     * The full member list from the presenter, null until showMembers runs. The isChecked flag on
     * each user marks whether that user is selected.
     */
    var members: List<UserEntity>? = null
    /**
     * Media attached to the reflection. It is prefilled from existing URLs in edit mode and
     * replaced wholesale by the EditMediaActivity result.
     */
    private var mediaList: ArrayList<MediaEntity> = ArrayList()

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        loadingView = LoadingDialog()
        // Every dismissal sets FileUploadService.cancelled, including those from hideLoadingView
        // and onReflectionSaved. openReports resets the flag to false before each upload.
        loadingView.onDismissListener = DismissListener
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        reflectionSpnType.adapter = ArrayAdapter(
            this,
            R.layout.item_spn_reflection,
            resources.getStringArray(R.array.reflectionType)
        )
        // Tints the spinner background with the primary colour using SRC_ATOP.
        reflectionSpnType.background.setColorFilter(getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
        reflectionRlMedia.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@ReflectionActivity, EditMediaActivity::class.java)
                intent.putExtra("intent_camera_show_video", true)
                intent.putExtra("intent_camera_media_selected", mediaList)
                // Passes the current list so the editor starts from the existing selection.
                // Request code 108 is matched in onActivityResult.
                startActivityForResult(intent, 108)
            }
        })
        // Syncs the draft indicator with the checkbox's initial state before the listener is
        // attached.
        setDraftVisible(reflection_cb_draft.isChecked)
        reflection_cb_draft.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                setDraftVisible(isChecked)
            }
        })
        // A ReflectionEntity extra means edit mode; any other value, or none, leaves the form
        // empty.
        intent.getSerializableExtra("intent_program_detail").apply {
            if (this is ReflectionEntity) {
                reflectionEdtTitle.setText(title)
                reflectionEdtReflection.setText(reflection)
                reflectionEdtNote.setText(notes)
                // Only the exact string "Team" moves the spinner to position 1. Any other type
                // keeps the default position.
                if (reflectionType == "Team") {
                    reflectionSpnType.setSelection(1)
                }
                //draft
                reflection_cb_draft.isChecked = draft

                //media files
                mediaUrls?.apply {
                    if (this.isNotEmpty()) {
                        // Splits the comma-separated URL string. For example, "a.jpg,b.mp4" gives
                        // two entries and the counter shows "2".
                        val medias = this.split(",".toRegex()).toTypedArray()
                        reflectionTvMedia.text = "${medias.size}"
                        for (media in medias) {
                            val mediaEntity = MediaEntity()
                            // These files are already uploaded, so the same URL serves as both
                            // thumbnail and uploadedUrl.
                            mediaEntity.thumbnail = media
                            mediaEntity.uploadedUrl = media
                            mediaEntity.mediaType = UiHelper.getMediaType(media)
                            mediaList.add(mediaEntity)
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_add_reflection

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
        toolbar_txt_title.setText(R.string.add_reflection)
    }

    override fun getViewModelClass(): Class<ReflectionPresenter> = ReflectionPresenter::class.java

    /**
     * Does nothing unless UiHelper.validateNotEmpty accepts the reflection text. The title and
     * notes are not checked.
     */
    override fun openReports() {
        if (!UiHelper.validateNotEmpty(reflectionEdtReflection)) return
        // The isAdded check stops the same dialog fragment from being shown twice on repeated
        // taps.
        if (!loadingView.isAdded) loadingView.show(supportFragmentManager, "")
        // Clears any cancellation left over from an earlier dismissal, so this upload's result is
        // not dropped.
        FileUploadService.cancelled = false
        val callback: UploadCallback = object : UploadCallback {
            override fun onResult(resultCode: Int, data: Bundle?) {
                // A null bundle counts as an upload failure for any result code.
                if (data == null) {
                    showMessageRes(R.string.injury_report_media_fails)
                    hideLoadingView(this@ReflectionActivity)
                    return
                }
                when (resultCode) {
                    200 -> {
                        // Code 200 is a progress update and only moves the dialog's progress.
                        val progress = data.getInt("intent_upload_service_progress")
                        loadingView.setProgress(progress)
                    }
                    // Code 201 marks completion. The request is built only when the success flag
                    // is true.
                    201 -> if (data.getBoolean("intent_upload_service_success")) {
                        // If the dialog was dismissed during the upload, the finished result is
                        // ignored and nothing is sent.
                        if (FileUploadService.cancelled) {
                            hideLoadingView(this@ReflectionActivity)
                            return
                        }
                        // The media URL string returned by the service, or an empty string when
                        // the key is missing.
                        val mediaUrl = data.getString("intent_upload_service_media_url").orEmpty()
                        val title = reflectionEdtTitle.text.toString()
                        val notes = reflectionEdtNote.text.toString()
                        val reflection = reflectionEdtReflection.text.toString()
                        val type = reflectionSpnType.selectedItem.toString()
                        val staffList = ArrayList<String>()
                        // Ids come from the member adapter's items, which updateCheckedMembers
                        // fills with the checked users only.
                        for (user in memberAdapter.items) staffList.add(user.id)
                        val obj = intent.getSerializableExtra("intent_program_detail")
                        if (obj is ReflectionEntity) {
                            val viewModel = getViewModel()
                            val isDraft = reflection_cb_draft.isChecked
                            // The order is title, type, reflection, notes, mediaUrl. The property
                            // indices below and ReflectionUpdateCallback both rely on this order.
                            val params = arrayOf(title, type, reflection, notes, mediaUrl)
                            // update an existing reflection
                            val body = JsonObject()
                            // Only the update body carries the existing reflection's Id. The
                            // remaining fields match the create body.
                            body.addProperty("Id", obj.id)
                            body.addProperty("StaffId", SessionPrefs.getUserId())
                            body.addProperty("Token", SessionPrefs.getUserToken())
                            body.addProperty("CentreId", SessionPrefs.getCentreId())
                            body.addProperty("Centre", SessionPrefs.getCentreName())
                            body.addProperty("StaffName", SessionPrefs.getFullName())
                            body.addProperty("Title", params[0])
                            body.addProperty("ReflectionType", params[1])
                            body.addProperty("Reflection", params[2])
                            body.addProperty("Notes", params[3])
                            body.addProperty("MediaUrl", params[4])
                            // "Draft" is sent only when the box is checked. An unchecked box omits
                            // the key rather than sending another value.
                            if (isDraft) {
                                body.addProperty("Draft", "yes")
                            }
                            body.add("TeamMembers", Gson().toJsonTree(staffList))
                            val request = JsonObject()
                            // The server request wraps the fields under a "reflection" object.
                            request.add("reflection", body)
                            // Runs asynchronously. The callback receives the original entity,
                            // params, staff ids and draft flag, so it can handle the saved result.
                            DataService().dataApi.updateStaffReflection(request)
                                .enqueue(ReflectionUpdateCallback(viewModel, obj, params, staffList, isDraft))
                        } else {
                            val viewModel = getViewModel()
                            val isDraft = reflection_cb_draft.isChecked
                            val params = arrayOf(title, type, reflection, notes, mediaUrl)
                            // create a new reflection
                            val body = JsonObject()
                            body.addProperty("Token", SessionPrefs.getUserToken())
                            body.addProperty("StaffId", SessionPrefs.getUserId())
                            body.addProperty("CentreId", SessionPrefs.getCentreId())
                            body.addProperty("Centre", SessionPrefs.getCentreName())
                            body.addProperty("StaffName", SessionPrefs.getFullName())
                            body.addProperty("Title", params[0])
                            body.addProperty("ReflectionType", params[1])
                            body.addProperty("Reflection", params[2])
                            body.addProperty("Notes", params[3])
                            body.addProperty("MediaUrl", params[4])
                            if (isDraft) {
                                body.addProperty("Draft", "yes")
                            }
                            body.add("TeamMembers", Gson().toJsonTree(staffList))
                            val request = JsonObject()
                            request.add("reflection", body)
                            // The create path enqueues with ReflectionCreateCallback, which is
                            // given only the view model.
                            DataService().dataApi.addStaffReflection(request)
                                .enqueue(ReflectionCreateCallback(viewModel))
                        }
                    } else {
                        showMessageRes(R.string.injury_report_media_fails)
                        hideLoadingView(this@ReflectionActivity)
                    }
                }
            }
        }
        // Starts the upload. Every later step of submission runs from the callback above.
        val fileHelper = MediaFileHelper()
        fileHelper.startUploadService(this, mediaList, callback)
    }

    /**
     * Stores the loaded list and, in edit mode, checks each user whose id appears in teamMembers.
     * Ids with no matching user are skipped: with teamMembers ["3","7"] and only user "3" loaded,
     * one user is checked.
     */
    override fun showMembers(members: List<UserEntity>?) {
        this@ReflectionActivity.members = members
        val obj = intent.getSerializableExtra("intent_program_detail")
        if (obj is ReflectionEntity) {
            val reflection = obj
            if (!reflection.teamMembers.isNullOrEmpty() && !members.isNullOrEmpty()) {
                reflection.teamMembers?.forEach { id ->
                    val user = members.find { it.id == id } ?: return@forEach
                    user.isChecked = true
                }
            }
        }
        // Rebuilds the grid from the checked flags just set.
        updateCheckedMembers()
    }

    /**
     * Always dismisses the loading dialog. Only an update shows the updated message, returns
     * RESULT_OK (-1) with the saved entity when one is given, and finishes.
     */
    override fun onReflectionSaved(isUpdate: Boolean, reflection: ReflectionEntity?) {
        try {
            loadingView.dismiss()
        } catch (ignored: Exception) {
        }
        if (isUpdate) {
            showMessageRes(R.string.your_reflection_updated)
            val data = Intent()
            if (reflection != null) {
                data.putExtra("intent_program_detail", reflection)
            }
            setResult(-1, data)
            finish()
        }
    }

    /**
     * The RecyclerView width is known only after layout, so the grid is set up here. The
     * isInitialized guard limits the setup to the first focus change.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (::memberAdapter.isInitialized) return
        // grid view
        val itemSize = resources.getDimension(R.dimen.item_refection_member).toInt()
        // Integer division gives the column count. For example, a width of 1080 px with 200 px
        // items gives 5 columns.
        val span = reflectionRvMembers.width / itemSize
        reflectionRvMembers.layoutManager = GridLayoutManager(this, span)
        memberAdapter = ReflectionMembersAdapter(this, true, ArrayList())
        reflectionRvMembers.adapter = memberAdapter
        // get members
        getViewModel().loadTeamMembers()
    }

    /**
     * If no members have been loaded yet, this retries the load instead of opening the selection
     * dialog.
     */
    override fun onRowAction(item: Any?, view: View, flag: Int) {
        if (members.isNullOrEmpty()) {
            getViewModel().loadTeamMembers()
        } else {
            val builder = AlertDialog.Builder(this)
            val root = LayoutInflater.from(this).inflate(R.layout.dialog_reflection_staffs, null)
            root.findViewById<CustomTextView>(R.id.dialog_lb_title).setText(R.string.team_member)
            // Not cancelable, so only the OK and cancel buttons close the dialog.
            builder.setCancelable(false)
            builder.setView(root)
            // edit copies so that cancelling the dialog keeps the current selection
            val items = ArrayList<UserEntity>()
            members?.forEach { items.add(it.clone()) }
            val recyclerView = root.findViewById<RecyclerView>(R.id.dialog_rv_reflection_staffs)
            val layoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
            recyclerView?.apply {
                setHasFixedSize(true)
                this.layoutManager = layoutManager
                addItemDecoration(DividerItemDecoration(this@ReflectionActivity, R.drawable.divider_line_primary))
            }
            root.findViewById<RecyclerView>(R.id.dialog_rv_reflection_staffs).adapter = ReflectionStaffAdapter(this, items, true)
            val dialog = builder.create()
            // OK hands the edited copies and the dialog to ReflectionConfirmClickListener. Cancel
            // only dismisses the dialog.
            root.findViewById<CustomClickTextView>(R.id.dialog_reflection_staffs_btn_ok).setOnClickListener(ReflectionConfirmClickListener(this, items, dialog))
            root.findViewById<CustomClickTextView>(R.id.dialog_reflection_staffs_btn_cancel).setOnClickListener(DialogDismissClickListener(dialog))
            dialog.show()
        }
    }

    /**
     * Filters members down to the checked users and replaces the adapter's items with them. This
     * list is later sent as TeamMembers.
     */
    fun updateCheckedMembers() {
        val selectedMembers: MutableList<UserEntity> = ArrayList()
        for (user in this@ReflectionActivity.members!!) if (user.isChecked) selectedMembers.add(user)
        memberAdapter.setItems(selectedMembers)
        memberAdapter.notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to the media request code 108 is handled. Cancelling the editor
        // keeps the current media.
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            if (data != null) {
                val temps = data.getSerializableExtra("intent_injury_media")
                // The returned list replaces the old one completely, and the counter shows its new
                // size.
                mediaList = temps as ArrayList<MediaEntity>
                reflectionTvMedia.text = "${mediaList.size}"
            }
        }
    }

    /**
     * Shows the draft indicator image when the box is checked and removes it from layout (GONE)
     * otherwise.
     */
    private fun setDraftVisible(visible: Boolean) {
        reflection_imv_draft.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A singleton listener. Any dismissal of the loading dialog flags the running upload as
     * cancelled, which the 201 branch checks.
     */
    object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialogInterface: DialogInterface) {
            FileUploadService.cancelled = true
        }
    }
}
