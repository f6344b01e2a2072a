/*
 * Runs the screen for creating, editing or extending a post, and hands the finished post to
 * FileUploadService for upload. initViews reads the launch intent and preferences, and fills the
 * editors from the post being edited or from saved drafts. It also wires each row to
 * UploadClickListener and each editor to DraftTextWatcher, which writes draft text to Prefs. Tag,
 * program, staff, media and related-post pickers return through onActivityResult. Their results
 * are kept in activity fields and echoed as counts in the rows. When the user sends, openReports
 * checks media sizes and uploadPost packs the fields into an UploadResultCallback and starts the
 * service. The result comes back through onPostResult, while onUploadProgress and the loading
 * dialog report progress.
 */
package au.com.dortelio.ui.upload

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.TextView
import au.com.dortelio.eu.R
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.main.MainActivity
import app.service.UploadResultReceiver
import app.upload.DateSetListener
import app.upload.PortfolioMenuListener
import app.upload.TimeSetListener
import app.upload.UploadPresenter
import app.core.common.ui.upload.UploadResultCallback
import app.upload.UploadView
import app.notifications.decoration.dialog.LoadingDialog
import app.session.MediaFileHelper
import app.session.Prefs
import app.session.UiHelper
import app.session.UserCache
import app.cache.callback.ResultListener
import kotlinx.android.synthetic.main.activity_upload.*
import unnamed.UploadClickListener
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Screen that gathers every field of a post and keeps picker results as plain fields, so
 * uploadPost in the companion can read them straight off the instance.
 */
class UploadActivity : BaseViewModelActivity<UploadView, UploadPresenter>(), UploadView {
    /**
     * The post passed in through "intent_upload". It is assigned only in edit mode, so any read of
     * it must be guarded by isEditMode.
     */
    lateinit var mMedia: MediaEntity
    var isEditMode = false
    /**
     * True when an existing post is opened in order to create a new post linked to it, rather than
     * to change it.
     */
    var isExtending = false
    var linkedMedia: MediaEntity? = null
    /**
     * Id of the linked post. It is sent as the last entry of the ids array only while the related
     * row is visible.
     */
    var relatedId: String? = ""

    var mediaList: MutableList<MediaEntity>? = null
    var staffList: List<UserEntity>? = null
    var programs: ArrayList<DiaryEntity>? = null
    /**
     * These four lists start empty rather than null, so the count methods and uploadPost can read
     * their size without null checks.
     */
    var koolKidz = arrayListOf<OutcomeEntity>()
    var sevenPillars = arrayListOf<OutcomeEntity>()
    var aboriginalWays = arrayListOf<OutcomeEntity>()
    var hashTags = arrayListOf<OutcomeEntity>()
    /**
     * Created once per activity. Dismissing it is treated as a request to cancel the upload (see
     * initViews).
     */
    private val loadingDialog = LoadingDialog()
    private lateinit var mGesDetector: GestureDetector

    /**
     * Each request code matches one picker. Most branches update their field and counter and then
     * return. Only codes 101 and 108 fall through to updateTaggedUsers.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker changes nothing, except the program picker (106), which clears the
        // program selection.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                }
                // Tagging result. Each framework arrives as a delimited id string. A missing extra
                // becomes "", which updateTaggingCount counts as zero items.
                102 -> {
                    nqsIds = data!!.getStringExtra("intent_upload_tagging_nqs") ?: ""
                    outcomeIds = data.getStringExtra("intent_upload_tagging_learning") ?: ""
                    theoristIds = data.getStringExtra("intent_upload_tagging_theorists") ?: ""
                    principleIds = data.getStringExtra("intent_upload_tagging_principles") ?: ""
                    milestoneIds = data.getStringExtra("intent_upload_tagging_milestones") ?: ""
                    mtopIds = data.getStringExtra("intent_upload_tagging_mtop") ?: ""
                    qldIds = data.getStringExtra("intent_upload_tagging_qld") ?: ""
                    @Suppress("UNCHECKED_CAST")
                    val ways =
                        data.getSerializableExtra("intent_upload_tagging_aboriginal") as ArrayList<OutcomeEntity>?
                    // An empty or missing list clears the previous aboriginal ways.
                    aboriginalWays = ways ?: arrayListOf()
                    updateTaggingCount()
                    return
                }
                // Codes 105, 109 and 110 all read the same extra key. If the list is absent the
                // current selection is kept, and the early return skips the count update.
                105 -> {
                    @Suppress("UNCHECKED_CAST")
                    koolKidz =
                        data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>? ?: return
                    updateKbcCount()
                    return
                }
                106 -> {
                    @Suppress("UNCHECKED_CAST")
                    updateProgramCount(data!!.getSerializableExtra("intent_program_for_upload") as ArrayList<DiaryEntity>?)
                    return
                }
                // Media picker result. The counter shows the list size, or 0 when the list is
                // null. This branch does not return, so updateTaggedUsers also runs.
                108 -> {
                    @Suppress("UNCHECKED_CAST")
                    mediaList =
                        data!!.getSerializableExtra("intent_injury_media") as MutableList<MediaEntity>?
                    upload_tv_pic.text = (mediaList?.size ?: 0).toString()
                }
                109 -> {
                    @Suppress("UNCHECKED_CAST")
                    sevenPillars =
                        data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>? ?: return
                    updateSevenPillarsCount()
                    return
                }
                110 -> {
                    @Suppress("UNCHECKED_CAST")
                    hashTags =
                        data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>? ?: return
                    updateHashTagCount()
                    return
                }
                // Related-post picker. It returns a single id string, not a list, and
                // updateRelatedView shows 1 or 0 for it.
                111 -> {
                    relatedId = data!!.getStringExtra("intent_tag_people")
                    updateRelatedView()
                    return
                }
                // Picking any staff members forces the post private. An empty or absent list only
                // resets the counter and leaves the private box as it was.
                112 -> {
                    @Suppress("UNCHECKED_CAST")
                    staffList =
                        data?.getSerializableExtra("intent_tag_people") as List<UserEntity>?
                    if (!staffList.isNullOrEmpty()) {
                        upload_tv_staff.text = staffList!!.size.toString()
                        upload_cb_private.isChecked = true
                    } else {
                        upload_tv_staff.setText(R.string.zero)
                    }
                    return
                }
                else -> return
            }
            // Reached only from codes 101 and 108. It rebuilds the child-tag text and ids from
            // UserCache.users.
            updateTaggedUsers()
        } else {
            // Cancelling the program picker clears programs, so the counter drops back to zero.
            if (requestCode == 106) {
                updateProgramCount(null)
            }
            return
        }
    }

    /**
     * Hides the soft keyboard from whichever view has focus whenever the screen pauses, including
     * when it finishes.
     */
    override fun onPause() {
        super.onPause()
        val view = this.currentFocus
        if (view != null) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Besides returning the content layout, this sets the keyboard to resize the window. It also
     * inflates layout_tablet just to test whether the resolved resource contains the layout_tablet
     * id; if it does, rotation follows the full sensor.
     */
    override fun getLayoutResId(): Int {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val v = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
        if (v.findViewById<View>(R.id.layout_tablet) != null) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        return R.layout.activity_upload
    }


    /**
     * The order of steps matters here. The tags must be Strings before anything reads them,
     * listeners are attached before text is set (so restored drafts pass through the watchers),
     * and visibility rules run before the post data is loaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        // updatePortfolioFilter and uploadPost cast these tags to String, so they must never be
        // left unset.
        upload_tv_tag.tag = ""
        upload_tv_portfolio.tag = ""
        // Starts with no tagged children. In edit mode the list is refilled from the post further
        // down.
        UserCache.users = ArrayList()
        val listener = DraftDoubleTapListener()
        mGesDetector = GestureDetector(this, listener)
        // Closing the loading dialog flips both flags. uploadPost sets them back to false before
        // each new upload starts.
        loadingDialog.onDismissListener = DialogInterface.OnDismissListener {
            viewModel.uploading = true
            FileUploadService.cancelled = true
        }
        // Double tap on the editors toggles the draft flag
        upload_edt_text.setOnTouchListener(touchListener)
        upload_edt_evaluation.setOnTouchListener(touchListener)
        upload_edt_observation.setOnTouchListener(touchListener)
        upload_sv_obs.setOnTouchListener(touchListener)
        upload_edt_where_to_next.setOnTouchListener(touchListener)
        upload_edt_title.setOnTouchListener(touchListener)
        // Every clickable row or button gets an UploadClickListener with its own integer code and
        // this activity.
        upload_rl_tag.setOnClickListener(UploadClickListener(8, this))
        upload_rl_staff.setOnClickListener(UploadClickListener(9, this))
        upload_rl_related.setOnClickListener(UploadClickListener(10, this))
        upload_rl_tagging.setOnClickListener(UploadClickListener(11, this))
        upload_rl_7_pillars.setOnClickListener(
            UploadClickListener(
                12, this
            )
        )
        upload_rl_kbc.setOnClickListener(UploadClickListener(13, this))
        upload_rl_hash_tag.setOnClickListener(UploadClickListener(14, this))
        toolbar_btn_filter.setOnClickListener(
            UploadClickListener(
                15, this
            )
        )
        upload_rl_program.setOnClickListener(UploadClickListener(16, this))
        upload_cb_private.setOnClickListener(UploadClickListener(0, this))
        upload_rl_portfolio.setOnClickListener(
            UploadClickListener(
                1, this
            )
        )
        upload_tv_portfolio.setOnClickListener(
            UploadClickListener(
                2, this
            )
        )
        upload_ll_media.setOnClickListener(UploadClickListener(3, this))
        upload_edt_date.setOnClickListener(UploadClickListener(4, this))
        upload_edt_follow_up_date.setOnClickListener(
            UploadClickListener(
                5, this
            )
        )
        upload_edt_start.setOnClickListener(
            UploadClickListener(
                6, this
            )
        )
        upload_edt_end.setOnClickListener(UploadClickListener(7, this))
        //draft observation
        upload_edt_date.addTextChangedListener(DraftTextWatcher(upload_edt_date))
        upload_edt_start.addTextChangedListener(DraftTextWatcher(upload_edt_start))
        upload_edt_end.addTextChangedListener(DraftTextWatcher(upload_edt_end))
        upload_edt_evaluation.addTextChangedListener(
            DraftTextWatcher(
                upload_edt_evaluation
            )
        )
        upload_edt_where_to_next.addTextChangedListener(DraftTextWatcher(upload_edt_where_to_next))
        upload_edt_follow_up_date.addTextChangedListener(DraftTextWatcher(upload_edt_follow_up_date))
        //draft normal post
        upload_edt_text.addTextChangedListener(DraftTextWatcher(upload_edt_text))
        upload_edt_observation.addTextChangedListener(DraftTextWatcher(upload_edt_observation))
        upload_edt_post_title.addTextChangedListener(DraftTextWatcher(upload_edt_post_title))
        upload_edt_title.addTextChangedListener(DraftTextWatcher(upload_edt_title))
        // Private starts from the configured default. Edit mode later overrides it with the post's
        // own value.
        upload_cb_private.isChecked =
            Prefs.getBoolean("PREF_CONFIG_POST_PRIVATE_AS_DEFAULT")
        val userType =
            Prefs.getString("pref_user_type", "")
        // A missing user type counts as a parent. The same test is repeated in setupToolbar,
        // touchListener, updateTaggedUsers, updatePortfolioFilter and setPortfolio.
        val isParent =
            userType.isEmpty() || userType.equals("parent", ignoreCase = true)
        // Parents lose the hashtag, tagging, portfolio, title and comment options. Child tagging
        // and staff tagging each depend on their own preference.
        if (isParent) {
            upload_rl_hash_tag.visibility = View.GONE
            upload_rl_tagging.visibility = View.GONE
            upload_rl_portfolio.visibility = View.GONE
            upload_edt_post_title.visibility = View.GONE
            upload_cb_comment_off.visibility = View.GONE
            val canTagChild =
                Prefs.getBoolean("PREF_CONFIG_PARENT_CAN_TAG_CHILD")
            if (!canTagChild) upload_rl_tag.visibility = View.GONE
            val canTagStaffs =
                Prefs.getBoolean("PREF_CONFIG_PARENT_TAG_STAFFS")
            if (canTagStaffs) {
                upload_rl_staff.visibility = View.VISIBLE
            }
        } else {
            // For staff, each optional row depends on its own feature preference. The draft marker
            // starts visible only when drafts are enabled and on by default.
            if (!Prefs.getBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO")) upload_rl_portfolio.visibility =
                View.GONE
            if (Prefs.getBoolean("PREF_CONFIG_UPLOAD_OPTIONS_KBC")) upload_rl_kbc.visibility =
                View.VISIBLE
            if (Prefs.getBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE")) upload_rl_program.visibility =
                View.VISIBLE
            if (Prefs.getBoolean("PREF_CONFIG_SEVEN_PILLARS")) upload_rl_7_pillars.visibility =
                View.VISIBLE
            if (Prefs.getBoolean("PREF_CONFIG_FEATURE_HASH_TAG")) upload_rl_hash_tag.visibility =
                View.VISIBLE
            if (Prefs.getBoolean("PREF_CONFIG_FEATURE_DRAFT_POST")) {
                if (Prefs.getBoolean("PREF_CONFIG_DRAFT_POST_DEFAULT")) upload_imv_draft.visibility =
                    View.VISIBLE
            }
            // Each toggle of the comment-off box shows a toast with the new state.
            upload_cb_comment_off.setOnCheckedChangeListener { _, isChecked ->
                showMessageRes(
                    if (isChecked) R.string.comment_turned_off else R.string.comment_turned_on
                )
            }
        }
        //Get post extra
        isEditMode = intent.getBooleanExtra("intent_media_edit", false)
        // Edit mode reloads the post from the intent. Without a post the screen closes at once.
        if (isEditMode) {
            val media = intent.getSerializableExtra("intent_upload") as MediaEntity?
            if (media == null) {
                showMessageRes(R.string.post_not_available)
                finish()
                return
            }
            mMedia = media
            updateRelatedView()
            //Parse extra data
            if (!media.childrenIds.isNullOrEmpty()) {
                // Pairs each child id with a name by position. This assumes the comma-separated
                // children string has at least as many entries as childrenIds.
                val names = media.children!!.split(",")
                UserCache.users = ArrayList()
                val len = media.childrenIds.size
                for (i in 0 until len) {
                    val user = UserEntity()
                    user.id = media.childrenIds[i]
                    user.name = names[i]
                    UserCache.users.add(user)
                }
                updateTaggedUsers()
            }
            // When extending, the post becomes the link target of the new post, labelled by its
            // title or else its text. The return skips loading its content, so the new post starts
            // empty apart from the child tags already set.
            isExtending = intent.getBooleanExtra("intent_media_extend", false)
            if (isExtending) {
                linkedMedia = MediaEntity()
                linkedMedia!!.id = media.id
                relatedId = media.id
                val title = media.title
                linkedMedia!!.post =
                    if (title.isNullOrEmpty()) media.post else media.title
                updateRelatedView()
                return
            }
            // Outside extend mode, the draft marker reflects the post's own draft flag, but only
            // while the draft feature is on.
            upload_imv_draft.visibility =
                if (Prefs.getBoolean("PREF_CONFIG_FEATURE_DRAFT_POST") && media.isDraft) View.VISIBLE else View.GONE
            // Label for the linked post: linkToTitle when present, otherwise the raw linkTo id.
            if (media.linkTo != null) {
                linkedMedia = MediaEntity()
                linkedMedia!!.id = media.linkTo
                linkedMedia!!.post = media.linkTo
                linkedMedia!!.post = if (media.linkToTitle == null) media.linkTo else media.linkToTitle
                relatedId = media.linkTo
                updateRelatedView()
            }
            val post = media.post
            upload_edt_text.setText(post)
            val title = media.title
            upload_edt_post_title.setText(title)
            upload_cb_private.isChecked = media.isPrivate
            val isAnn = media.isAnnouncement
            // The toolbar filter button's selected state carries the announcement flag.
            // updateAnnouncementIcon then swaps its icon to match.
            toolbar_btn_filter.isSelected = isAnn
            updateAnnouncementIcon()
            updatePortfolioFilter()
            // Already uploaded media are turned back into entities by URL. For example
            // "a.jpg,b.mp4" gives two entries, each using the URL as both thumbnail and uploaded
            // URL, and a count of 2.
            if (!media.mediaUrl.isNullOrEmpty()) {
                if (mediaList == null) {
                    mediaList = ArrayList()
                }
                val medias = media.mediaUrl!!.split(",")
                upload_tv_pic.text = medias.size.toString()
                for (item in medias) {
                    val m = MediaEntity()
                    m.thumbnail = item
                    m.uploadedUrl = item
                    m.mediaType = UiHelper.getMediaType(item)
                    mediaList!!.add(m)
                }
            }
            // principles and kindyOutcomes are joined with ";" and the others with ",".
            // updateTaggingCount splits each string with the same delimiter.
            if (media.principles != null)
                principleIds = TextUtils.join(";", media.principles)
            if (media.devMilestonesId != null)
                milestoneIds = TextUtils.join(",", media.devMilestonesId)
            if (media.theoristsId != null)
                theoristIds = TextUtils.join(",", media.theoristsId)
            if (media.nqsId != null)
                nqsIds = TextUtils.join(",", media.nqsId)
            if (media.outcomeIds != null)
                outcomeIds = TextUtils.join(",", media.outcomeIds)
            // MTOP and QLD outcomes are restored only while their feature preferences are on.
            // Otherwise the ids stay "" and are neither counted nor sent.
            if (media.mtopOutcomesId != null) {
                if (Prefs.getBoolean("PREF_CONFIG_MTOP_OUTCOME")) mtopIds =
                    TextUtils.join(",", media.mtopOutcomesId)
            }
            if (media.kindyOutcomes != null) {
                if (Prefs.getBoolean("PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME")) qldIds =
                    TextUtils.join(";", media.kindyOutcomes)
            }
            if (Prefs.getBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY")) {
                if (!media.aboriginalWay.isNullOrEmpty()) {
                    aboriginalWays = ArrayList()
                    for (aboriginalWay in media.aboriginalWay) aboriginalWays.add(
                        OutcomeEntity(
                            aboriginalWay
                        )
                    )
                }
            }
            updateTaggingCount()
            // Each list below is rebuilt only when its feature is enabled and the post carries
            // values. Otherwise the empty default list stays.
            if (Prefs.getBoolean("PREF_CONFIG_SEVEN_PILLARS")) {
                if (!media.sevenPillars.isNullOrEmpty()) {
                    sevenPillars = ArrayList()
                    for (pillar in media.sevenPillars) sevenPillars.add(OutcomeEntity(pillar))
                    updateSevenPillarsCount()
                }
            }
            if (Prefs.getBoolean("PREF_CONFIG_UPLOAD_OPTIONS_KBC")) {
                if (!media.koolkidz.isNullOrEmpty()) {
                    koolKidz = ArrayList()
                    for (koolkidz in media.koolkidz) koolKidz.add(OutcomeEntity(koolkidz))
                    updateKbcCount()
                }
            }
            if (Prefs.getBoolean("PREF_CONFIG_FEATURE_HASH_TAG")) {
                if (!media.customTags.isNullOrEmpty()) {
                    hashTags = ArrayList()
                    for (tag in media.customTags) {
                        val entity = OutcomeEntity()
                        entity.tag = tag
                        hashTags.add(entity)
                    }
                    updateHashTagCount()
                }
            }
            // In edit mode the portfolio is restored only when the portfolio feature is on and the
            // post has a value.
            if (Prefs.getBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO") && media.portfolio != null) setPortfolio(
                media.portfolio
            )
            if (Prefs.getBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE")) {
                programs = media.programs
                updateProgramCount(programs)
            }
        } else {
            // Creating a new post restores the last draft from Prefs; each key is written by
            // DraftTextWatcher. Setting the text fires the watchers again, which write back the
            // same values.
            val txt =
                Prefs.getString("pref_post_draft_text", "")
            val title =
                Prefs.getString("pref_post_draft_title", "")
            val start =
                Prefs.getString("pref_post_draft_start", "")
            val end =
                Prefs.getString("pref_post_draft_end", "")
            val obsDate =
                Prefs.getString("pref_post_draft_observation_date", "")
            val eval =
                Prefs.getString("pref_post_draft_evaluation", "")
            val wtn =
                Prefs.getString("pref_post_draft_where_to_next", "")
            val followupDate =
                Prefs.getString("pref_post_draft_follow_up", "")
            val portfolio =
                Prefs.getString("pref_post_draft_portfolio", "")
            upload_edt_text.setText(txt)
            upload_edt_post_title.setText(title)
            upload_edt_start.text = start
            upload_edt_end.text = end
            upload_edt_date.text = obsDate
            upload_edt_evaluation.setText(eval)
            upload_edt_where_to_next.setText(wtn)
            upload_edt_follow_up_date.text = followupDate
            // An empty saved portfolio resets the screen to the normal post editor.
            setPortfolio(portfolio)
        }
        // Moves the cursor to the end of any restored title.
        upload_edt_post_title.setSelection(upload_edt_post_title.text!!.length)
    }


    /**
     * The announcement toggle is shown only to non-parents. updatePortfolioFilter may hide it
     * again later.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
        toolbar_btn_filter.setImageResource(R.drawable.ic_upload_announcement)
        val userType =
            Prefs.getString("pref_user_type", "")
        val isParent =
            userType.isEmpty() || userType.equals("parent", ignoreCase = true)
        if (!isParent) {
            toolbar_btn_filter.visibility = View.VISIBLE
        }
    }

    override fun getViewModelClass(): Class<UploadPresenter> {
        return UploadPresenter::class.java
    }

    /**
     * The isShowing check stops a second show of the same dialog fragment.
     */
    override fun showProgress() {
        if (!loadingDialog.isShowing) loadingDialog.show(supportFragmentManager, "")
    }

    /**
     * Any exception thrown while dismissing is ignored, so a failed dismiss does not crash the
     * result path.
     */
    override fun hideProgress() {
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onUploadProgress(percent: Int) {
        loadingDialog.setProgress(percent)
    }

    /**
     * Despite the name, this shows an OK/Cancel dialog. OK clears the drafts and closes the
     * screen, and the keyboard is then hidden by onPause.
     */
    override fun hideKeyboardAndFinish() {
        val title = getString(R.string.title_upload)
        val msg = getString(R.string.cancel_post)
        val positive = getString(R.string.ok)
        val negative = getString(R.string.cancel)
        UiHelper.showDialog(this,
            title,
            msg,
            positive,
            negative,
            { dialog, _ ->
                viewModel.clearDrafts()
                dialog.dismiss()
                finish()
            }, DialogDismissClickListener, true
        )
    }

    /**
     * Send action. The text check is skipped while the observation editor is visible. The media
     * sizes are then checked before uploadPost runs.
     */
    override fun openReports() {
        if (!UiHelper.validateNotEmpty(upload_edt_text) && (upload_sv_obs.visibility != View.VISIBLE)) return
        MediaFileHelper().checkMediaSizes(mediaList, object : ResultListener {
            override fun onResult(isValid: Boolean, msgId: Int) {
                // A positive msgId means a warning or error. With isValid the dialog offers OK to
                // upload anyway or Cancel. Without it there is only OK, which just dismisses the
                // dialog. A msgId of zero or less uploads straight away.
                if (msgId > 0) {
                    val title = getString(R.string.title_upload)
                    val msg = getString(msgId)
                    val positive = getString(R.string.ok)
                    val negative = if (isValid) getString(R.string.cancel) else ""
                    UiHelper.showDialog(this@UploadActivity,
                        title,
                        msg,
                        positive,
                        negative,
                        { dialog, _ ->
                            dialog.dismiss()
                            if (isValid) {
                                uploadPost(this@UploadActivity)
                            }
                        },
                        if (isValid) DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() } else null,
                        false
                    )
                } else {
                    uploadPost(this@UploadActivity)
                }
            }
        })
    }

    /**
     * On success, the tags and drafts are cleared and MainActivity restarts in a fresh task. On
     * failure, edit mode always shows the generic update error, and a new post shows the given
     * message or else the generic upload error.
     */
    override fun onPostResult(
        success: Boolean,
        message: String?
    ) {
        hideProgress()
        if (success) {
            UserCache.users.clear()
            showMessageRes(R.string.msg_post_success)
            viewModel.clearDrafts()
            val i = Intent(this@UploadActivity, MainActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(i)
            loadAdsIfEnabled()
            finish()
        } else {
            var msg = message
            if (isEditMode) {
                msg = getString(R.string.update_fails)
            } else if (msg.isNullOrEmpty()) {
                msg = getString(R.string.upload_fails)
            }
            showMessage(msg!!)
        }
    }

    /**
     * Back press goes through the same confirmation as cancelling the post.
     */
    override fun onBackPressed() {
        hideKeyboardAndFinish()
    }

    /**
     * Shared by the editors so that a double tap toggles the draft marker. For staff with the
     * draft feature, events go to mGesDetector and its result decides whether the event is
     * consumed. Everyone else's events are passed to the activity's onTouchEvent.
     */
    @SuppressLint("ClickableViewAccessibility") private val touchListener: View.OnTouchListener =
        object : View.OnTouchListener {
            override fun onTouch(
                v: View?,
                event: MotionEvent?
            ): Boolean {
                val userType =
                    Prefs.getString("pref_user_type", "")
                val isParent =
                    userType.isEmpty() || userType.equals("parent", ignoreCase = true)
                return if (!isParent &&
                    Prefs.getBoolean("PREF_CONFIG_FEATURE_DRAFT_POST")
                ) {
                    mGesDetector.onTouchEvent(event)
                } else {
                    this@UploadActivity.onTouchEvent(event)
                }
            }
        }

    /**
     * Stores the list and shows its size, or zero for null or empty. Also called with null when
     * the program picker is cancelled.
     */
    fun updateProgramCount(programList: ArrayList<DiaryEntity>?) {
        programs = programList
        if (programs.isNullOrEmpty()) {
            upload_tv_program.setText(R.string.zero)
        } else {
            upload_tv_program.text = programs!!.size.toString()
        }
    }

    fun updateHashTagCount() {
        upload_tv_hash_tag.text = hashTags.size.toString()
    }

    /**
     * Builds ids joined by "," (the trimmed delimiter) and names joined by ", ". For example users
     * (1, Ann) and (2, Ben) give ids "1,2" and names "Ann, Ben". The ids go into upload_tv_tag.tag
     * and later become ids[2] in uploadPost.
     */
    fun updateTaggedUsers() {
        val childNames = StringBuilder()
        val ids = StringBuilder()
        if (UserCache.users.size != 0) {
            var delimiter = ""
            for (user in UserCache.users) {
                ids.append(delimiter.trim { it <= ' ' }).append(user.id)
                childNames.append(delimiter).append(user.name)
                delimiter = ", "
            }
            upload_tv_tag.text = UserCache.users.size.toString()
            val userType =
                Prefs.getString("pref_user_type", "")
            val isParent =
                userType.isEmpty() || userType.equals("parent", ignoreCase = true)
            // The related-post row appears only for staff, and only once children are tagged. With
            // no tags it hides, except when editing or extending.
            if (!isParent) upload_rl_related.visibility = View.VISIBLE
        } else {
            upload_tv_tag.setText(R.string.zero)
            if (!isExtending && !isEditMode) upload_rl_related.visibility = View.GONE
        }
        this.childNames = childNames.toString()
        upload_tv_tag.tag = ids.toString()
    }

    /**
     * The announcement button is hidden for parents, for private posts and for any non-empty
     * portfolio tag.
     */
    fun updatePortfolioFilter() {
        // Needs the tag to be a String. initViews seeds it with "", and setPortfolio sets it
        // before calling here.
        val portfolio = upload_tv_portfolio.tag as String
        val selectedPrivate = upload_cb_private.isChecked
        val userType =
            Prefs.getString("pref_user_type", "")
        val isParent =
            userType.isEmpty() || userType.equals("parent", ignoreCase = true)
        toolbar_btn_filter.visibility =
            if (isParent || selectedPrivate || portfolio.isNotEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Filled icon when the button is selected, meaning the post is an announcement, and the
     * outline icon otherwise.
     */
    fun updateAnnouncementIcon() {
        toolbar_btn_filter.setImageResource(if (toolbar_btn_filter.isSelected) R.drawable.ic_upload_announcement_full else R.drawable.ic_upload_announcement)
    }

    /**
     * Tag id strings set by the tagging picker or loaded from the post being edited. principleIds
     * and qldIds use ";" and the others use ",". An empty string means nothing is selected.
     */
    var nqsIds = ""
    var childNames = ""
    var outcomeIds = ""
    var theoristIds = ""
    var principleIds = ""
    var milestoneIds = ""
    var mtopIds = ""
    var qldIds = ""
    /**
     * Adds the number of delimited parts in each non-empty id string to the aboriginal ways count.
     * For example nqsIds "1,2", principleIds "a;b;c" and one aboriginal way give 6.
     */
    fun updateTaggingCount() {
        var itemCount =
            0
        if (nqsIds.isNotEmpty()) {
            itemCount += nqsIds.split(",").toTypedArray().size
        }
        if (outcomeIds.isNotEmpty()) {
            itemCount += outcomeIds.split(",").toTypedArray().size
        }
        if (theoristIds.isNotEmpty()) {
            itemCount += theoristIds.split(",").toTypedArray().size
        }
        if (principleIds.isNotEmpty()) {
            itemCount += principleIds.split(";").toTypedArray().size
        }
        if (milestoneIds.isNotEmpty()) {
            itemCount += milestoneIds.split(",").toTypedArray().size
        }
        if (mtopIds.isNotEmpty())
            itemCount += mtopIds.split(",").toTypedArray().size
        if (qldIds.isNotEmpty())
            itemCount += qldIds.split(";").toTypedArray().size
        if (!aboriginalWays.isNullOrEmpty()) {
            itemCount += aboriginalWays.size
        }
        upload_tv_tagging.text = itemCount.toString()
    }

    /**
     * Saves each edit of a watched field to its draft key. Only afterTextChanged does anything.
     */
    inner class DraftTextWatcher(val view: TextView) :
        TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            val draftKey: String
            // The normal and observation editors share the text and title keys, so whichever was
            // edited last fills that draft slot. Unknown view ids save nothing.
            when (view.id) {
                R.id.upload_edt_text, R.id.upload_edt_observation -> draftKey =
                    "pref_post_draft_text"
                R.id.upload_edt_post_title, R.id.upload_edt_title -> draftKey =
                    "pref_post_draft_title"
                R.id.upload_edt_where_to_next -> draftKey =
                    "pref_post_draft_where_to_next"
                R.id.upload_edt_start -> draftKey =
                    "pref_post_draft_start"
                R.id.upload_edt_end -> draftKey =
                    "pref_post_draft_end"
                R.id.upload_edt_evaluation -> draftKey =
                    "pref_post_draft_evaluation"
                R.id.upload_edt_follow_up_date -> draftKey =
                    "pref_post_draft_follow_up"
                R.id.upload_edt_date -> draftKey =
                    "pref_post_draft_observation_date"
                else -> return
            }
            // saveDraftField does nothing in edit mode, so editing a post never overwrites the
            // new-post draft.
            saveDraftField(this@UploadActivity, draftKey, editable.toString())
        }
    }

    /**
     * A double tap flips the draft marker. uploadPost reads that marker's visibility as the
     * isDraft flag.
     */
    inner class DraftDoubleTapListener :
        GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            upload_imv_draft.visibility =
                if (upload_imv_draft.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            return true
        }
    }

    /**
     * A post links to at most one other post, so the counter is only ever 0 or 1. When editing or
     * extending, a set link also makes the row visible.
     */
    fun updateRelatedView() {
        if (relatedId.isNullOrEmpty()) {
            upload_tv_related.setText(R.string.zero)
        } else {
            upload_tv_related.setText(R.string.one)
            if (isExtending || isEditMode) upload_rl_related.visibility = View.VISIBLE
        }
    }

    fun updateSevenPillarsCount() {
        upload_tv_7_pillars.text = sevenPillars.size.toString()
    }

    fun updateKbcCount() {
        upload_tv_kbc.text = koolKidz.size.toString()
    }


    /**
     * Switches between the normal and observation editors according to the portfolio value,
     * carrying text across, and records the value in the portfolio tag. Parents are ignored
     * entirely.
     */
    fun setPortfolio(portfolio: String?) {
        val userType =
            Prefs.getString("pref_user_type", "")
        val isParent =
            userType.isEmpty() || userType.equals("parent", ignoreCase = true)
        if (isParent) return
        when (portfolio) {
            // No portfolio: normal post editor with a count of zero.
            null, "" -> {
                upload_edt_text.visibility = View.VISIBLE
                upload_sv_obs.visibility = View.GONE
                upload_edt_post_title.visibility = View.VISIBLE
                upload_tv_portfolio.setText(R.string.zero)
            }
            // These values keep the normal editor. A new post coming back from observation mode
            // copies the observation text and title into the normal editors.
            getString(R.string.portfolio_story), getString(R.string.portfolio_add_portfolio), "Portfolio" -> {
                upload_tv_portfolio.text = "1"
                if (!isEditMode) {
                    if (upload_edt_text.visibility == View.GONE) {
                        upload_edt_text.visibility = View.VISIBLE
                        upload_edt_post_title.visibility = View.VISIBLE
                        upload_sv_obs.visibility = View.GONE
                        upload_edt_text.setText(upload_edt_observation.text)
                        upload_edt_post_title.setText(upload_edt_title.text)
                    }
                }
            }
            else -> {
                upload_tv_portfolio.text = "1"
                upload_edt_text.visibility = View.GONE
                upload_edt_post_title.visibility = View.GONE
                upload_sv_obs.visibility = View.VISIBLE
                if (isEditMode) {
                    upload_edt_evaluation.setText(mMedia.evaluation)
                    upload_edt_where_to_next.setText(mMedia.whereToNext)
                    upload_edt_date.text = mMedia.obDate
                    upload_edt_start.text = mMedia.obStart
                    upload_edt_end.text = mMedia.obEnd
                    upload_edt_follow_up_date.text = mMedia.followUpDate
                }
                if (isEditMode && !mMedia.observation.isNullOrEmpty()) {
                    upload_edt_observation.setText(mMedia.observation)
                    upload_edt_title.setText(mMedia.title)
                } else {
                    upload_edt_observation.setText(upload_edt_text.text)
                    upload_edt_title.setText(upload_edt_post_title.text)
                }
            }
        }
        // The add-portfolio menu label is stored as "Portfolio" and skips updatePortfolioFilter.
        // Every other value is stored as given and re-evaluates the announcement button.
        if (portfolio == getString(R.string.portfolio_add_portfolio)) {
            upload_tv_portfolio.tag = "Portfolio"
        } else {
            upload_tv_portfolio.tag = portfolio
            updatePortfolioFilter()
        }
    }

    companion object {
        val NO_FLAGS =
            0

        /**
         * Collects every field of the screen into a callback and starts FileUploadService. The
         * view model's reset flags must be set before the service starts, because dismissing the
         * loading dialog sets them to mark a cancel.
         */
        fun uploadPost(uploadActivity: UploadActivity) {
            // Editing sends the existing post id. New and extending posts send "", so a new post
            // is created.
            val originId =
                if (uploadActivity.isEditMode && !uploadActivity.isExtending) uploadActivity.mMedia.id else ""
            // Only the active editor's fields are sent. The hidden mode's editors are emptied
            // first, which also fires their draft watchers.
            if (uploadActivity.upload_edt_text.visibility == View.GONE) {
                //Observation mode: clear the normal post editor
                uploadActivity.upload_edt_text.setText("")
                uploadActivity.upload_edt_post_title.setText("")
            } else {
                //Clear observation editor
                uploadActivity.upload_edt_date.setText("")
                uploadActivity.upload_edt_end.setText("")
                uploadActivity.upload_edt_start.setText("")
                uploadActivity.upload_edt_title.setText("")
                uploadActivity.upload_edt_evaluation.setText("")
                uploadActivity.upload_edt_observation.setText("")
                uploadActivity.upload_edt_where_to_next.setText("")
                uploadActivity.upload_edt_follow_up_date.setText("")
            }
            val viewModel = uploadActivity.viewModel
            val isPrivate = uploadActivity.upload_cb_private.isChecked
            // Announcement needs the toggle to be both visible and selected. Hiding it through
            // updatePortfolioFilter therefore cancels a selection.
            val isAnnouncement =
                uploadActivity.toolbar_btn_filter.visibility == View.VISIBLE && uploadActivity.toolbar_btn_filter.isSelected
            val isDraft = uploadActivity.upload_imv_draft.visibility == View.VISIBLE
            // allowComment is passed the checked state of the comment-off box as it stands.
            val allowComment = uploadActivity.upload_cb_comment_off.isChecked
            val mediaList = uploadActivity.mediaList
            val aboriginalWays = uploadActivity.aboriginalWays
            val hashTags = uploadActivity.hashTags
            val sevenPillars = uploadActivity.sevenPillars
            val kbcs = uploadActivity.koolKidz
            val staffList = uploadActivity.staffList
            val program = uploadActivity.programs
            // The position of each entry carries its meaning for UploadResultCallback: 0 text, 1
            // child names, 2 child ids, 4 portfolio, 6 to 13 observation fields, 14 to 18
            // framework ids, 19 title, 20 related id. The order must not change.
            val ids =
                arrayOf(
                    uploadActivity.upload_edt_text.text.toString(),
                    uploadActivity.childNames,
                    uploadActivity.upload_tv_tag.tag as String,
                    uploadActivity.outcomeIds,
                    uploadActivity.upload_tv_portfolio.tag as String,
                    uploadActivity.nqsIds,
                    uploadActivity.upload_edt_title.text.toString(),
                    uploadActivity.upload_edt_date.text.toString(),
                    uploadActivity.upload_edt_start.text.toString(),
                    uploadActivity.upload_edt_end.text.toString(),
                    uploadActivity.upload_edt_observation.text.toString(),
                    uploadActivity.upload_edt_evaluation.text.toString(),
                    uploadActivity.upload_edt_where_to_next.text.toString(),
                    uploadActivity.upload_edt_follow_up_date.text.toString(),
                    uploadActivity.theoristIds,
                    uploadActivity.milestoneIds,
                    uploadActivity.principleIds,
                    uploadActivity.mtopIds,
                    uploadActivity.qldIds,
                    uploadActivity.upload_edt_post_title.text.toString(),
                    if (uploadActivity.upload_rl_related.visibility == View.VISIBLE) uploadActivity.relatedId ?: "" else ""
                )
            viewModel.uploading = false
            // The receiver is built on a main-looper Handler and carries the callback that
            // finishes the post once the service reports back.
            val resultReceiver =
                UploadResultReceiver(
                    Handler(
                        Looper.getMainLooper()
                    )
                )
            resultReceiver.callback =
                UploadResultCallback(
                    viewModel,
                    originId,
                    isPrivate,
                    isAnnouncement,
                    isDraft,
                    allowComment,
                    aboriginalWays,
                    hashTags,
                    sevenPillars,
                    kbcs,
                    staffList,
                    program,
                    ids
                )
            viewModel.view?.showProgress()
            FileUploadService.cancelled = false
            val intent = Intent(uploadActivity, FileUploadService::class.java)
            // The service receives only the child ids, the receiver and the media list. Everything
            // else stays in the callback.
            intent.putExtra("intent_upload_service_ids", ids[2])
            intent.putExtra("intent_upload_service_receiver", resultReceiver)
            intent.putExtra("intent_upload_service_medias", mediaList as Serializable?)
            uploadActivity.startService(intent)
        }

        /**
         * The initial date always comes from upload_edt_date, whichever field will receive the
         * result. If it is empty or not in yyyy-MM-dd form, today is used. Calendar's zero-based
         * month matches what DatePickerDialog expects.
         */
        fun showDatePicker(
            uploadActivity: UploadActivity,
            tv_follow_y: TextView?
        ) {
            val followupDate = uploadActivity.upload_edt_date.text.toString().trim { it <= ' ' }
            val calendar = Calendar.getInstance()
            if (followupDate.isNotEmpty()) {
                try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    calendar.time = sdf.parse(followupDate)!!
                } catch (e: Exception) {
                }
            }
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            val dialog =
                DatePickerDialog(uploadActivity, DateSetListener(tv_follow_y), year, month, day)
            dialog.setTitle("Select Date")
            dialog.show()
        }

        fun showPortfolioMenu(uploadActivity: UploadActivity) {
            val popup =
                PopupMenu(uploadActivity, uploadActivity.upload_rl_portfolio)
            popup.setOnMenuItemClickListener(PortfolioMenuListener(uploadActivity))
            popup.inflate(R.menu.upload_portfolio)
            popup.show()
        }

        /**
         * Starts the 24-hour picker at the field's current HH:mm value; for example "09:30" opens
         * at 9 and 30. An empty field uses the current time, and so does one that fails to parse.
         */
        fun showTimePicker(
            uploadActivity: UploadActivity,
            timePicker: TextView
        ) {
            val timeString = timePicker.text.toString().trim { it <= ' ' }
            val calendar = Calendar.getInstance()
            if (timeString.isNotEmpty()) {
                try {
                    val sdf = SimpleDateFormat("HH:mm", Locale.US)
                    calendar.time = sdf.parse(timeString)!!
                } catch (e: ParseException) {
                }
            }
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            val dialog =
                TimePickerDialog(
                    uploadActivity,
                    TimeSetListener(timePicker),
                    hour,
                    minute,
                    true
                )
            dialog.setTitle("Select Time")
            dialog.show()
        }

        /**
         * Drafts belong only to new posts. In edit mode nothing is written, so edits never
         * overwrite the saved new-post draft.
         */
        fun saveDraftField(
            uploadActivity: UploadActivity,
            key: String,
            `val`: String
        ) {
            if (!uploadActivity.isEditMode) {
                Prefs.putString(key, `val`)
            }
        }
    }
}
