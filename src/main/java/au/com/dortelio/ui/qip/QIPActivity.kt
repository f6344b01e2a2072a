/*
 * Shows a centre's quality improvement plan, either as a PDF in a WebView or, when no PDF link is
 * set, as native sections for the centre details and seven quality areas with their detail rows,
 * exceeding themes and attached media. initViews attaches this view and asks the presenter to load
 * the plan; showQip renders whatever plan it is handed and rebuilds the section list from scratch
 * each time. For each area, addQaSection stores its theme container in qaLayouts, assigns picker
 * request code 111 to 117, and wires click listeners that either open the media editor or start an
 * upload. Picked media come back through onActivityResult and are kept per area in qa1Media to
 * qa7Media. These lists are written by request code and read by the area's string resource. After
 * an upload, showUpdateResult dismisses the loading dialog and, on success, clears that area's
 * list and reloads the plan.
 */
package au.com.dortelio.ui.qip

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.session.MediaFileHelper
import app.session.Prefs
import app.session.UiHelper
import app.notifications.decoration.dialog.LoadingDialog
import app.recycler.RowActionListener
import app.qip.QipMediaAdapter
import app.qip.QipPresenter
import app.qip.QipView
import app.qip.QipUploadCallback as UploadCallback
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.QipEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.feedback.FeedbackActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import au.com.dortelio.ui.view.RectangleImageView
import java.io.Serializable

class QIPActivity : BaseViewModelActivity<QipView, QipPresenter>(), QipView {

    companion object {
        /**
         * Mode value passed to QipQaClickListener for the media-picker action; the upload action
         * uses the literal 1.
         */
        const val UNSET_MODE = 0

        /**
         * Exceptions from dismiss are swallowed, so calling this when the dialog is not shown has
         * no effect.
         */
        @JvmStatic
        fun hideLoading(act: QIPActivity) {
            try {
                act.loadingDialog.dismiss()
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Shared with QipQaClickListener, which shows it when an upload starts; showUpdateResult and
     * hideLoading dismiss it.
     */
    lateinit var loadingDialog: LoadingDialog
    private lateinit var inflater: LayoutInflater

    /**
     * Media chosen in the picker for each quality area, one field per area. It is null until
     * something is picked and is set back to null after a successful upload.
     */
    private var qa1Media: List<MediaEntity>? = null
    private var qa2Media: List<MediaEntity>? = null
    private var qa3Media: List<MediaEntity>? = null
    private var qa4Media: List<MediaEntity>? = null
    private var qa5Media: List<MediaEntity>? = null
    private var qa6Media: List<MediaEntity>? = null
    private var qa7Media: List<MediaEntity>? = null

    /**
     * Set to true by the loading dialog's dismiss listener and reset to false each time an upload
     * starts.
     */
    @JvmField var mediaDialogDismissed = false
    /**
     * Theme container of each quality area, indexed 0 to 6 for areas 1 to 7. showQip uses it to
     * place exceeding themes under their area.
     */
    private val qaLayouts = arrayOfNulls<LinearLayout>(7)


    /**
     * Views of the section whose picker was opened last, recorded by QipQaClickListener mode 0 and
     * read in onActivityResult.
     */
    private var mediaCountView: TextView? = null
    private var uploadButton: ImageView? = null


    /**
     * Inflates layout_tablet only to probe for the layout_tablet id. The id is found only when the
     * resource variant picked for this device contains it, and in that case sensor-driven rotation
     * is allowed.
     */
    override fun getLayoutResId(): Int {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
        var tabletSize = false
        if (view.findViewById<View>(R.id.layout_tablet) != null) {
            tabletSize = true
        }

        if (tabletSize) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
        }
        return R.layout.activity_qip
    }

    /**
     * Attaching the view and creating the dialog before loadQip ensures both exist before any plan
     * or upload result reaches this activity.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        loadingDialog = LoadingDialog()
        loadingDialog.onDismissListener = object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                mediaDialogDismissed = true
            }
        }
        getViewModel().loadQip()
        UiHelper.loadFeatureLogo(findViewById<RectangleImageView>(ViewIds.imv_logo), this)
    }

    /**
     * Opens the feedback screen with an empty program id and feedback type 1.
     */
    override fun openReports() {
        val feedbackIntent = Intent(this, FeedbackActivity::class.java)
        feedbackIntent.putExtra("intent_curriculum_program_id", "")
        feedbackIntent.putExtra("intent_feedback_type", 1)
        startActivity(feedbackIntent)
    }

    /**
     * The right toolbar button shows the feedback icon for parents and is hidden for every other
     * user type.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.qip_title)
        var userType = Prefs.getString("pref_user_type", "")
        if (userType == null) {
            userType = ""
        }
        // A missing or empty user type counts as a parent, and the comparison ignores case, so
        // "Parent" also matches.
        val isParent = userType.isEmpty() || userType.equals("parent", ignoreCase = true)
        val rightBtn = findViewById<ImageButton>(ViewIds.toolbar_btn_right)
        if (isParent) {
            rightBtn.setImageResource(R.drawable.ic_action_feedback)
        } else {
            rightBtn.visibility = View.INVISIBLE
        }
    }

    override fun getViewModelClass(): Class<QipPresenter>
        = QipPresenter::class.java

    /**
     * theme is compared against the request codes 111 to 117 in setQaMediaList. Any other value
     * clears nothing, but the plan is still reloaded.
     */
    override fun showUpdateResult(theme: Int, result: Boolean) {
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
        }
        // On failure the stored media are kept, so the user can retry the upload with the same
        // selection.
        if (!result) {
            showMessageRes(R.string.injury_report_media_fails)
            return
        }
        // Clearing the uploaded area's list before reloading makes that area show a count of zero
        // and hides its upload button.
        setQaMediaList(theme, null)
        getViewModel().loadQip()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun showQip(qip: QipEntity?) {
        // Without a plan there is nothing to display, so the screen closes.
        if (qip == null) {
            finish()
            return
        }

        var qipPdf: String? = qip.qipPdf
        // A non-empty PDF link takes priority: only the WebView is shown, and the native sections
        // are not built.
        if (!qipPdf.isNullOrEmpty()) {
            findViewById<WebView>(ViewIds.qip_wv).visibility = View.VISIBLE
            findViewById<ScrollView>(ViewIds.qip_scroll_view).visibility = View.GONE

            // Links ending in ".pdf" are wrapped in the public Google Docs viewer URL, so the
            // WebView can render them as a page. Any other link is loaded as it is.
            qipPdf = if (qipPdf!!.endsWith(".pdf")) String.format("http://docs.google.com/gview?embedded=true&url=%s", qipPdf) else qipPdf
            findViewById<WebView>(ViewIds.qip_wv).setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    val viewTitle = view.title
                    // Reload while the page still has an empty title
                    if (viewTitle.equals("")) {
                        view.loadUrl(url)
                    } else {
                        // In the PDF branch, the progress indicator is hidden only here, once a
                        // page with a non-empty title has finished loading.
                        hideProgress()
                    }
                }
            })
            findViewById<WebView>(ViewIds.qip_wv).setWebChromeClient(WebChromeClient())
            // Software rendering, JavaScript, overview mode, wide viewport and zoom settings are
            // all applied before loadUrl, so the first load already uses them.
            findViewById<WebView>(ViewIds.qip_wv).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            findViewById<WebView>(ViewIds.qip_wv).getSettings().setJavaScriptEnabled(true)
            findViewById<WebView>(ViewIds.qip_wv).getSettings().setLoadWithOverviewMode(true)
            findViewById<WebView>(ViewIds.qip_wv).getSettings().setUseWideViewPort(true)
            findViewById<WebView>(ViewIds.qip_wv).getSettings().setSupportZoom(true)
            findViewById<WebView>(ViewIds.qip_wv).getSettings().setBuiltInZoomControls(true)
            findViewById<WebView>(ViewIds.qip_wv).getSettings().setUserAgentString("Chrome/43.0.2357.65 Mobile")

            qipPdf?.let { findViewById<WebView>(ViewIds.qip_wv).loadUrl(it) }
            return
        }


        // The native branch has no page load to wait for, so progress is hidden immediately.
        hideProgress()

        findViewById<WebView>(ViewIds.qip_wv).visibility = View.GONE
        findViewById<ScrollView>(ViewIds.qip_scroll_view).visibility = View.VISIBLE

        // Kept in a field because addQaSection and the exceeding-theme loop below both inflate
        // with it.
        inflater = LayoutInflater.from(this)
        findViewById<CustomTextView>(ViewIds.qip_lb_centre_name).text = qip.centre
        val lastUpdated = qip.lastUpdated
        if (lastUpdated != null) {
            findViewById<CustomTextView>(ViewIds.qip_lb_last_updated).text = String.format(
                "%s: %s",
                getString(R.string.last_updated),
                lastUpdated.getDateString("yyyy-MM-dd")
            )
        }
        findViewById<CustomTextView>(ViewIds.qip_lb_information_service).text = qip.additionalInfo
        findViewById<CustomTextView>(ViewIds.qip_lb_children_grouped).text = qip.childrenGrouped
        findViewById<CustomTextView>(ViewIds.qip_lb_responsible_person).text = qip.responsiblePerson
        findViewById<CustomTextView>(ViewIds.qip_lb_num_of_s).text = qip.nos
        findViewById<CustomTextView>(ViewIds.qip_lb_service_statement).text = qip.statement

        // Clears sections from any earlier render, since showQip runs again after each successful
        // upload and after a picker result without recorded views.
        findViewById<LinearLayout>(ViewIds.qip_ll_root).removeAllViews()
        // Areas are built in order 1 to 7. This fills qaLayouts, which the exceeding-theme loop
        // below depends on, so these calls must come first.
        addQaSection(R.string.qip_qa1, qip.qa1Strengths, qip.qa1, qip.qa1Images)
        addQaSection(R.string.qip_qa2, qip.qa2Strengths, qip.qa2, qip.qa2Images)
        addQaSection(R.string.qip_qa3, qip.qa3Strengths, qip.qa3, qip.qa3Images)
        addQaSection(R.string.qip_qa4, qip.qa4Strengths, qip.qa4, qip.qa4Images)
        addQaSection(R.string.qip_qa5, qip.qa5Strengths, qip.qa5, qip.qa5Images)
        addQaSection(R.string.qip_qa6, qip.qa6Strengths, qip.qa6, qip.qa6Images)
        addQaSection(R.string.qip_qa7, qip.qa7Strengths, qip.qa7, qip.qa7Images)

        // Each exceeding theme is attached under the area named by the first character of its
        // standard.
        qip.exceedingThemes?.forEach { theme ->
            try {
                // For example, standard "3.2" gives substring "3", then 3 - 1 = 2, so the theme
                // goes into qaLayouts[2], the container of quality area 3. A null standard or a
                // non-digit first character throws and is caught below.
                val qaIndex = theme.standard!!.substring(0, 1).toInt() - 1
                val qaLayout: LinearLayout = qaLayouts[qaIndex] ?: return
                val view = inflater.inflate(R.layout.item_qip_exceeding_theme, qaLayout, false)

                val title = String.format(getString(R.string.qip_standard), theme.standard)
                view.findViewById<CustomTextView>(ViewIds.item_qip_lb_exceeding_theme).text = title

                // Each of the three practice lines is filled from the matching string template
                // when present and hidden when null or empty.
                val shaped = theme.shaped
                if (!shaped.isNullOrEmpty()) {
                    view.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_3).text =
                        String.format(getString(R.string.qip_practice_shaped), shaped)
                } else {
                    view.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_3).visibility = View.GONE
                }

                val embedded = theme.embedded
                if (!embedded.isNullOrEmpty()) {
                    view.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_1).text =
                        String.format(getString(R.string.qip_practice_embedded), embedded)
                } else {
                    view.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_1).visibility = View.GONE
                }

                val informed = theme.informed
                if (!informed.isNullOrEmpty()) {
                    view.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_2).text =
                        String.format(getString(R.string.qip_practice_informed), informed)
                } else {
                    view.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_2).visibility = View.GONE
                }

                qaLayout.addView(view)
            } catch (e: Exception) {
                // skip themes that cannot be shown
            }
        }
    }

    /**
     * Builds the section for one quality area only when it has detail rows or strength text;
     * otherwise nothing is added and that area's qaLayouts slot is left unchanged.
     */
    fun addQaSection(qaRes: Int, strengths: String?, items: List<QipEntity.QA>?, media: List<MediaEntity>?) {
        if (!items.isNullOrEmpty() || !strengths.isNullOrEmpty()) {

            val view = inflater.inflate(R.layout.item_qip_qa, findViewById<LinearLayout>(ViewIds.qip_ll_root), false)
            val qaLayout = view.findViewById<LinearLayout>(ViewIds.qip_ll_theme_list)

            // request code for the media picker and theme number sent with the upload
            val code: Int
            val qipTheme: String
            // For example, qip_qa3 stores its container at index 2 and uses request code 113 and
            // theme "3". An unknown resource gets code 0, an empty theme, and no container.
            when (qaRes) {
                R.string.qip_qa1 -> {
                    qaLayouts[0] = qaLayout
                    code = 111
                    qipTheme = "1"
                }

                R.string.qip_qa2 -> {
                    qaLayouts[1] = qaLayout
                    code = 112
                    qipTheme = "2"
                }

                R.string.qip_qa3 -> {
                    qaLayouts[2] = qaLayout
                    code = 113
                    qipTheme = "3"
                }

                R.string.qip_qa4 -> {
                    qaLayouts[3] = qaLayout
                    code = 114
                    qipTheme = "4"
                }

                R.string.qip_qa5 -> {
                    qaLayouts[4] = qaLayout
                    code = 115
                    qipTheme = "5"
                }

                R.string.qip_qa6 -> {
                    qaLayouts[5] = qaLayout
                    code = 116
                    qipTheme = "6"
                }

                R.string.qip_qa7 -> {
                    qaLayouts[6] = qaLayout
                    code = 117
                    qipTheme = "7"
                }

                else -> {
                    code = 0
                    qipTheme = ""
                }
            }


            // Tapping the media row opens the picker (mode 0). The whole section view is passed so
            // the listener can record that section's count and upload views.
            view.findViewById<RelativeLayout>(ViewIds.qip_rl_qa_media)
                .setOnClickListener(QipQaClickListener(UNSET_MODE, code, qaRes, this@QIPActivity, view))
            // The upload button uses mode 1 and carries the theme number as its payload.
            view.findViewById<ImageView>(ViewIds.qip_btn_upload)
                .setOnClickListener(QipQaClickListener(1, code, qaRes, this@QIPActivity, qipTheme))
            var userType = Prefs.getString("pref_user_type", "")
            if (userType == null) {
                userType = ""
            }
            val isParent = userType.isEmpty() || userType.equals("parent", ignoreCase = true)
            if (isParent) {
                // Parents never see the media count, picker or upload controls.
                view.findViewById<LinearLayout>(ViewIds.qip_ll_media).visibility = View.GONE
            }

            view.findViewById<CustomTextView>(ViewIds.qip_lb_qa_title).setText(qaRes)
            view.findViewById<CustomTextView>(ViewIds.qip_lb_qa_strength).text = strengths
            // The count comes from the list already stored for this area, so media picked before a
            // reload still appear.
            updateMediaCount(
                view.findViewById<CustomClickTextView>(ViewIds.qip_tv_qa_media),
                view.findViewById<ImageView>(ViewIds.qip_btn_upload),
                getQaMediaList(qaRes)
            )

            // One detail row is added per item, in list order, each showing the standard, issue,
            // outcome, priority, steps, measure, deadline and progress notes.
            items?.forEach { item ->
                val itemView = inflater.inflate(R.layout.item_qip_qa_detail, null, false)
                itemView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_standard).text = item.standard
                itemView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_identified_issue).text = item.identifiedIssue
                itemView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_outcome).text = item.outcomeOrGoal
                itemView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_priority).text = item.priority
                itemView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_steps).text = item.steps
                itemView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_measure).text = item.successMeasure
                itemView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_by_when).text = item.byWhen
                itemView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_progress_notes).text = item.progress

                view.findViewById<LinearLayout>(ViewIds.qip_ll_qa_detail).addView(itemView)
            }
            // The grid of already attached media, four columns wide, is set up only when the plan
            // lists at least one item for this area.
            media?.apply {
                if (isNotEmpty()) {
                    val layoutManager = GridLayoutManagerWrapper(this@QIPActivity, 4)
                    val recyclerView = view.findViewById<RecyclerView>(ViewIds.qip_rc_media)
                    recyclerView.layoutManager = layoutManager
                    val mediaAdapter = QipMediaAdapter(this@QIPActivity, this, object : RowActionListener {
                        override fun onRowAction(value: Any?, rootView: View, position: Int) {
                            // Joins every media URL of this area with commas, for example "a" and
                            // "b" become "a,b". The tapped position is passed so the preview opens
                            // on that item.
                            var mediaUrls = ""
                            var separator = ""
                            for (media in this@apply) {
                                mediaUrls = mediaUrls + separator + media.mediaUrl
                                separator = ","
                            }
                            val previewIntent = Intent(this@QIPActivity, PreviewActivity::class.java)
                            previewIntent.putExtra("intent_preview_media", mediaUrls)
                            previewIntent.putExtra("intent_preview_is_local", false)
                            previewIntent.putExtra("intent_preview_media_post", position)
                            this@QIPActivity.startActivity(previewIntent)
                        }
                    })
                    view.findViewById<RecyclerView>(ViewIds.qip_rc_media).adapter = mediaAdapter
                }
            }
            // The section is added to the root only after it is fully populated.
            findViewById<LinearLayout>(ViewIds.qip_ll_root).addView(view)
        }
    }

    /**
     * Both views must be non-null. An empty or null list shows the zero string and hides the
     * upload button; otherwise it shows the size, for example "3", and reveals the button.
     */
    fun updateMediaCount(mediaCountView: TextView?, uploadView: ImageView?, media: List<MediaEntity>?) {
        if (media.isNullOrEmpty()) {
            mediaCountView!!.setText(R.string.zero)
            uploadView!!.visibility = View.GONE
        } else {
            mediaCountView!!.text = media.size.toString()
            uploadView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Keyed by picker request code, 111 for area 1 up to 117 for area 7. Any other code is
     * ignored.
     */
    fun setQaMediaList(theme: Int, media: List<MediaEntity>?) {
        when (theme) {
            111 -> {
                qa1Media = media
            }

            112 -> {
                qa2Media = media
            }

            113 -> {
                qa3Media = media
            }

            114 -> {
                qa4Media = media
            }

            115 -> {
                qa5Media = media
            }

            116 -> {
                qa6Media = media
            }

            117 -> {
                qa7Media = media
            }
        }
    }

    /**
     * Keyed by the area's title string resource rather than by request code. Unknown resources
     * return null.
     */
    fun getQaMediaList(qaRes: Int): List<MediaEntity>? {
        return when (qaRes) {
            R.string.qip_qa1 -> {
                return qa1Media
            }

            R.string.qip_qa2 -> {
                return qa2Media
            }

            R.string.qip_qa3 -> {
                return qa3Media
            }

            R.string.qip_qa4 -> {
                return qa4Media
            }

            R.string.qip_qa5 -> {
                return qa5Media
            }

            R.string.qip_qa6 -> {
                return qa6Media
            }

            R.string.qip_qa7 -> {
                return qa7Media
            }

            else -> null
        }
    }

    /**
     * requestCode is the area code 111 to 117 chosen in addQaSection, so it maps directly onto
     * setQaMediaList.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the picker leaves the stored list and the displayed count unchanged.
        if (resultCode != Activity.RESULT_OK) return

        val mediaList = data?.getSerializableExtra("intent_injury_media") as List<MediaEntity>
        setQaMediaList(requestCode, mediaList)
        // mediaCountView and uploadButton are the views recorded by the most recent picker click,
        // so only the section that launched the picker shows the new count. After the activity is
        // recreated nothing is recorded, so the sections are rebuilt from the stored lists.
        if (mediaCountView != null && uploadButton != null) {
            updateMediaCount(mediaCountView, uploadButton, mediaList)
        } else {
            getViewModel().loadQip()
        }
    }

    /**
     * Mode 0 opens the media picker for a quality area, mode 1 uploads its selected media.
     */
    class QipQaClickListener(
        private val mode: Int,
        private val code: Int,
        private val qaRes: Int,
        private val owner: Any,
        private val payload: Any
    ) : View.OnClickListener {
        /**
         * owner must be a QIPActivity. payload must be the section View in mode 0 and the theme
         * String in mode 1. Any other mode does nothing.
         */
        override fun onClick(v: View?) {
            when (mode) {
                0 -> {
                    val view = payload as View
                    val activity = owner as QIPActivity
                    // Recording these views before launching the picker lets onActivityResult
                    // update only this section's count.
                    activity.uploadButton = view.findViewById<ImageView>(ViewIds.qip_btn_upload)
                    activity.mediaCountView = view.findViewById<CustomClickTextView>(ViewIds.qip_tv_qa_media)
                    var mediaList = activity.getQaMediaList(qaRes)
                    val mediaIntent = Intent(activity, EditMediaActivity::class.java)
                    mediaIntent.putExtra("intent_camera_show_video", false)
                    // The current selection for the area is passed along, so the picker starts
                    // from what was chosen before.
                    mediaIntent.putExtra("intent_camera_media_selected", mediaList as Serializable?)
                    // code is the area's request code, which returns with the result and selects
                    // the list to overwrite.
                    activity.startActivityForResult(mediaIntent, code)
                }

                1 -> {
                    val theme = payload as String
                    val activity = owner as QIPActivity
                    var mediaList = activity.getQaMediaList(qaRes)
                    // Uploading happens only when the area has picked media, so a tap with nothing
                    // selected is ignored.
                    if (!mediaList.isNullOrEmpty()) {
                        // Checking isAdded keeps the dialog fragment from being shown twice when
                        // the button is tapped again during an upload.
                        if (!activity.loadingDialog.isAdded) {
                            activity.loadingDialog.show(activity.supportFragmentManager, "")
                        }
                        activity.mediaDialogDismissed = false
                        // The callback carries the request code and theme; the request code is
                        // what showUpdateResult later uses to clear the area's list.
                        val callback = UploadCallback(activity, code, theme)
                        MediaFileHelper().startUploadService(activity, mediaList!!, callback, "")
                    }
                }
            }
        }
    }
}
