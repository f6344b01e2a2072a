/*
 * Shows one child's detail screen: a header filled from a broadcast child entity, a paged
 * attendance history, and a photo flow that picks, crops and uploads a profile image. onViewReady
 * reads the serialized child argument and wires the three header click handlers. After a 500 ms
 * delay it installs the pager adapter. detailReceiver is registered only between onStart and
 * onStop, and it is the only place that assigns mChild and fills the header, so the more menu and
 * the crop result check isChildLoaded first. The photo flow runs through onActivityResult in the
 * order pick, crop, upload, and every step uses one image.jpg file in the media directory.
 */
package au.com.dortelio.ui.childdetail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import app.base.adapter.ViewModelFragment
import app.network.DataService
import app.service.UploadResultReceiver
import app.childdetail.AttendancePagerAdapter
import app.childdetail.ChildDailyInfoFragment
import app.childdetail.ChildDetailPresenter
import app.childdetail.ChildDetailView
import app.childdetail.MediaUploadListener
import app.session.MediaFileHelper
import app.session.Prefs
import app.session.SessionPrefs
import app.session.UiHelper
import app.session.UnsignedInjuryCallback

import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ChildDetailEntity
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.ProfileUploadService
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.DisablePagingViewPager

import com.soundcloud.android.crop.CropImageActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Serves as the view for ChildDetailPresenter and as the swipe-to-refresh listener; a refresh is
 * passed on to the day fragment the pager opens on.
 */
class ChildDetailFragment :
    ViewModelFragment<ChildDetailView, ChildDetailPresenter>(),
    ChildDetailView,
    SwipeRefreshLayout.OnRefreshListener {
    companion object {
        /**
         * Stores the four values under the bundle keys that onViewReady, setupToolbarButtons,
         * onBackClicked and detailReceiver read back; detail is the serialized child data later
         * handed to AttendancePagerAdapter.
         */
        fun newInstance(
            detail: String,
            fromPush: Boolean,
            viewOnly: Boolean,
            fromLeftMenu: Boolean
        ) = ChildDetailFragment().apply {
            arguments = Bundle().apply {
                putString(
                    "bundle_child_detail", detail
                )
                putBoolean(
                    "bundle_child_from_push", fromPush
                )
                putBoolean(
                    "bundle_child_view_only", viewOnly
                )
                putBoolean(
                    "bundle_child_from_left_menu", fromLeftMenu
                )
            }
        }
        /**
         * The page the history pager opens on and also the page onRefresh forwards to, so changing
         * it moves both.
         */
        private const val DEFAULT_INDEX = 20
        /**
         * Request codes that onActivityResult dispatches on; this class itself launches only
         * REQUEST_CROP.
         */
        private const val PICK_IMAGE_FROM_CAMERA = 101
        private const val PICK_IMAGE_FROM_GALLERY = 102
        private const val REQUEST_CROP = 6709
    }

    override fun getViewModelClass() = ChildDetailPresenter::class.java
    /**
     * Assigned only by detailReceiver when a broadcast carries a child; reading it earlier throws,
     * which is why callers test isChildLoaded first.
     */
    lateinit var mChild:
            UserEntity
    private val
            mCalendar: Calendar = Calendar.getInstance()
    /**
     * Assigned only inside the delayed block of onViewReady, so onRefresh depends on that block
     * having run.
     */
    private lateinit var mHistoryAdapter:
            AttendancePagerAdapter

    /**
     * Also sets the screen title as a side effect; detailReceiver later overwrites the toolbar
     * title text with the child's name.
     */
    override fun getLayoutId(): Int {
        title = "Child Detail"
        return R.layout.fragment_child_details
    }

    fun isChildLoaded() = this::mChild.isInitialized

    /**
     * Launches the crop screen through the host activity, so the result comes back under
     * REQUEST_CROP; the output is always image.jpg in the media directory, which the REQUEST_CROP
     * branch reads back. If the media directory is null, File gets a null parent and the path
     * becomes just the relative name image.jpg.
     */
    private fun startCrop(uri: Uri?) {
        val path = MediaFileHelper().getMediaDirectory(false, requireBaseActivity())?.path
        val destinationFile = Uri.fromFile(File(path, "image.jpg"))
        // square crop, at most 800x800, result delivered to the activity
        val intent = Intent()
        intent.data = uri
        intent.putExtra("output", destinationFile)
        intent.putExtra("aspect_x", 1)
        intent.putExtra("aspect_y", 1)
        intent.putExtra("max_x", 800)
        intent.putExtra("max_y", 800)
        val activity = requireBaseActivity()
        intent.setClass(activity, CropImageActivity::class.java)
        activity.startActivityForResult(intent, REQUEST_CROP)
    }

    /**
     * Runs in a fixed order: stop on missing data, attach the header click handlers, defer the
     * pager, then decide whether the edit button shows.
     */
    override fun onViewReady() {
        bindView(
            this
        )
        val rawData =
            requireArguments().getString(
                "bundle_child_detail", ""
            )
        // An absent or empty detail argument finishes the host activity, and nothing below runs,
        // so no click handlers or pager are set up.
        if (rawData.isNullOrEmpty()) {
            requireBaseActivity().finish()
            return
        }
        // The ClickListener index selects the behaviour: 0 opens the more menu, 1 starts the photo
        // picker, 2 lists the parent contacts stored in the emergency view's tag.
        requireView().findViewById<ImageView>(
            R.id.child_detail_imv_more
        ).setOnClickListener(
            ClickListener(
                0, this@ChildDetailFragment
            )
        )
        requireView().findViewById<ImageView>(
            R.id.child_detail_btn_edit
        ).setOnClickListener(
            ClickListener(
                1, this@ChildDetailFragment
            )
        )
        requireView().findViewById<CustomClickTextView>(
            R.id.child_detail_tv_emergence
        ).setOnClickListener(
            ClickListener(
                2, this@ChildDetailFragment
            )
        )
        requireView().findViewById<DisablePagingViewPager>(
            R.id.child_detail_viewpager
        ).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {}

            override fun onPageScrollStateChanged(
                state: Int
            ) {}

            // Reads currentItem rather than the position argument; page 0 hides the left arrow,
            // and every page other than 0 and 41 shows both arrows.
            override fun onPageSelected(
                position: Int
            ) {
                val curItem = requireView().findViewById<DisablePagingViewPager>(
                    R.id.child_detail_viewpager
                ).currentItem
                when (curItem) {
                    0 -> requireView().findViewById<ImageView>(
                        R.id.child_detail_imv_left
                    ).visibility = View.INVISIBLE
                    41 -> requireView().findViewById<ImageView>(
                        R.id.child_detail_imv_right
                    ).visibility = View.INVISIBLE
                    else -> {
                        requireView().findViewById<ImageView>(
                            R.id.child_detail_imv_left
                        ).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(
                            R.id.child_detail_imv_right
                        ).visibility = View.VISIBLE
                    }
                }
            }
        })
        // The progress shown here is hidden by detailReceiver or showStatus, not by the delayed
        // pager setup.
        showProgress()
        // The adapter is attached 500 ms later on the main thread; if the fragment is no longer
        // added by then, the block is skipped and mHistoryAdapter stays unset.
        Handler(
            Looper.getMainLooper()
        ).postDelayed({
            if (isAdded) {
                mHistoryAdapter = AttendancePagerAdapter(
                    childFragmentManager, mCalendar, rawData
                )
                requireView().findViewById<DisablePagingViewPager>(
                    R.id.child_detail_viewpager
                ).adapter = mHistoryAdapter
                requireView().findViewById<DisablePagingViewPager>(
                    R.id.child_detail_viewpager
                ).offscreenPageLimit = 2
                // Set after the adapter, so the pager opens on page 20 rather than page 0; with an
                // offscreen limit of 2, pages 18 to 22 are kept alive around it.
                requireView().findViewById<DisablePagingViewPager>(
                    R.id.child_detail_viewpager
                ).currentItem = DEFAULT_INDEX
                requireView().findViewById<DisablePagingViewPager>(
                    R.id.child_detail_viewpager
                ).setPagingEnabled(
                    true
                )
            }
        }, 500
        )
        // reload the shared preferences before reading the user type
        var role = ""
        // Prefs.preferences and Prefs.editor are shared static state; this replaces both with a
        // fresh handle, or clears both when Prefs.context is null, which leaves role empty.
        val prefsContext = Prefs.context
        if (prefsContext != null) {
            val sharedPreferences = prefsContext.getSharedPreferences(
                Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE
            )
            Prefs.preferences = sharedPreferences
            Prefs.editor = sharedPreferences.edit()
        } else {
            Prefs.editor = null
            Prefs.preferences = null
        }
        Prefs.preferences?.getString(
            "pref_user_type", ""
        )?.let { role = it }
        // Only a non-empty role other than parent, compared ignoring case, shows the edit button:
        // Educator shows it, while PARENT or an empty value leaves the layout's own visibility.
        if (role.isNotEmpty() && !role.equals(
                "parent", ignoreCase = true
            )) {
            requireView().findViewById<ImageView>(
                R.id.child_detail_btn_edit
            ).visibility = View.VISIBLE
        }
    }

    /**
     * Hides progress and shows the message in every case; the profile image is reloaded from
     * profileImv only when isSign is true.
     */
    override fun showStatus(
        isSign: Boolean, message: String, profileImv: String
    ) {
        hideProgress()
        showMessage(
            message
        )
        if (isSign) {
            UiHelper.loadImageWithPlaceholder(
                requireBaseActivity(), requireView().findViewById<CircularImageView>(
                    R.id.child_detail_imv_profile
                ), profileImv, 1
            )
        }
    }

    /**
     * Forwards the pull-to-refresh to the fragment at DEFAULT_INDEX; this needs mHistoryAdapter to
     * be set and that slot to hold a ChildDailyInfoFragment, otherwise the access or the cast
     * throws.
     */
    override fun onRefresh() {
        (mHistoryAdapter.fragments[DEFAULT_INDEX] as ChildDailyInfoFragment).fetchChildDetail()
    }

    override fun onDataLoaded() {}

    override fun showChildDetail(
        childDetail: ChildDetailEntity
    ) {}

    override fun showInfo(
        nQSInfo: InfoEntity
    ) {}

    private fun getChild() = mChild

    /**
     * Opens the screen a child menu item chose; null when no item matched.
     */
    fun launchIntent(intent: Intent?) {
        intent?.let { startActivity(it) }
    }

    /**
     * The right toolbar button shows only on a tablet, on a screen that is not view-only, and for
     * a non-parent user; phones and view-only screens also change the left button to a back arrow.
     */
    override fun setupToolbarButtons() {
        super.setupToolbarButtons()
        if (!requireArguments().getBoolean(
                "bundle_child_view_only",
                false
            ) && UiHelper.isTablet(requireBaseActivity())
        ) {
            if (!UiHelper.isParentUser()) {
                requireView().findViewById<ImageButton>(
                    R.id.toolbar_btn_right
                ).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageButton>(
                    R.id.toolbar_btn_right
                ).visibility = View.INVISIBLE
            }
        } else {
            requireView().findViewById<ImageButton>(
                R.id.toolbar_btn_right
            ).visibility = View.INVISIBLE
            requireView().findViewById<ImageButton>(
                R.id.toolbar_btn_left
            ).setImageResource(
                R.drawable.ic_action_back
            )
        }
        requireView().findViewById<CustomTextView>(
            R.id.toolbar_txt_title
        ).setTextAlignment(
            View.TEXT_ALIGNMENT_CENTER
        )
    }

    /**
     * Receives the detail posted with the intent_filter_child_detail action, but only while
     * registered between onStart and onStop; broadcasts sent outside that window are not seen.
     */
    private val detailReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context, intent: Intent
            ) {
                hideProgress()
                // A missing entity, or one without a child, finishes the host activity before
                // mChild is assigned.
                val childDetail =
                    intent.getSerializableExtra(
                        "intent_detail_entity"
                    ) as ChildDetailEntity?
                if (childDetail?.child == null) {
                    requireBaseActivity().finish()
                    return
                }
                mChild =
                    childDetail.child!!
                // update title
                requireView().findViewById<CustomTextView>(
                    R.id.toolbar_txt_title
                ).text = getChild().name
                // Adds 3 * 60 * 60 * 1000 = 10,800,000 ms, that is three hours, to the stored
                // timestamp before formatting; the cast throws unless dob is a DateEntity.
                requireView().findViewById<CustomClickTextView>(
                    R.id.child_detail_tv_dob
                ).text =
                    SimpleDateFormat(
                        "MMM dd, yyyy", Locale.US
                    ).format(
                        Date(
                            (getChild().dob as BaseEntity.DateEntity).date + 3 * 60 * 60 * 1000
                        )
                    )
                getChild().picture?.let { picture ->
                    UiHelper.loadImageWithPlaceholder(
                        requireBaseActivity(), requireView().findViewById<CircularImageView>(
                            R.id.child_detail_imv_profile
                        ), picture, 1
                    )
                }
                // Each flag maps straight to VISIBLE or GONE, so a later broadcast can also hide
                // an icon an earlier one showed.
                requireView().findViewById<ImageView>(
                    R.id.child_detail_imv_no_post
                ).visibility = if (getChild().isNoPost) View.VISIBLE else View.GONE
                requireView().findViewById<ImageView>(
                    R.id.child_detail_imv_social
                ).visibility = if (getChild().isSocialMedia) View.VISIBLE else View.GONE
                val parents = childDetail.parents
                // reload the shared preferences before reading the user type
                var role = ""
                // Same reload as in onViewReady, repeated so the role reflects the stored value at
                // the moment each broadcast arrives.
                val prefsContext = Prefs.context
                if (prefsContext != null) {
                    val sharedPreferences = prefsContext.getSharedPreferences(
                        Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE
                    )
                    Prefs.preferences = sharedPreferences
                    Prefs.editor = sharedPreferences.edit()
                } else {
                    Prefs.editor = null
                    Prefs.preferences = null
                }
                Prefs.preferences?.getString(
                    "pref_user_type", ""
                )?.let { role = it }
                if (role.isNotEmpty() && !role.equals(
                        "parent", ignoreCase = true
                    )) {
                    requireView().findViewById<CustomClickTextView>(
                        R.id.child_detail_tv_emergence
                    ).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(
                        R.id.child_detail_imv_emergence
                    ).visibility = View.VISIBLE
                    // With no parents, the underline is cleared and the text becomes a dash, while
                    // the tag keeps whatever an earlier broadcast stored; otherwise the list goes
                    // into the tag for ClickListener index 2 and the text is underlined.
                    if (parents.isNullOrEmpty()) {
                        requireView().findViewById<CustomClickTextView>(
                            R.id.child_detail_tv_emergence
                        ).paintFlags =
                            requireView().findViewById<CustomClickTextView>(
                                R.id.child_detail_tv_emergence
                            ).paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                        requireView().findViewById<CustomClickTextView>(
                            R.id.child_detail_tv_emergence
                        ).text =
                            "-"
                    } else {
                        requireView().findViewById<CustomClickTextView>(
                            R.id.child_detail_tv_emergence
                        ).tag = parents
                        requireView().findViewById<CustomClickTextView>(
                            R.id.child_detail_tv_emergence
                        ).paintFlags =
                            requireView().findViewById<CustomClickTextView>(
                                R.id.child_detail_tv_emergence
                            ).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    }
                } else {
                    // Parent and empty roles hide both emergency views completely.
                    requireView().findViewById<CustomClickTextView>(
                        R.id.child_detail_tv_emergence
                    ).visibility = View.GONE
                    requireView().findViewById<ImageView>(
                        R.id.child_detail_imv_emergence
                    ).visibility = View.GONE
                }
                // A parent who opened this screen from the left menu triggers an injury-report
                // request for this child, handled by UnsignedInjuryCallback; the !! on the name
                // throws if the child has no name.
                if (UiHelper.isParentUser() && arguments!!.getBoolean(
                        "bundle_child_from_left_menu", false
                    )) {
                    val call =
                        DataService().dataApi.getChildrenInjuryReports(
                            SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken(), getChild()
                                .id
                        )
                    call.enqueue(
                        UnsignedInjuryCallback(
                            null,
                            requireBaseActivity(),
                            getChild().id,
                            getChild().name!!
                        )
                    )
                }
            }
        }

    /**
     * Pairs with the unregisterReceiver call in onStop; bindView runs again on every start.
     */
    override fun onStart() {
        super.onStart()
        bindView(this)
        LocalBroadcastManager.getInstance(
            requireBaseActivity()
        ).registerReceiver(
            detailReceiver, IntentFilter(
                "intent_filter_child_detail"
            )
        )
    }

    /**
     * View-only screens always just finish the activity; otherwise three cases are checked in
     * order: tablet layout, then push origin, then finish.
     */
    override fun onBackClicked() {
        if (!requireArguments().getBoolean(
                "bundle_child_view_only",
                false
            )
        ) {
            // the tablet layout variant contains this view
            val tabletLayout = LayoutInflater.from(
                requireBaseActivity()
            ).inflate(
                R.layout.layout_tablet, null
            ).findViewById<View>(
                R.id.layout_tablet
            )
            // A found view hands back handling to the base class and skips both the push restart
            // and finish.
            if (tabletLayout != null) {
                super.onBackClicked()
                return
            }
            // NEW_TASK with CLEAR_TASK replaces the current task with a fresh MainActivity, so
            // this screen's stack is cleared rather than finished here.
            if (requireArguments().getBoolean(
                    "bundle_child_from_push",
                    false
                )) {
                val context: Context = requireBaseActivity()
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("intent_main_screen", 0)
                intent.putExtra("intent_open_from_push", false)
                intent.putExtra("intent_timeline_filter", "")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
                return
            }
        }
        requireBaseActivity().finish()
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(
            requireBaseActivity()
        ).unregisterReceiver(
            detailReceiver
        )
    }

    /**
     * Any non-OK result, such as a cancelled picker or crop, returns with no change.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // The picked gallery URI goes straight to the crop screen; a null data intent passes a
            // null URI.
            PICK_IMAGE_FROM_GALLERY -> startCrop(data?.data)
            // Crops the image.jpg file in the media directory, the same file startCrop names as
            // output, so the crop overwrites its own source.
            PICK_IMAGE_FROM_CAMERA -> {
                val path = MediaFileHelper().getMediaDirectory(false, requireBaseActivity())?.path
                val destinationFile = Uri.fromFile(File(path, "image.jpg"))
                startCrop(destinationFile)
            }
            // Without a loaded child there is no id to upload against, so the crop result is
            // dropped.
            REQUEST_CROP -> {
                if (!isChildLoaded()) {
                    return
                }
                val viewModel = getViewModel()
                val activity = requireBaseActivity()
                val mediaPath = MediaFileHelper().getMediaDirectory(false, requireBaseActivity())?.path
                val path = Uri.fromFile(File(mediaPath, "image.jpg")).path
                val childId = getChild().id
                viewModel.view?.showProgress()
                val listener = MediaUploadListener(viewModel, ArrayList<String>(), childId, activity)
                // The cancelled flag is static on FileUploadService and shared across uploads, so
                // it is cleared before each new upload starts.
                FileUploadService.cancelled = false
                // Handler() binds to the calling thread's looper, so MediaUploadListener receives
                // the service results on that thread.
                val resultReceiver = UploadResultReceiver(Handler())
                resultReceiver.callback = listener
                // The extras carry the child id, the media type children and the cropped file
                // path, and the service reports back through resultReceiver.
                val intent = Intent(activity, ProfileUploadService::class.java)
                intent.putExtra("intent_upload_service_ids", childId)
                intent.putExtra("intent_upload_service_media_type", "children")
                intent.putExtra("intent_upload_service_sign", path)
                intent.putExtra("intent_upload_service_receiver", resultReceiver)
                activity.startService(intent)
            }
        }
    }
}
