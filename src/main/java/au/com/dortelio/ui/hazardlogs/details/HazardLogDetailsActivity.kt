/*
 * Shows one hazard log passed in through the launching intent and lets the user change its status
 * and progress notes. setupToolbar reads the HazardEntity into mLog, and initViews fills every
 * field from it, so setupToolbar must have run before initViews. The submit button sends the log
 * id, the checked status label and the notes text to the view model's updateResolutionLog.
 * showUpdateResult handles the outcome: on success it returns RESULT_OK to the caller and closes.
 */
package au.com.dortelio.ui.hazardlogs.details

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import au.com.dortelio.entity.HazardEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.MediaView
import app.hazard.update.UpdatePresenter
import app.hazard.update.UpdateView
import java.util.Locale

class HazardLogDetailsActivity :
        BaseViewModelActivity<UpdateView, UpdatePresenter>(),
        UpdateView {
    /**
     * Assigned only in setupToolbar; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLog: HazardEntity

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Registers this activity, which implements UpdateView, before the submit handler can call
        // the view model.
        attachView(this)

        val hazardDetailLbPriority = findViewById<CustomTextView>(R.id.hazard_detail_lb_priority)
        hazardDetailLbPriority.text = "%s :".format(getString(R.string.hazard_priority_level))

        val hazardDetailsLbDate = findViewById<CustomTextView>(R.id.hazard_detail_lb_date)
        hazardDetailsLbDate.text = "%s :".format(getString(R.string.hazard_due_date))

        val hazardDetailLbLogDate = findViewById<CustomTextView>(R.id.hazard_detail_lb_log_date)
        hazardDetailLbLogDate.text = "%s :".format(getString(R.string.date_logged))

        findViewById<TextView>(R.id.hazard_detail_tv_title).text = mLog.issue
        findViewById<TextView>(R.id.hazard_detail_tv_date).text = mLog.dueDate
        findViewById<TextView>(R.id.hazard_detail_tv_log_date).text = mLog.dateAdded.getDateString("yyyy-MM-dd")
        // priorityStr is a val, so each branch below must assign it exactly once; colour starts at
        // colorPrimary and keeps it when no branch changes it.
        val priorityStr: String
        var color = R.color.colorPrimary
        // Priorities 1 to 5 map to very low through very high, each with a matching text colour;
        // any other value, such as 0 or 6, shows an empty label in colorPrimary.
        when(mLog.priority) {
            1 -> {
                priorityStr = getString(R.string.very_low)
                color = R.color.very_low
            }
            2 -> {
                priorityStr = getString(R.string.low)
                color = R.color.low
            }
            3 -> {
                priorityStr = getString(R.string.medium)
                color = R.color.medium
            }
            4 -> {
                priorityStr = getString(R.string.high)
                color = R.color.high
            }
            5 -> {
                priorityStr = getString(R.string.very_high)
                color = R.color.very_high
            }
            else -> priorityStr = ""
        }

        findViewById<TextView>(R.id.hazard_detail_tv_priority)
                .apply {
                    text = priorityStr
                    setTextColor(getColor(color))
                }

        findViewById<TextView>(R.id.hazard_detail_tv_description)
            .text = mLog.description

        // The solution label and text are only made visible when there is a solution; otherwise
        // they keep the visibility the layout gives them.
        if(mLog.solution.isNotEmpty()) {
            findViewById<TextView>(R.id.hazard_detail_tv_solution)
                    .apply {
                        visibility = View.VISIBLE
                        text = mLog.solution
                    }
            findViewById<TextView>(R.id.hazard_detail_lb_solution)
                .visibility = View.VISIBLE
        }

        // Existing notes reveal the editable field, but submit reads this field either way, so an
        // empty log sends whatever the field holds, normally an empty string.
        if (mLog.progressNotes.isNotEmpty()) {
            findViewById<EditText>(R.id.hazard_detail_edt_progress_notes)
                    .apply {
                        visibility = View.VISIBLE
                        setText(mLog.progressNotes)
                    }
            findViewById<TextView>(R.id.hazard_detail_lb_progress_notes)
                .visibility = View.VISIBLE
        }

        // Check the radio button matching the stored status, falling back to "open"
        val status = if (mLog.status.lowercase(Locale.US) == getString(R.string.in_progress).lowercase(Locale.US))
            findViewById<RadioButton>(R.id.hazard_rb_status_in_progress)
        else if (mLog.status.lowercase(Locale.US) == getString(R.string.resolved).lowercase(Locale.US))
            findViewById<RadioButton>(R.id.hazard_rb_status_resolve)
        else findViewById<RadioButton>(R.id.hazard_rb_status_open)
        status.isChecked = true

        // Both null and empty links are skipped, so the media label and view appear only for a
        // real link.
        if (!mLog.mediaUrl.isNullOrEmpty()) {
            mLog.mediaUrl?.let { link ->
                findViewById<TextView>(R.id.hazard_detail_lb_media).visibility = View.VISIBLE
                findViewById<MediaView>(R.id.hazard_detail_mv_media)
                    .apply {
                        visibility = View.VISIBLE
                        setMedia(this@HazardLogDetailsActivity, link, null)
                    }
            }
        }

        findViewById<CustomClickTextView>(R.id.hazard_btn_submit).setOnClickListener{
            val rbSelectedId = findViewById<RadioGroup>(R.id.hazard_rg_status)
                .checkedRadioButtonId
            // initViews always checks one status button, so the group has a checked id here. The
            // displayed label text is sent, not a fixed code, so the stored status is the
            // localised wording that initViews compares against case-insensitively.
            val selectedType = findViewById<RadioButton>(rbSelectedId).text.toString()
            val notes =
                findViewById<CustomEditText>(R.id.hazard_detail_edt_progress_notes).text.toString()

            viewModel.updateResolutionLog(
                    mLog.id,
                    selectedType,
                    notes
            )
        }
    }

    override fun getViewModelClass(): Class<UpdatePresenter> = UpdatePresenter::class.java

    /**
     * On failure the activity stays open with the same selections, so the user can submit again.
     */
    override fun showUpdateResult(success: Boolean) {
        if (success) {
            showMessageRes(R.string.success)
            setResult(Activity.RESULT_OK)
            finish()
        } else showMessageRes(R.string.err_update_password_fail)
    }

    override fun getLayoutResId(): Int = R.layout.activity_hazard_log_details

    override fun setupToolbar() {
        super.setupToolbar()
        // Reads the serialized log from the intent_post_media extra; if the extra is missing, the
        // cast of null to HazardEntity throws and the screen cannot open.
        mLog = intent.getSerializableExtra("intent_post_media") as HazardEntity
        findViewById<ImageButton>(R.id.toolbar_btn_left)
            .setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(R.id.toolbar_txt_title)
            .setText(R.string.hazard_maintain)
        // The right toolbar button has no use on this screen and is removed from the layout.
        findViewById<ImageButton>(R.id.toolbar_btn_right)
            .apply { visibility = View.GONE }
    }
}
