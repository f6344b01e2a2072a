/*
 * Collects a hazard log (issue, comment, solution, due date, priority and media), uploads the
 * media and then posts the log. initViews wires the priority spinner, the date and media click
 * handlers and the loading dialog, and onActivityResult fills the media list from
 * EditMediaActivity. openReports checks the issue and date, shows the loading dialog and starts
 * the upload service. Its callback reports progress and, after a successful upload, builds the
 * JSON request and sends it through the presenter-bound consumers. showAddResult hides the dialog
 * and, on success, finishes with RESULT_OK; FileUploadService.cancelled, set by DismissListener,
 * is checked before posting.
 */
package au.com.dortelio.ui.hazardlogs.add

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.format.DateFormat
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.core.content.ContextCompat
import app.core.ViewIds
import app.network.DataService
import app.service.UploadResultReceiver
import app.hazard.add.AddErrorConsumer
import app.hazard.add.AddPresenter
import app.hazard.add.AddSuccessConsumer
import app.hazard.add.AddView
import app.notifications.decoration.dialog.LoadingDialog
import app.session.MediaFileHelper
import app.session.SessionPrefs
import app.session.UiHelper
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date

class HazardLogAddActivity : BaseViewModelActivity<AddView, AddPresenter>(), AddView{

    /**
     * Replaced wholesale by onActivityResult; ClickListener passes it to EditMediaActivity and
     * openReports hands it to the upload service.
     */
    var mediaList: ArrayList<MediaEntity> = arrayListOf()
    /**
     * Set in initViews; reading it before that throws UninitializedPropertyAccessException, so
     * openReports and hideLoading rely on initViews having run.
     */
    lateinit var mLoadingView : LoadingDialog

    override fun getViewModelClass(): Class<AddPresenter> {
        return AddPresenter::class.java
    }

    override fun getLayoutResId(): Int {
        // Side effect: the window resizes when the soft keyboard opens, so the form's fields can
        // move above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_hazard_log_add
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.hazard_maintain)
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        mLoadingView = LoadingDialog()
        // Dismissing the dialog sets FileUploadService.cancelled, which the upload callback checks
        // before posting the log.
        mLoadingView.onDismissListener = DismissListener

        //priority level
        findViewById<Spinner>(ViewIds.hazard_log_add_spn_priority).run {
            // The order of the priority strings matters, as the selected position is turned into
            // PriorityLevel in openReports.
            adapter = ArrayAdapter(this@HazardLogAddActivity, R.layout.item_spn_belvelix, resources.getStringArray(R.array.hazard_priority))
            background.setColorFilter(ContextCompat.getColor(this@HazardLogAddActivity, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP)
        }
        findViewById<CustomEditText>(ViewIds.hazard_log_add_edt_date).setOnClickListener(ClickListener(0, this))
        findViewById<RelativeLayout>(ViewIds.hazard_log_add_rl_media).setOnClickListener(ClickListener(1, this))
        // Setting date hint
        val nowString = DateFormat.format("yyyy-MM-dd", Date()).toString()
        val fromDateEdt = findViewById<EditText>(ViewIds.hazard_log_add_edt_date)
        // A hint is not part of the field's text, so the date read in openReports stays empty
        // until a date is picked.
        fromDateEdt.hint = nowString
    }

    override fun openReports() {
        if (UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.hazard_log_add_edt_issue))) {
            if (UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.hazard_log_add_edt_date))) {
                // Keeps the same dialog fragment from being shown twice when openReports runs
                // again while it is up.
                if(!mLoadingView.isAdded){
                    //set loading view
                    mLoadingView.show(supportFragmentManager, "")
                }
                // The callback can run many times: code 200 for each progress step and 201 when
                // the upload ends; other codes are ignored.
                MediaFileHelper().startUploadService(
                    this,
                    mediaList,
                    object: UploadResultReceiver.UploadCallback{
                        override fun onResult(resultCode: Int, data: Bundle?) {
                            // Without a bundle nothing can be read, so only the failure message is
                            // shown and the loading dialog is left as it is.
                            if (data == null) {
                                showMessageRes(R.string.injury_report_media_fails)
                                return
                            }
                            when(resultCode) {
                                // upload in progress
                                200 -> {
                                    val progress = data.getInt("intent_upload_service_progress")
                                    mLoadingView.setProgress(progress)
                                }
                                // upload finished
                                201 -> {
                                    val isSuccess = data.getBoolean("intent_upload_service_success")
                                    if(isSuccess) {
                                        // If the dialog was dismissed before the upload ended, the
                                        // log is not posted although the files were uploaded.
                                        if (FileUploadService.cancelled) {
                                            hideLoading()
                                            return
                                        }
                                        //get media url
                                        val medias = data.getString("intent_upload_service_media_url")
                                        // If the bundle holds no media URL string, no request is
                                        // sent and the dialog stays open.
                                        medias?.run {
                                            //api call
                                            val presenter = viewModel
                                            //get priority
                                            val prioritySpn = findViewById<Spinner>(ViewIds.hazard_log_add_spn_priority)
                                            // Spinner positions start at 0, so the first priority
                                            // is sent as 1; with nothing selected the position is
                                            // -1 and 0 is sent.
                                            val priority = prioritySpn.selectedItemPosition + 1
                                            //get data
                                            val data = arrayOf(
                                                findViewById<CustomEditText>(ViewIds.hazard_log_add_edt_issue).text.toString(),
                                                findViewById<CustomEditText>(ViewIds.hazard_log_add_edt_comment).text.toString(),
                                                findViewById<CustomEditText>(ViewIds.hazard_log_add_edt_solution).text.toString(),
                                                findViewById<CustomEditText>(ViewIds.hazard_log_add_edt_date).text.toString(),
                                                this
                                            )
                                            //create json
                                            val json = JsonObject()
                                            // Inside run, this is the media URL string, so data[4]
                                            // holds it; the local data array also hides the
                                            // callback's Bundle parameter of the same name.
                                            json.addProperty("CentreId", SessionPrefs.getCentreId())
                                            json.addProperty("Centre", SessionPrefs.getCentreName())
                                            json.addProperty("PriorityLevel", priority)
                                            json.addProperty("Issue", data[0])
                                            json.addProperty("Comments", data[1])
                                            json.addProperty("Solution", data[2])
                                            json.addProperty("DueDate", data[3])
                                            json.addProperty("MediaUrl", data[4])
                                            json.addProperty("StaffId", SessionPrefs.getUserId())
                                            json.addProperty("Staff", SessionPrefs.getFullName())
                                            json.addProperty("Token", SessionPrefs.getUserToken())

                                            // The fields are sent nested under a single "log" key.
                                            val j = JsonObject()
                                            j.add("log", json)
                                            DataService().rxDataApi.addHazardLog(j)
                                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                    AddSuccessConsumer<Any>(presenter),
                                                    AddErrorConsumer<Any>(presenter)
                                                )
                                        }
                                    } else {
                                        // On upload failure the message is shown and the dialog is
                                        // closed, so the form can be sent again.
                                        showMessageRes(R.string.injury_report_media_fails)
                                        hideLoading()
                                    }
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    override fun showAddResult(isSuccess: Boolean) {
        try {
            //phase out loading
            hideLoading()
        } catch (e: Exception) {
        }
        // On failure nothing more is done here, so the form stays open with its fields as entered.
        if(isSuccess) {
            showMessageRes(R.string.hazard_log_added)
            // set result
            setResult(RESULT_OK)
            // finish
            finish()
        }
    }

    private fun hideLoading() {
        try {
            // Any exception from dismiss is swallowed, so callers can use this without knowing the
            // dialog's state.
            mLoadingView.dismiss()
        }
        catch (e:Exception) {

        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result for request code 108, sent by ClickListener for the media area, is
        // handled; a cancelled edit keeps the old list.
        if (resultCode == RESULT_OK && requestCode == 108 && data != null) {
            // The returned list replaces mediaList entirely and its size is shown as the media
            // count, so three picked files show "3".
            mediaList = data.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>
            findViewById<CustomClickTextView>(ViewIds.hazard_log_add_tv_media).text = mediaList.size.toString()
        }
    }

    override fun hideKeyboardAndFinish() {
        // RESULT_CANCELED tells the caller no hazard log was added.
        setResult(RESULT_CANCELED)
        finish()
    }

}
