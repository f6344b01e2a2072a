/*
 * Drives a kiosk-style attendance screen for one centre, where a parent enters a PIN, picks
 * children, signs, and checks them in or out, and where visitors sign in or out. The integer mode
 * picks one of four layouts in updateLayoutForMode: 0 is PIN entry, 1 is the parent's child list
 * and signature, 2 is the visitor sign-in form and 3 is the visitor sign-out list. Network results
 * come back through the AttendanceView overrides (showVisitor, showReports, showUsers, showEntity
 * and others), which change mode and redraw. A finished signature is uploaded first, and
 * onFileUploadComplete then builds the check-in, check-out or visitor request for the current
 * mode. Two broadcast receivers, registered in onStart and released in onStop, switch the form
 * between sign-in and sign-out and start the attendance-history check for a tapped child.
 */
package au.com.dortelio.ui.attendancemode

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import app.network.DataService
import app.network.UserService
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.SignatureUploadService
import app.session.MediaFileHelper
import app.session.Prefs
import app.session.UiHelper
import app.session.UnsignedInjuryCallback
import app.session.UserRequests
import app.attendance.dialog.PinDialog
import app.session.getCentreId
import app.session.getCentreName
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.medicationform.MedicationFormActivity
import au.com.dortelio.ui.qip.QIPActivity
import au.com.dortelio.ui.responsiveperson.ResponsivePersonFragment
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.RectangleImageView
import au.com.dortelio.ui.view.SignatureView
import au.com.dortelio.ui.waitlist.WaitListActivity
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.service.UploadResultReceiver
import app.attendance2.AttendanceAuthCallback
import app.attendance2.AttendanceListCallback
import app.attendance2.AttendanceModeAdapter
import app.attendance2.AttendanceView
import app.attendance2.CentreListCallback
import app.attendance2.ChildNotesFilter
import app.attendance2.ErrorHandlerConsumer
import app.attendance2.ErrorIgnoringConsumer
import app.attendance2.ListAndHideConsumer
import app.attendance2.ListResultConsumer
import app.attendance2.ListingAdapter
import app.attendance2.LoginCallback
import app.attendance2.NotesAdapter
import app.attendance2.UploadResultCallback
import app.attendance2.VisitorAdapter
import app.attendance2.VisitorPresenter
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.gson.JsonObject
import com.soundcloud.android.crop.CropImageActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class AttendanceModeActivity : BaseViewModelActivity<AttendanceView, VisitorPresenter>(),
    AttendanceView, SignaturePad.OnSignedListener, RowActionListener {
    /**
     * The lambda is invoked in place, so asking for the layout id also sets ADJUST_RESIZE as a
     * side effect. initViews later sets ADJUST_NOTHING, and that later call wins once both have
     * run.
     */
    override fun getLayoutResId(): Int
        = {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            R.layout.activity_attendance_mode
        }()

    /**
     * Periodic timer that refreshes the UV panel of responsivePersonFragment. startRefreshTimer
     * creates it only when this is null, and onPause cancels it and nulls it so the next start
     * builds a fresh one.
     */
    var refreshTimer: Timer? = null

    /**
     * Selects the active layout and how a finished upload is submitted: 0 is PIN entry, 1 is
     * parent child sign-in or sign-out, 2 is visitor sign-in and 3 is visitor sign-out.
     * updateLayoutForMode must be called after every change for the screen to match.
     */
    var mode = DEFAULT_CODE

    /**
     * Counts calls to openReports that arrive within one second of each other. Three in a row open
     * the staff PIN dialog. Signing, clearing the pad, a PIN submit, going back and the mode 0
     * layout all reset it to 0.
     */
    var pinAttempts = 0

    /**
     * Set by loadChildInjuries to stop a second injury lookup from starting. The lookup's callback
     * and the mode 0, 2 and 3 branches of updateLayoutForMode clear it.
     */
    var busy = false

    /**
     * The parent returned by the PIN lookup in showVisitor. onFileUploadComplete in mode 1 and
     * onRowAction read its parent id, name and token, so mode 1 submission needs it set first.
     */
    var currentUser: UserEntity? = null

    /**
     * One-second countdown that zeroes pinAttempts when it finishes. openReports cancels and
     * replaces it on each call, so only the latest call's window counts.
     */
    var pinResetTimer: CountDownTimer? = null

    /**
     * Created in initViews and used with !! by the row actions and openReports, so neither may run
     * before initViews.
     */
    var pinDialog: PinDialog? = null

    /**
     * Adapter for the parent's children in mode 1. Its selectedItems set which children go into
     * the check-in or check-out request and, at two or more, whether the separate medication list
     * appears.
     */
    var attendanceAdapter: AttendanceModeAdapter? = null

    /**
     * Adapter for the visitor sign-out list, set by showUsers. Mode 3 submission takes the first
     * entry of its selectedVisitors.
     */
    var visitorAdapter: VisitorAdapter? = null

    /**
     * Lazy cache of views by id used by findCachedView. It is created on first use.
     */
    var viewsById: HashMap<Int, View?>? = null

    /**
     * A single fragment instance, built with its two flags in the arguments. showSettings adds it
     * to one of two containers, and the refresh timer and showResponsivePerson call fetchUvInfo on
     * it.
     */
    val responsivePersonFragment: ResponsivePersonFragment = ResponsivePersonFragment().apply {
        val bundle = Bundle()
        bundle.putBoolean("IS_NEW_UI", true)
        bundle.putBoolean("BUNDLE_IS_TIMELINE", false)
        arguments = bundle
    }

    /**
     * Switches the signing form between sign-in and sign-out. The button's selected state set here
     * later picks the sign-out request keys in onFileUploadComplete, and its text is what
     * showReports compares against.
     */
    val signOutReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            (findCachedView(ViewIds.signature_btn_sign_in) as CustomClickTextView).setSelected(
                intent.getBooleanExtra("intent_attendance_sign_out", false)
            )
            // For sign-out, pickup time, person name, sunscreen and medication fields are all
            // hidden, and the handler returns before the sign-in branch below.
            if (intent.getBooleanExtra("intent_attendance_sign_out", false)) {
                (findCachedView(
                    ViewIds.signature_rl_pickup_time
                ) as RelativeLayout).visibility = View.GONE
                (findCachedView(
                    ViewIds.signature_lb_pickup_time
                ) as CustomTextView).visibility = View.GONE
                (findCachedView(
                    ViewIds.signature_edt_person_name
                ) as CustomEditText).visibility = View.GONE
                (findCachedView(
                    ViewIds.signature_lb_person_name
                ) as CustomTextView).visibility = View.GONE
                (findCachedView(
                    ViewIds.attendance_ll_sunscreen
                ) as LinearLayout).visibility = View.GONE
                (findCachedView(
                    ViewIds.attendance_ll_medication
                ) as LinearLayout).visibility = View.GONE
                (findCachedView(
                    ViewIds.signature_edt_medication_name
                ) as CustomEditText).visibility = View.GONE
                setMedicationVisible(false)
                (findCachedView(
                    ViewIds.signature_btn_sign_in
                ) as CustomClickTextView).setText(R.string.sign_out)
                return
            }
            (findCachedView(
                ViewIds.signature_btn_sign_in
            ) as CustomClickTextView).setText(R.string.sign_in)
            (findCachedView(
                ViewIds.signature_rl_pickup_time
            ) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(
                ViewIds.signature_lb_pickup_time
            ) as CustomTextView).visibility = View.VISIBLE
            (findCachedView(
                ViewIds.attendance_ll_sunscreen
            ) as LinearLayout).visibility = View.VISIBLE
            (findCachedView(
                ViewIds.attendance_ll_medication
            ) as LinearLayout).visibility = View.VISIBLE
            (findCachedView(
                ViewIds.signature_edt_person_name
            ) as CustomEditText).visibility = View.VISIBLE
            (findCachedView(
                ViewIds.signature_lb_person_name
            ) as CustomTextView).visibility = View.VISIBLE
            // For sign-in, the separate medication-applied list appears only when at least two
            // children are selected and medication is ticked. With one child the medication
            // applies to that child, so no list is needed.
            if (attendanceAdapter != null && !attendanceAdapter?.selectedItems.isNullOrEmpty() &&
                attendanceAdapter?.selectedItems?.size!! >= 2 &&
                (findCachedView(ViewIds.attendance_cb_medication) as CheckBox).isChecked
            ) {
                setMedicationVisible(true)
                return
            }
            setMedicationVisible(false)
        }
    }

    /**
     * Begins the check for a tapped child. Progress is shown first, and every path after it either
     * hides progress or ends in loadChildInjuries, which hides progress when it completes.
     */
    val checkedInReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showProgress()
            // The child id is read as a string from the "intent_attendance_sign_out" extra, the
            // same key signOutReceiver reads as a boolean. A missing value becomes an empty
            // string.
            val childId = intent.getStringExtra("intent_attendance_sign_out") ?: ""
            val childName = intent.getStringExtra("intent_attendance_child_name") ?: ""
            // When the config flag is true, the attendance-history check is skipped and the injury
            // check starts at once. A missing preferences object counts as false.
            val skipCheck = Prefs.preferences?.getBoolean("PREF_CONFIG_DISABLE_ATTENDANCE_VERIFY", false) ?: false
            if (skipCheck) {
                loadChildInjuries(childId, childName)
                return
            }
            val presenter = viewModel
            // Requests the child's "previous" attendances, from offset 0 with at most 10 entries.
            // The reply goes to AttendanceListCallback with the presenter and the child's id and
            // name.
            DataService().dataApi.getChildAttendances(
                getCentreId(), "previous", childId, app.session.getUserId(), getUserToken(), 0, 10
            ).enqueue(AttendanceListCallback(presenter, childId, childName))
        }
    }

    /**
     * Wires every listener and then starts in mode 0, the PIN screen. The home menu is built last,
     * because building it also adds the responsive-person fragment and starts the refresh timer.
     */
    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        // Attaches this activity as the presenter's view. The presenter.view?.showX calls used
        // throughout reach this class only through that attachment.
        attachView(this)
        pinDialog = PinDialog()
        (findCachedView(ViewIds.attendance_signature_view) as SignatureView).setSignedListener(this)
        // Overrides the ADJUST_RESIZE set in getLayoutResId, so the keyboard no longer resizes the
        // layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        UiHelper.setupRecyclerView(
            this,
            findCachedView(ViewIds.attendance_rl) as RecyclerView, true,
            true,
            R.drawable.divider_line_primary
        )
        UiHelper.setupRecyclerView(
            this,
            findCachedView(ViewIds.attendance_rv_medication_applied) as RecyclerView, true,
            true,
            R.drawable.divider_line_primary
        )
        // Tablets may rotate freely, show the large logo and lay out the home menu as a two-column
        // grid. Phones get a plain divided list instead.
        if (UiHelper.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            (findCachedView(ViewIds.login_imv_logo) as RectangleImageView).visibility = View.VISIBLE
            (findCachedView(ViewIds.attendance_mode_recycler_home) as RecyclerView).layoutManager =
                GridLayoutManagerWrapper(this, 2)
            UiHelper.loadFeatureLogo(findCachedView(ViewIds.login_imv_logo) as RectangleImageView, this@AttendanceModeActivity)
        } else {
            UiHelper.setupRecyclerView(
                this, findCachedView(ViewIds.attendance_mode_recycler_home) as RecyclerView,
                true, true,
                R.drawable.divider_line
            )
        }
        (findCachedView(ViewIds.attendance_edt_code) as CustomEditText).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                // Pressing Done on the keypad submits the PIN.
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submitPin(this@AttendanceModeActivity)
                    }
                    // Returning false leaves the event unconsumed, so the keyboard's own Done
                    // handling still runs after submitPin.
                    return false
                }
            })
        // Mode 0 is set before the layout call so the else branch builds the PIN screen.
        mode = 0
        updateLayoutForMode(null)
        (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).scaleType = ImageView.ScaleType.FIT_CENTER
        (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).imageTintList =
            ColorStateList.valueOf(Color.TRANSPARENT)
        (findCachedView(ViewIds.signature_imv_clear_time) as ImageView).setOnClickListener(
            ClickHandler(
                0,
                this
            )
        )
        (findCachedView(ViewIds.attendance_btn_submit) as CustomClickTextView).setOnClickListener(
            ClickHandler(
                1,
                this
            )
        )
        (findCachedView(ViewIds.attendance_cb_medication) as CustomCheckbox)
            .setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                // Ticking medication shows the medication-name field. The applied-children list is
                // shown only when two or more children are selected, otherwise it is hidden, as in
                // signOutReceiver.
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        (findCachedView(ViewIds.signature_edt_medication_name) as CustomEditText)
                            .visibility = View.VISIBLE
                        if (attendanceAdapter != null && !attendanceAdapter?.selectedItems.isNullOrEmpty()
                            && attendanceAdapter?.selectedItems?.size!! >= 2) {
                            setMedicationVisible(true)
                            return
                        }
                    } else {
                        (findCachedView(ViewIds.signature_edt_medication_name) as CustomEditText)
                            .visibility = View.GONE
                    }
                    setMedicationVisible(false)
                }
            })
        (findCachedView(ViewIds.signature_btn_sign_in) as CustomClickTextView).setOnClickListener(
            ClickHandler(
                2,
                this
            )
        )

        (findCachedView(ViewIds.signature_edt_estimate_pickup) as CustomEditText).setOnClickListener(
            ClickHandler(
                3,
                this
            )
        )

        (findCachedView(ViewIds.signature_edt_estimate_pickup) as CustomEditText).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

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
                    // The clear-time icon is shown only while the pickup field holds text.
                    val sourceString = s.toString()
                    if (sourceString.isEmpty()) {
                        (findCachedView(ViewIds.signature_imv_clear_time) as ImageView).visibility =
                            View.GONE
                    } else {
                        (findCachedView(ViewIds.signature_imv_clear_time) as ImageView).visibility =
                            View.VISIBLE
                    }
                }
            })
        UiHelper.loadFeatureLogo(findCachedView(ViewIds.toolbar_btn_right) as ImageButton, this)
        // Builds the home menu through the presenter's view rather than directly.
        initAttendanceHome(viewModel)
    }

    /**
     * Builds the home menu entries and passes them to showSettings. Five entries come first and
     * the waiting-list entry comes last. The staff sign-in, public responsive-person and room
     * check-in entries are added only on tablets or when the phone flag is off. That gives 9
     * entries in those cases and 6 on a phone with the flag on.
     */
    private fun initAttendanceHome(presenter: VisitorPresenter) {
        val settingList = ArrayList<SettingEntity>()

        settingList.add(
            SettingEntity(
                R.drawable.ic_attendance_visitor,
                R.string.attendance_visitor_sign_in,
                getString(R.string.attendance_visitor_sign_in)
            )
        )

        settingList.add(
            SettingEntity(
                R.drawable.ic_attendance_visitor,
                R.string.attendance_visitor_sign_out,
                getString(R.string.attendance_visitor_sign_out)
            )
        )

        settingList.add(
            SettingEntity(
                R.drawable.ic_centre_qip,
                R.string.centre_qip,
                getString(R.string.centre_qip)
            )
        )

        settingList.add(
            SettingEntity(
                R.drawable.ic_listing_check_list,
                R.string.use_document,
                getString(R.string.use_document)
            )
        )

        settingList.add(
            SettingEntity(
                R.drawable.ic_listing_curriculum,
                R.string.curriculum_program,
                getString(R.string.curriculum_program)
            )
        )

        // The screen counts as a tablet only when the inflated layout_tablet resource contains a
        // view with id layout_tablet. The same test is repeated in onConfigurationChanged,
        // showSettings and showResponsivePerson.
        val isTablet = LayoutInflater.from(this)
            .inflate(R.layout.layout_tablet, null).findViewById<View>(R.id.layout_tablet) != null
        if (isTablet || !(Prefs.preferences?.getBoolean(
                "PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", false
            ) ?: false)
        ) {
            settingList.add(
                SettingEntity(
                    R.drawable.ic_listing_check_in,
                    R.string.staff_sign_in,
                    getString(R.string.staff_sign_in)
                )
            )

            settingList.add(
                SettingEntity(
                    R.drawable.ic_public_rp,
                    R.string.public_mode_rp,
                    getString(R.string.public_mode_rp)
                )
            )

            settingList.add(
                SettingEntity(
                    R.drawable.ic_listing_room,
                    R.string.room_check_in,
                    getString(R.string.room_check_in)
                )
            )
        }

        settingList.add(
            SettingEntity(
                R.drawable.ic_attendance_waitlist,
                R.string.put_my_child_on_waiting_list,
                getString(R.string.put_my_child_on_waiting_list)
            )
        )
        // If the presenter has no attached view, nothing is shown and the menu stays empty.
        presenter.view?.showSettings(settingList)
    }

    // Reloads the shared preferences before reading a string value
    private fun readPreferenceString(key: String): String {
        // Replaces the shared Prefs.preferences and Prefs.editor, not just a local copy. Other
        // readers such as checkedInReceiver see the rebound objects afterwards. With no context,
        // both are set to null and every lookup returns an empty string.
        val context = Prefs.context
        if (context != null) {
            val sharedPreferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0)
            Prefs.preferences = sharedPreferences
            Prefs.editor = sharedPreferences.edit()
        } else {
            Prefs.editor = null
            Prefs.preferences = null
        }
        return Prefs.preferences?.getString(key, "") ?: ""
    }

    /**
     * Sends the typed PIN with the centre id for a parent lookup. PINs shorter than four
     * characters only move focus back to the field. The request body is {"parent": {"Pin": pin,
     * "CentreId": id}}, and the reply goes to LoginCallback with the entered PIN.
     */
    fun submitPin(attendanceModeActivity: AttendanceModeActivity) {
        // Any PIN submission resets the hidden staff-dialog counter.
        attendanceModeActivity.pinAttempts = 0
        val editable =
            (attendanceModeActivity.findCachedView(ViewIds.attendance_edt_code) as CustomEditText)
                .text.toString()
        if (editable.isEmpty() || ((attendanceModeActivity.findCachedView(ViewIds.attendance_edt_code) as CustomEditText)
                .text!!.length < 4)
        ) {
            (attendanceModeActivity.findCachedView(ViewIds.attendance_edt_code) as CustomEditText).requestFocus()
        } else {
            val presenter = attendanceModeActivity.viewModel
            presenter.view?.showProgress()
            val jsonObject = JsonObject()
            jsonObject.addProperty("Pin", editable)
            // The centre id is read here through readPreferenceString, which reloads the
            // preferences first. Other requests use getCentreId.
            val centreId = readPreferenceString("pref_centre_id")
            jsonObject.addProperty("CentreId", centreId)
            val jsonObj = JsonObject()
            jsonObj.add("parent", jsonObject)
            UserService().userApi.getChildByPin(jsonObj)
                .enqueue(LoginCallback(presenter, editable))
        }
    }

    /**
     * Toggles between mode 0 and mode 2. From mode 1 or 3 it also lands on 0, since any non-zero
     * mode becomes 0. With loadVisitors true, the layout is not redrawn here. The fetched regular
     * visitors go to ListAndHideConsumer and errors go to ErrorHandlerConsumer, both on the main
     * thread.
     */
    fun switchVisitorMode(loadVisitors: Boolean) {
        mode = if (mode == 0) 2 else 0
        if (loadVisitors) {
            val presenter = viewModel
            presenter.view?.showProgress()
            DataService().rxDataApi.getRegularVisitors(getCentreId(), app.session.getUserId(), getUserToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ListAndHideConsumer<Any>(presenter), ErrorHandlerConsumer<Any>(presenter))
            return
        }
        // Only the false path redraws the layout directly, for example when back is pressed from a
        // form.
        updateLayoutForMode(null)
    }

    /**
     * Handles the photo chain: request 101 is the camera capture started by takePhoto, and 6709 is
     * the crop started from it. Any cancelled or failed result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 101) {
            // Both the input and the output of the crop are the same image.jpg in the media
            // directory, so the crop overwrites the captured photo in place.
            val imageUri = Uri.fromFile(File(MediaFileHelper().getMediaDirectory(false, this)?.path,
                "image.jpg"))

            val uri = Uri.fromFile(File(MediaFileHelper().getMediaDirectory(false, this)?.path,
                "image.jpg"))

            // Starts the crop screen with a 1:1 aspect ratio and a 800 by 800 upper bound, under
            // request code 6709 so the second branch handles its result.
            Intent().run {
                this.data = imageUri
                putExtra(MediaStore.EXTRA_OUTPUT, uri)
                putExtra("aspect_x", 1)
                putExtra("aspect_y", 1)
                putExtra("max_x", 800)
                putExtra("max_y", 800)
                setClass(this@AttendanceModeActivity, CropImageActivity::class.java)
                startActivityForResult(this, 6709)
            }
        } else if (requestCode == 6709) {
            // After cropping, the cropped file's path is uploaded through SignatureUploadService,
            // and the result reaches UploadResultCallback through the receiver.
            val presenter = viewModel
            val filePath: String = Uri.fromFile(File(
                MediaFileHelper().getMediaDirectory(
                    false,
                    this,
                )?.path, "image.jpg"
            )).path!!
            presenter.view?.showProgress()
            val uploadCallback = UploadResultCallback(presenter)
            // Resets the shared cancellation flag before starting a new upload.
            FileUploadService.cancelled = false
            // The no-argument Handler binds to the calling thread's looper. Here that is the main
            // thread, so the receiver's callback runs there.
            val uploadReceiver = UploadResultReceiver(Handler())
            uploadReceiver.callback = uploadCallback
            Intent(this, SignatureUploadService::class.java).run {
                // The signature-bytes extra is set explicitly to null, so the service gets only
                // the media path.
                putExtra("intent_upload_service_sign", null as ByteArray?)
                putExtra("intent_upload_service_media_url", filePath)
                putExtra("intent_upload_service_receiver", uploadReceiver)
                startService(this)
            }
        }
    }

    /**
     * Hides the big logo in landscape and on non-tablet layouts, and shows it otherwise. This
     * follows the tablet test described in initAttendanceHome.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (findCachedView(ViewIds.login_imv_logo) as RectangleImageView).visibility =
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || LayoutInflater.from(
                    this
                ).inflate(R.layout.layout_tablet, null)
                    .findViewById<View>(R.id.layout_tablet) == null
            ) View.GONE
            else View.VISIBLE
    }

    /**
     * The toolbar title is the centre name from preferences. The left button is given the back
     * icon but stays invisible until a form mode makes it visible.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedView(ViewIds.toolbar_txt_title) as CustomTextView).text =
            readPreferenceString("pref_centre_name")
        (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).visibility = View.INVISIBLE
        (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
    }

    /**
     * Reused as the signature-upload result message: true reports the signature as recorded and
     * false reports the upload as failed. Progress is hidden in both cases.
     */
    override fun setProgressVisible(isShow: Boolean) {
        hideProgress()
        showMessageRes(if (isShow) R.string.your_signature_recorded else R.string.upload_fails)
    }

    /**
     * Decides whether the tapped child may proceed to the injury check, based on recent attendance
     * reports. With no reports, or when no rule matches, it proceeds. When a mismatch is found,
     * the signature dialog opens with a message and the report's date instead.
     */
    override fun showReports(reports: List<ReportEntity>?, childId: String, childName: String) {
        if (reports.isNullOrEmpty()) {
            loadChildInjuries(childId, childName)
            return
        }
        val buttonText = (findCachedView(ViewIds.signature_btn_sign_in) as CustomClickTextView)
            .text.toString()
        // The branch is chosen by the button's current text, which signOutReceiver and
        // updateLayoutForMode set. If the text matches neither string, the child proceeds.
        if (buttonText == getString(R.string.sign_in)) {
            // For sign-in, only reports[1] and its last attendance are examined. With a single
            // report, nothing is checked and the child proceeds.
            if (reports.size > 1) {
                val attendance = reports[1].attendances!!
                    .last()
                // Example: if reports[1] has isAttending false and its last attendance has no
                // sign-in signature, the parent is asked to confirm the absence. If that
                // attendance has a sign-out signature, the child proceeds. If it was signed in but
                // not out, the parent is asked to sign the child out for that date.
                val message = if (!reports[1].isAttending &&
                    (attendance.signatureIn.isNullOrEmpty())
                ) {
                    hideProgress()
                    String.format(
                        getString(R.string.i_confirm_my_child_was_absent),
                        reports[1].attendanceDate
                    )
                } else if (!attendance.signatureOut.isNullOrEmpty()) {
                    loadChildInjuries(childId, childName)
                    return
                } else {
                    hideProgress()
                    String.format(
                        getString(R.string.you_need_sign_out_child),
                        reports[1].attendanceDate
                    )
                }
                showSignOutDialog(message, childId, reports[1].attendanceDate!!)
                return
            }
        } else if (buttonText == getString(R.string.sign_out)) {
            // For sign-out, a missing sign-in signature on the first attendance of reports[0]
            // opens the dialog asking the parent to sign the child in for that date first.
            if (reports[0].attendances!!.first().signatureIn.isNullOrEmpty()) {
                hideProgress()
                val message = String.format(
                    getString(R.string.you_need_sign_in_child),
                    reports[0].attendanceDate
                )
                showSignOutDialog(message, childId, reports[0].attendanceDate!!)
                return
            }
        }
        loadChildInjuries(childId, childName)
    }

    /**
     * Shows the notes in a cancellable dialog whose OK button dismisses it. An empty list shows
     * nothing.
     */
    override fun showChildNotes(notes: List<BaseEntity>) {
        if (notes.isEmpty()) {
            return
        }
        val builder = AlertDialog.Builder(this)
        val notesLayout = LayoutInflater.from(this@AttendanceModeActivity)
            .inflate(R.layout.dialog_child_notes, null)
        builder.setCancelable(true)
        builder.setView(notesLayout)
        val recyclerView = notesLayout.findViewById<RecyclerView>(ViewIds.dialog_notes_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(this@AttendanceModeActivity, 1, false)
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false)
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_line))
        }
        notesLayout.findViewById<RecyclerView>(ViewIds.dialog_notes_recycler_view).adapter =
            NotesAdapter(notes)
        val alertDialog = builder.create()
        notesLayout.findViewById<CustomClickTextView>(ViewIds.dialog_notes_btn_ok)
            .setOnClickListener(DismissClickListener(alertDialog))
        alertDialog.show()
    }

    /**
     * Adds the responsive-person fragment to the tablet or phone container, commits, starts the UV
     * refresh timer with the long first delay, and then fills the home menu. Each row is
     * dispatched on the string resource id stored in the entity's res1.
     */
    override fun showSettings(items: List<SettingEntity>) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(
            if (LayoutInflater.from(this)
                    .inflate(R.layout.layout_tablet, null)
                    .findViewById<View>(R.id.layout_tablet) != null
            ) R.id.fl_responsive_person_2 else R.id.fl_responsive_person,
            responsivePersonFragment, ""
        )
        transaction.commit()
        // Passing true means the first UV refresh waits 300000 ms. The fragment is presumably
        // still loading its own data at this point.
        startRefreshTimer(true)
        (findCachedView(ViewIds.attendance_mode_recycler_home) as RecyclerView).adapter =
            ListingAdapter(this, items, object : RowActionListener {
                override fun onRowAction(`object`: Any?, view: View, userData: Int) {
                    val entity = `object` as SettingEntity
                    when (entity.res1) {
                        // Visitor sign-in fetches regular visitors before the form appears.
                        R.string.attendance_visitor_sign_in -> switchVisitorMode(true)
                        // Visitor sign-out fetches the centre's current visitors. The reply goes
                        // to CentreListCallback with the presenter.
                        R.string.attendance_visitor_sign_out -> {
                            val presenter = viewModel
                            presenter.view?.showProgress()
                            DataService().dataApi.getVisitors(getCentreId(), app.session.getUserId(), getUserToken())
                                .enqueue(CentreListCallback(presenter))
                        }
                        R.string.centre_qip -> startActivity(
                            Intent(this@AttendanceModeActivity, QIPActivity::class.java)
                        )
                        R.string.curriculum_program -> {
                            val intent = Intent(this@AttendanceModeActivity, CurriculumActivity::class.java)
                            intent.putExtra("intent_program_show_check", false)
                            intent.putExtra("intent_program_from_public_mode", true)
                            startActivity(intent)
                        }
                        // These three entries are gated behind the PIN dialog, which receives the
                        // tapped entry's string id so AttendanceAuthCallback can act on it.
                        R.string.public_mode_rp, R.string.room_check_in, R.string.staff_sign_in -> {
                            val res1 = entity.res1
                            pinDialog!!.showAttendanceDialog(
                                this@AttendanceModeActivity, res1,
                                AttendanceAuthCallback(this@AttendanceModeActivity)
                            )
                        }
                        R.string.put_my_child_on_waiting_list -> startActivity(
                            Intent(this@AttendanceModeActivity, WaitListActivity::class.java)
                        )
                        R.string.use_document -> startActivity(
                            Intent(this@AttendanceModeActivity, DocumentActivity::class.java)
                        )
                    }
                }
            })
    }

    /**
     * Refreshes UV info on whichever container holds the fragment for this layout. Nothing happens
     * if no fragment is found there.
     */
    fun showResponsivePerson() {
        (if (LayoutInflater.from(this)
                .inflate(R.layout.layout_tablet, null)
                .findViewById<View>(R.id.layout_tablet) != null
        ) {
            supportFragmentManager.findFragmentById(R.id.fl_responsive_person_2) as ResponsivePersonFragment?
        } else {
            supportFragmentManager.findFragmentById(R.id.fl_responsive_person) as ResponsivePersonFragment?
        })?.fetchUvInfo()
    }

    /**
     * Called once the signature image is uploaded, with its URL. Mode 1 builds a child check-in or
     * check-out request, mode 2 submits a new visitor sign-in, and mode 3 signs out the first
     * selected visitor. Mode 0 does nothing.
     */
    private fun onFileUploadComplete(
        url: String,
        request: String?
    ) {
        when (mode) {
            1 -> {
                // The comment is trimmed of spaces and control characters before pickup and person
                // text are appended.
                var comment =
                    (findCachedView(ViewIds.signature_edt_comment) as CustomEditText).text.toString()
                        .trim { it <= ' ' }
                // Worked example: comment "Late", pickup "15:30" and person name "Aunt" give
                // "Late. Estimated Pickup: 15:30 (Aunt)". With only the person name filled in, the
                // result is "(Aunt)".
                if (comment.isNotEmpty() && (findCachedView(ViewIds.signature_edt_estimate_pickup) as CustomEditText)
                        .text.toString().isNotEmpty()) {
                    comment += ". "
                }
                if ((findCachedView(ViewIds.signature_edt_estimate_pickup) as CustomEditText)
                        .text.toString().isNotEmpty()) {
                    comment = comment + "Estimated Pickup: " +
                        (findCachedView(ViewIds.signature_edt_estimate_pickup) as CustomEditText)
                            .text.toString()
                }
                if ((findCachedView(ViewIds.signature_edt_person_name) as CustomEditText)
                        .text.toString().isNotEmpty()) {
                    comment = if (comment.isEmpty())
                        String.format("(%s)", (findCachedView(
                            ViewIds.signature_edt_person_name
                        ) as CustomEditText).text.toString())
                    else
                        comment + String.format(" (%s)", (findCachedView(
                            ViewIds.signature_edt_person_name
                        ) as CustomEditText).text.toString())
                }
                // Sends the medicine name only when medication is ticked. Otherwise it sends the
                // literal "no", which is also what the Sunscreen field uses.
                val medicineName =
                    if ((findCachedView(ViewIds.attendance_cb_medication) as CheckBox).isChecked) {
                        (findCachedView(ViewIds.signature_edt_medication_name) as CustomEditText)
                            .text.toString()
                    } else {
                        "no"
                    }
                // Children receiving medication come from the separate list when it is visible,
                // which requires two or more selected children. Otherwise all selected children
                // are used. With medication unticked, the list is empty.
                val medicineList: List<ReportEntity> = if ((findCachedView(
                        ViewIds.attendance_cb_medication
                    ) as CheckBox).isChecked) {
                    if ((findCachedView(ViewIds.attendance_rv_medication_applied) as RecyclerView)
                            .visibility == View.VISIBLE) {
                        ((findCachedView(ViewIds.attendance_rv_medication_applied) as RecyclerView)
                            .adapter as AttendanceModeAdapter).selectedItems
                    } else {
                        attendanceAdapter!!.selectedItems
                    }
                } else {
                    ArrayList()
                }
                val presenter = viewModel
                val children: List<ReportEntity> = attendanceAdapter!!.selectedItems
                // The selected state set by signOutReceiver decides between sign-out and sign-in.
                // Every key that differs, and the wrapper name, follow this flag.
                val isSignOut = (findCachedView(ViewIds.signature_btn_sign_in) as CustomClickTextView).isSelected
                val sunscreen = (findCachedView(ViewIds.attendance_cb_sunscreen) as CustomCheckbox).isChecked
                // The slots are parent id, parent name, comment, signature URL and medicine name,
                // read back by index below. currentUser must be set, or this throws.
                val values = arrayOf(currentUser!!.parentId, currentUser!!.parentName, comment, url, medicineName)
                // Child ids are joined with commas and no spaces. For example, ids 12 and 15
                // become "12,15", and no selected children gives an empty string.
                val childIds = StringBuilder()
                var separator = ""
                for (child in children) {
                    childIds.append(separator)
                    childIds.append(child.childId)
                    separator = ","
                }
                val medicationChildIds = StringBuilder()
                var medicationSeparator = ""
                for (child in medicineList) {
                    medicationChildIds.append(medicationSeparator)
                    medicationChildIds.append(child.childId)
                    medicationSeparator = ","
                }
                val jsonObject = JsonObject()
                jsonObject.addProperty("Comments", values[2])
                jsonObject.addProperty("ChildId", childIds.toString())
                jsonObject.addProperty(if (isSignOut) "SignatureOut" else "SignatureIn", values[3])
                jsonObject.addProperty(if (isSignOut) "SignOutParentId" else "SignInParentId", values[0])
                jsonObject.addProperty(if (isSignOut) "SignOutParent" else "SignInParent", values[1])
                jsonObject.addProperty("Sunscreen", if (sunscreen) "yes" else "no")
                jsonObject.addProperty("Medication", values[4])
                jsonObject.addProperty("MedicationChildren", medicationChildIds.toString())
                val body = JsonObject()
                // The body is {"checkout": {...}} for sign-out or {"checkin": {...}} for sign-in,
                // and goes to the matching endpoint.
                body.add(if (isSignOut) "checkout" else "checkin", jsonObject)
                presenter.view?.showProgress()
                val callback = presenter.VisitorRequestCallback()
                val service = UserService()
                (if (isSignOut) service.userApi.signOutChild(body) else service.userApi.signInChild(body))
                    .enqueue(callback)
            }
            // Sends every visitor form field, the upload URL, the centre name and id, and the
            // request value passed through from showMessage2.
            2 -> {
                viewModel.submitVisitor(true,
                    request,
                    (findCachedView(ViewIds.signature_edt_name) as CustomEditText).text.toString(),
                    (findCachedView(ViewIds.signature_edt_add) as CustomEditText).text.toString(),
                    (findCachedView(ViewIds.signature_edt_company) as CustomEditText).text.toString(),
                    (findCachedView(ViewIds.signature_edt_comment) as CustomEditText).text.toString(),
                    url,
                    getCentreName(),
                    getCentreId(),
                    (findCachedView(ViewIds.signature_edt_wwc_number) as CustomEditText).text.toString()
                )
            }
            3 -> {
                // Uses the first selected visitor. An empty selection throws here.
                val user: UserEntity = visitorAdapter!!.selectedVisitors[0]
                viewModel.submitVisitor(false, "", user.id, url)
            }
        }
    }

    /**
     * Shows or hides the medication-applied label and its list together, so they never differ.
     */
    fun setMedicationVisible(isVisible: Boolean) {
        (findCachedView(ViewIds.attendance_lb_medication_applied) as CustomTextView).visibility =
            if (isVisible) View.VISIBLE else View.GONE
        (findCachedView(ViewIds.attendance_rv_medication_applied) as RecyclerView).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * An empty or null list leaves the screen unchanged. Otherwise the layout switches to visitor
     * sign-out and lists the visitors for selection.
     */
    override fun showUsers(users: List<UserEntity>?) {
        if (users.isNullOrEmpty()) {
            return
        }
        mode = 3
        updateLayoutForMode(null)
        visitorAdapter = VisitorAdapter(this, users)
        (findCachedView(ViewIds.attendance_rl) as RecyclerView).adapter = visitorAdapter
    }

    /**
     * Clears the current child selection, redrawing by reattaching the adapter, and then opens a
     * signature dialog showing the given message. Its OK listener receives the child id and the
     * report date.
     */
    fun showSignOutDialog(
        updateSignatureNote: String,
        childId: String,
        date: String
    ) {
        if (attendanceAdapter != null) {
            attendanceAdapter!!.selectedItems.clear()
            (findCachedView(ViewIds.attendance_rl) as RecyclerView).adapter = attendanceAdapter
        }
        val builder = AlertDialog.Builder(this)
        val updateLayout = LayoutInflater.from(this@AttendanceModeActivity)
            .inflate(R.layout.dialog_update_signature, null)
        builder.setCancelable(true)
        builder.setView(updateLayout)
        (updateLayout.findViewById<CustomTextView>(ViewIds.dialog_update_signature_lb_msg)).text =
            updateSignatureNote
        updateLayout.findViewById<SignatureView>(ViewIds.dialog_update_signature_sv)
            .setHint(R.string.signature)
        updateLayout.findViewById<CustomTextView>(ViewIds.dialog_update_signature_lb_title)
            .setText(R.string.signature)
        val dialog = builder.create()
        updateLayout.findViewById<CustomClickTextView>(ViewIds.dialog_update_signature_btn_ok)
            .setOnClickListener(
                SignatureConfirmListener(
                    this@AttendanceModeActivity,
                    updateLayout,
                    dialog,
                    childId,
                    date
                )
            )
        dialog.show()
    }

    override fun showVisitors(visitors: List<UserEntity>?) {
        updateLayoutForMode(visitors as ArrayList<UserEntity>?)
    }

    /**
     * Redraws the screen for the current mode. The fields shared by the sign-in form are hidden
     * first. Modes 1, 2 and 0 each set their own visibility and return. Only mode 3 reaches the
     * last line that hides the phone responsive-person container. familyUsers is used only in mode
     * 2.
     */
    fun updateLayoutForMode(familyUsers: ArrayList<UserEntity>?) {
        (findCachedView(ViewIds.signature_rl_pickup_time) as RelativeLayout).visibility = View.GONE
        (findCachedView(ViewIds.signature_lb_pickup_time) as CustomTextView).visibility = View.GONE
        (findCachedView(ViewIds.signature_edt_person_name) as CustomEditText).visibility = View.GONE
        (findCachedView(ViewIds.signature_lb_person_name) as CustomTextView).visibility = View.GONE
        (findCachedView(ViewIds.attendance_ll_sunscreen) as LinearLayout).visibility = View.GONE
        (findCachedView(ViewIds.attendance_ll_medication) as LinearLayout).visibility = View.GONE
        (findCachedView(ViewIds.signature_edt_medication_name) as CustomEditText).visibility = View.GONE
        (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).visibility = View.GONE
        setMedicationVisible(false)
        when (mode) {
            // Parent signing: sunscreen and medication are unticked, the PIN and visitor fields
            // are hidden, and the comment field and child list are shown under the "my child"
            // title.
            1 -> {
                (findCachedView(ViewIds.attendance_cb_sunscreen) as CheckBox).isChecked = false
                (findCachedView(ViewIds.attendance_cb_medication) as CheckBox).isChecked = false
                (findCachedView(ViewIds.signature_edt_medication_name) as CustomEditText)
                    .visibility = View.GONE
                setMedicationVisible(false)
                (findCachedView(ViewIds.attendance_rl_pin) as RelativeLayout).visibility =
                    View.GONE
                (findCachedView(ViewIds.signature_edt_add) as CustomEditText).visibility =
                    View.GONE
                (findCachedView(ViewIds.signature_lb_add) as CustomTextView).visibility =
                    View.GONE
                (findCachedView(ViewIds.signature_edt_name) as CustomEditText).visibility =
                    View.GONE
                (findCachedView(ViewIds.signature_lb_name) as CustomTextView).visibility =
                    View.GONE
                (findCachedView(ViewIds.signature_edt_company) as CustomEditText).visibility =
                    View.GONE
                (findCachedView(ViewIds.signature_lb_company) as CustomTextView).visibility =
                    View.GONE
                (findCachedView(ViewIds.signature_edt_comment) as CustomEditText).visibility =
                    View.VISIBLE
                (findCachedView(ViewIds.signature_edt_comment) as CustomEditText).setHint(R.string.comment)
                (findCachedView(ViewIds.signature_lb_comment) as CustomTextView).visibility =
                    View.VISIBLE
                (findCachedView(ViewIds.signature_edt_wwc_number) as CustomEditText)
                    .visibility = View.GONE
                (findCachedView(ViewIds.signature_lb_wwc_number) as CustomTextView).visibility =
                    View.GONE
                (findCachedView(ViewIds.attendance_rl) as RecyclerView).visibility = View.VISIBLE
                (findCachedView(ViewIds.attendance_rl_title) as CustomTextView).visibility =
                    View.VISIBLE
                (findCachedView(ViewIds.attendance_scroll_view) as NestedScrollView).visibility =
                    View.VISIBLE
                (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).visibility = View.VISIBLE
                (findCachedView(
                    ViewIds.signature_lb_regular_visitors
                ) as CustomTextView).visibility = View.GONE
                (findCachedView(
                    ViewIds.signature_spinner_regular_visitors
                ) as Spinner).visibility = View.GONE
                (findCachedView(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.title_attendance)
                (findCachedView(ViewIds.attendance_rl_title) as CustomTextView).setText(R.string.my_child)
                (findCachedView(
                    ViewIds.fl_responsive_person_2
                ) as FrameLayout).visibility = View.GONE
                (findCachedView(
                    ViewIds.fl_responsive_person
                ) as FrameLayout).visibility = View.GONE
                return
            }
            // Visitor sign-in. The regular-visitor spinner appears only when familyUsers has
            // entries.
            2 -> {
                busy = false
                if (!familyUsers.isNullOrEmpty()) {
                    (findCachedView(
                        ViewIds.signature_lb_regular_visitors
                    ) as CustomTextView).visibility = View.VISIBLE
                    (findCachedView(
                        ViewIds.signature_spinner_regular_visitors
                    ) as Spinner).visibility = View.VISIBLE
                    // Spinner position 0 is the "--" placeholder, so each visitor sits one place
                    // after its index. Visitors need non-null names, or this throws.
                    val familyMemberNames = ArrayList<String>()
                    familyMemberNames.add("--")
                    familyUsers.forEach {
                        familyMemberNames.add(it.name!!)
                    }
                    (findCachedView(
                        ViewIds.signature_spinner_regular_visitors
                    ) as Spinner).apply {
                        adapter?.let {}
                        adapter = ArrayAdapter(this@AttendanceModeActivity,
                            R.layout.item_spn_belvelix,
                            familyMemberNames)
                    }
                    (findCachedView(
                        ViewIds.signature_spinner_regular_visitors
                    ) as Spinner).background.setColorFilter(getColor(
                        R.color.colorPrimary
                    ),
                        PorterDuff.Mode.SRC_ATOP)
                    (findCachedView(
                        ViewIds.signature_spinner_regular_visitors
                    ) as Spinner).onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {
                                // Picking the placeholder clears the form. Picking position 2, for
                                // example, fills it from familyUsers[1].
                                if (position == 0) {
                                    (findCachedView(
                                        ViewIds.signature_edt_name
                                    ) as CustomEditText).setText("")
                                    (findCachedView(
                                        ViewIds.signature_edt_add
                                    ) as CustomEditText).setText("")
                                    (findCachedView(
                                        ViewIds.signature_edt_wwc_number
                                    ) as CustomEditText).setText("")
                                    (findCachedView(
                                        ViewIds.signature_edt_company
                                    ) as CustomEditText).setText("")
                                    (findCachedView(
                                        ViewIds.signature_edt_comment
                                    ) as CustomEditText).setText("")
                                } else {
                                    val pos = position - 1
                                    (findCachedView(
                                        ViewIds.signature_edt_name
                                    ) as CustomEditText)
                                        .setText(familyUsers[pos].name)
                                    (findCachedView(
                                        ViewIds.signature_edt_add
                                    ) as CustomEditText)
                                        .setText(familyUsers[pos].address)
                                    (findCachedView(
                                        ViewIds.signature_edt_wwc_number
                                    ) as CustomEditText)
                                        .setText(familyUsers[pos].wwcc)
                                    (findCachedView(
                                        ViewIds.signature_edt_company
                                    ) as CustomEditText)
                                        .setText(familyUsers[pos].company)
                                    (findCachedView(
                                        ViewIds.signature_edt_comment
                                    ) as CustomEditText)
                                        .setText(familyUsers[pos].reason)
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {}

                        }
                } else {
                    (findCachedView(
                        ViewIds.signature_lb_regular_visitors
                    ) as CustomTextView).visibility = View.GONE
                    (findCachedView(
                        ViewIds.signature_spinner_regular_visitors
                    ) as Spinner).visibility = View.GONE
                }
                (findCachedView(
                    ViewIds.signature_edt_name
                ) as CustomEditText).requestFocus()
                (findCachedView(
                    ViewIds.attendance_rl_pin
                ) as RelativeLayout).visibility = View.GONE
                (findCachedView(
                    ViewIds.signature_edt_add
                ) as CustomEditText).visibility = View.VISIBLE
                (findCachedView(ViewIds.signature_lb_add) as CustomTextView).visibility =
                    View.VISIBLE
                (findCachedView(
                    ViewIds.signature_edt_name
                ) as CustomEditText).visibility = View.VISIBLE
                (findCachedView(ViewIds.signature_lb_name) as CustomTextView).visibility =
                    View.VISIBLE
                (findCachedView(
                    ViewIds.signature_edt_wwc_number
                ) as CustomEditText).visibility = View.VISIBLE
                (findCachedView(
                    ViewIds.signature_lb_wwc_number
                ) as CustomTextView).visibility = View.VISIBLE
                (findCachedView(
                    ViewIds.signature_edt_comment
                ) as CustomEditText).visibility = View.VISIBLE
                (findCachedView(ViewIds.signature_lb_comment) as CustomTextView).visibility =
                    View.VISIBLE
                (findCachedView(
                    ViewIds.signature_edt_company
                ) as CustomEditText).visibility = View.VISIBLE
                (findCachedView(ViewIds.signature_lb_company) as CustomTextView).visibility =
                    View.VISIBLE
                (findCachedView(
                    ViewIds.attendance_rl
                ) as RecyclerView).visibility = View.GONE
                (findCachedView(ViewIds.attendance_rl_title) as CustomTextView).visibility =
                    View.GONE
                (findCachedView(
                    ViewIds.toolbar_btn_left
                ) as ImageButton).visibility = View.VISIBLE
                (findCachedView(ViewIds.attendance_scroll_view) as NestedScrollView).visibility =
                    View.VISIBLE
                (findCachedView(ViewIds.signature_edt_name) as CustomEditText).setText("")
                (findCachedView(ViewIds.signature_edt_add) as CustomEditText).setText("")
                (findCachedView(ViewIds.signature_edt_comment) as CustomEditText).setText("")
                (findCachedView(ViewIds.signature_edt_company) as CustomEditText).setText("")
                (findCachedView(ViewIds.signature_edt_medication_name) as CustomEditText).setText(
                    ""
                )
                (findCachedView(
                    ViewIds.attendance_signature_view
                ) as SignatureView).signaturePad.clear()
                (findCachedView(
                    ViewIds.attendance_rl_title
                ) as CustomTextView).setText(R.string.visitor)
                (findCachedView(
                    ViewIds.signature_btn_sign_in
                ) as CustomClickTextView).setText(R.string.sign_in)
                (findCachedView(ViewIds.signature_edt_comment) as CustomEditText).setHint(R.string.reason_to_visit)
                (findCachedView(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.attendance_visitor_sign_in)
                (findCachedView(ViewIds.attendance_signature_view) as SignatureView).setHint(
                    String.format(
                        Locale.US,
                        getString(R.string.signature_of),
                        getString(R.string.visitor)
                    )
                )
                (findCachedView(
                    ViewIds.fl_responsive_person_2
                ) as FrameLayout).visibility = View.GONE
                (findCachedView(
                    ViewIds.fl_responsive_person
                ) as FrameLayout).visibility = View.GONE
                // The text fields, signature pad, title and hints are reset before returning, so a
                // previous visitor's input does not carry over.
                return
            }
            // Visitor sign-out: every form field is hidden and the visitor list with a sign-out
            // button is shown. This branch does not return, so the statement after the when also
            // hides the phone responsive-person container.
            3 -> {
                busy = false
                (findCachedView(
                    ViewIds.attendance_rl_pin
                ) as RelativeLayout).visibility = View.GONE
                (findCachedView(
                    ViewIds.signature_edt_add
                ) as CustomEditText).visibility = View.GONE
                (findCachedView(ViewIds.signature_lb_add) as CustomTextView).visibility =
                    View.GONE
                (findCachedView(
                    ViewIds.signature_edt_name
                ) as CustomEditText).visibility = View.GONE
                (findCachedView(ViewIds.signature_lb_name) as CustomTextView).visibility =
                    View.GONE
                (findCachedView(
                    ViewIds.signature_edt_company
                ) as CustomEditText).visibility = View.GONE
                (findCachedView(ViewIds.signature_lb_company) as CustomTextView).visibility =
                    View.GONE
                (findCachedView(
                    ViewIds.signature_edt_wwc_number
                ) as CustomEditText).visibility = View.GONE
                (findCachedView(
                    ViewIds.signature_lb_wwc_number
                ) as CustomTextView).visibility = View.GONE
                (findCachedView(
                    ViewIds.signature_edt_comment
                ) as CustomEditText).visibility = View.GONE
                (findCachedView(ViewIds.signature_lb_comment) as CustomTextView).visibility =
                    View.GONE
                (findCachedView(ViewIds.attendance_rl) as RecyclerView).visibility =
                    View.VISIBLE
                (findCachedView(ViewIds.attendance_rl_title) as CustomTextView).visibility =
                    View.VISIBLE
                (findCachedView(
                    ViewIds.attendance_scroll_view
                ) as NestedScrollView).visibility = View.VISIBLE
                (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).visibility = View.VISIBLE
                (findCachedView(
                    ViewIds.signature_lb_regular_visitors
                ) as CustomTextView).visibility = View.GONE
                (findCachedView(
                    ViewIds.signature_spinner_regular_visitors
                ) as Spinner).visibility = View.GONE
                (findCachedView(ViewIds.attendance_rl_title) as CustomTextView).text =
                    getString(R.string.visitor)
                (findCachedView(ViewIds.signature_btn_sign_in) as CustomClickTextView).text =
                    getString(R.string.sign_out)
                (findCachedView(ViewIds.toolbar_txt_title) as CustomTextView).text =
                    getString(R.string.attendance_visitor_sign_out)
                (findCachedView(
                    ViewIds.attendance_signature_view
                ) as SignatureView).setHint(
                    String.format(
                        Locale.US,
                        getString(R.string.signature_of),
                        getString(R.string.visitor)
                    )
                )
                (findCachedView(
                    ViewIds.fl_responsive_person_2
                ) as FrameLayout).visibility = View.GONE
            }
            else -> {
                // Mode 0 and any unrecognised mode: clears all inputs and the signature, shows the
                // PIN panel, hides the form, puts the centre name back in the title, and shows
                // both responsive-person containers with a UV refresh.
                pinAttempts = 0
                busy = false
                (findCachedView(ViewIds.attendance_edt_code) as CustomEditText).setText("")
                (findCachedView(ViewIds.signature_edt_comment) as CustomEditText).setText("")
                (findCachedView(ViewIds.signature_edt_wwc_number) as CustomEditText).setText("")
                (findCachedView(ViewIds.signature_edt_person_name) as CustomEditText).setText("")
                (findCachedView(ViewIds.signature_edt_estimate_pickup) as CustomEditText).setText("")
                (findCachedView(ViewIds.signature_edt_medication_name) as CustomEditText).setText("")
                (findCachedView(ViewIds.attendance_signature_view) as SignatureView).signaturePad.clear()
                (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).visibility = View.INVISIBLE
                (findCachedView(ViewIds.attendance_rl_pin) as RelativeLayout).visibility =
                    View.VISIBLE
                (findCachedView(ViewIds.attendance_scroll_view) as NestedScrollView).visibility = View.GONE
                (findCachedView(ViewIds.toolbar_txt_title) as CustomTextView).text =
                    readPreferenceString("pref_centre_name")
                (findCachedView(ViewIds.attendance_scroll_view)
                        as NestedScrollView).scrollTo(0, 0)
                (findCachedView(ViewIds.fl_responsive_person_2)
                        as FrameLayout).visibility = View.VISIBLE
                (findCachedView(ViewIds.fl_responsive_person) as FrameLayout).visibility =
                    View.VISIBLE
                (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).visibility = View.VISIBLE
                showResponsivePerson()
                return
            }
        }

        (findCachedView(ViewIds.fl_responsive_person) as FrameLayout).visibility = View.GONE
    }

    /**
     * Starts the signature upload. The request value is passed on to onFileUploadComplete
     * unchanged.
     */
    override fun showMessage2(request: String) {
        uploadSignature(request)
    }

    override fun onSigned() {}

    /**
     * Touching the signature pad resets the hidden staff-dialog counter, so pad use cannot add
     * toward it.
     */
    override fun onClear() {
        pinAttempts = 0
    }

    override fun onStartSigning() {
        pinAttempts = 0
    }

    /**
     * Counts quick repeated calls. Each call restarts a one-second timer that zeroes the count, so
     * three calls each within one second of the previous one open the staff PIN dialog. A gap
     * longer than one second starts the count over. The count is not reset when the dialog opens,
     * so a fourth quick call opens it again.
     */
    override fun openReports() {
        pinAttempts++
        pinResetTimer?.cancel()
        pinResetTimer = null
        pinResetTimer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) { }
            override fun onFinish() {
                pinResetTimer = null
                pinAttempts = 0
            }
        }
        pinResetTimer!!.start()
        if (pinAttempts >= 3) {
            pinDialog!!.showAttendanceDialog(this,
                R.string.staff_enter_pin, AttendanceAuthCallback(this))
        }
    }

    /**
     * Opens the medication form for the tapped child report. It passes a user built from the
     * report's child id and name and the current parent's id, name and token, and marks the form
     * as coming from public mode.
     */
    override fun onRowAction(`object`: Any?, view: View, userData: Int) {
        val reportEntity = `object` as ReportEntity
        Intent(this, MedicationFormActivity::class.java).run {
            putExtra("intent_injury_child", UserEntity().apply {
                id = reportEntity.childId
                name = reportEntity.child
                parentId = currentUser?.parentId
                parentName = currentUser?.parentName
                token = currentUser?.token
            })
            putExtra("intent_program_from_public_mode", true)
            findCachedView(ViewIds.injury_detail_parental_note) as CustomEditText
            startActivity(this)
        }
    }

    /**
     * Maps the server's result string to a message and then goes back, which returns a visible
     * form to the PIN screen. An unknown or missing result shows nothing and stays on the current
     * screen.
     */
    override fun showEntity(urlEntity: BaseEntity?) {
        if (urlEntity == null) {
            return
        }
        val string = when (urlEntity.result) {
            "signed_in_already" -> R.string.attendance_already_singed_in
            "signed_out_already" -> R.string.attendance_already_singed_out
            "signed_out" -> R.string.attendance_singed_out
            "signed_in" -> R.string.attendance_singed_in
            "visitor_successfully_logged" -> when (mode) {
                2 -> R.string.attendance_visitor_signed_in
                else -> R.string.attendance_visitor_signed_out
            }
            else -> 0
        }
        if (string != 0) {
            showMessageRes(string)
            onBackPressed()
        }
    }

    /**
     * Handles the PIN lookup reply. A non-empty result code is an error shown in a dialog whose OK
     * clears the PIN field. Without one, the parent is stored and the screen switches to mode 1
     * with their children.
     */
    override fun showVisitor(visitor: UserEntity?) {
        if (visitor == null) {
            return
        }
        if (!visitor.result.isNullOrEmpty()) {
            val messageId = when (visitor.result) {
                "no_children" -> R.string.att_no_children
                "no_children_attending_today" -> R.string.att_no_children_attending
                "invalid_pin" -> R.string.invalid_pin
                else -> 0
            }
            UiHelper.showDialog(
                this, "", getString(messageId), getString(R.string.ok), "",
                DialogInterface.OnClickListener { _, _ ->
                    (findCachedView(ViewIds.attendance_edt_code) as CustomEditText).setText("")
                    (findCachedView(ViewIds.attendance_edt_code) as CustomEditText).clearFocus()
                }, null, false
            )
            return
        }
        // The mode 1 layout is drawn before currentUser is assigned. The mode 1 branch does not
        // read currentUser, so this order is acceptable.
        mode = 1
        updateLayoutForMode(null)
        currentUser = visitor
        val hint = String.format(Locale.US, getString(R.string.signature_of), visitor.parentName)
        val childIds = ArrayList<String>()
        // Every child must have a non-null id, and the children list itself must be non-null.
        for (child in visitor.children!!) {
            childIds.add(child.childId!!)
        }
        val timeInMillis = Calendar.getInstance().timeInMillis
        // Today's date is formatted as a four-digit year, month and day joined by hyphens, in the
        // US locale so the digits stay Western whatever the device language.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timeInMillis))
        val presenter = viewModel
        val api = DataService().rxDataApi
        // Builds one daily-stats request per child for today. The results go to ListResultConsumer
        // with the presenter and errors to ErrorIgnoringConsumer, with ChildNotesFilter passed
        // alongside the requests.
        val requests = childIds.map { childId ->
            api.getChildDailyStats(getCentreId(), app.session.getUserId(), getUserToken(), childId, date).toObservable()
        }
        x.a.q.e.b.p(null, requests, ChildNotesFilter, x.a.b.a, false)
            .h(io.reactivex.schedulers.Schedulers.io()).e(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .f(ListResultConsumer<Any>(presenter), ErrorIgnoringConsumer.INSTANCE, x.a.q.b.a.b, x.a.q.b.a.c)
        (findCachedView(ViewIds.attendance_signature_view) as SignatureView).setHint(hint)
        // Both lists show the same children. The true flag is used for the main selection list and
        // false for the medication-applied list.
        attendanceAdapter = AttendanceModeAdapter(this, visitor.children, true)
        (findCachedView(ViewIds.attendance_rl) as RecyclerView).adapter = attendanceAdapter
        (findCachedView(ViewIds.attendance_rv_medication_applied) as RecyclerView).adapter =
            AttendanceModeAdapter(this, visitor.children, false)
    }

    /**
     * Checks for unsigned injury reports before signing. While busy, the call only hides progress
     * and re-enables the button. busy stays set until the lookup completes.
     */
    fun loadChildInjuries(childId: String, childName: String) {
        if (busy) {
            hideProgress()
            (findCachedView(ViewIds.signature_btn_sign_in) as CustomClickTextView).isEnabled =
                true
            return
        }
        busy = true
        // On success, the selection is cleared and the adapter reattached to redraw, and the
        // sign-in button stays disabled. On failure, the button is re-enabled so the parent can
        // retry. busy is cleared in both cases.
        val callback = object : UserRequests.SimpleCallback {
            override fun onComplete(success: Boolean) {
                busy = false
                hideProgress()
                if (success) {
                    attendanceAdapter?.run {
                        selectedItems.clear()
                        (findCachedView(ViewIds.attendance_rl) as RecyclerView).adapter =
                            attendanceAdapter
                    }
                }
                (findCachedView(
                    ViewIds.signature_btn_sign_in
                ) as CustomClickTextView).isEnabled = !success
            }
        }
        // UnsignedInjuryCallback receives this callback with the child's id and name. The
        // injury-report reply is passed to it through the cast.
        val injuryCallback = UnsignedInjuryCallback(callback, this, childId, childName)
        DataService().dataApi.getChildrenInjuryReports(getCentreId(), app.session.getUserId(), getUserToken(), childId)
            .enqueue(injuryCallback as retrofit2.Callback<List<au.com.dortelio.entity.InjuryEntity>>)
    }

    /**
     * Each id is looked up with findViewById at most once while it resolves to a view. An id that
     * resolves to null is stored as null and looked up again on the next call. The cache assumes
     * the activity's content view is never replaced.
     */
    override fun findCachedView(id: Int): View? {
        if (viewsById == null) {
            viewsById = HashMap()
        }
        var view = viewsById!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewsById!![id] = view
        }
        return view
    }

    /**
     * Back only leaves a visible form (modes 1 to 3) for the PIN screen. On the PIN screen it does
     * nothing, so back never closes this activity.
     */
    override fun onBackPressed() {
        if ((findCachedView(ViewIds.attendance_scroll_view) as NestedScrollView).visibility == View.VISIBLE) {
            pinAttempts = 0
            switchVisitorMode(false)
        }
    }

    override fun onClick(view: View) {}

    /**
     * Stops the UV refresh while the screen is not in the foreground. Nulling the timer lets
     * onResume create a new one.
     */
    override fun onPause() {
        super.onPause()
        refreshTimer?.run {
            cancel()
            refreshTimer = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Photos are taken only when the result is non-empty and every requested permission was
        // granted. Any denial does nothing.
        if (grantResults.isEmpty()) return
        if (grantResults.any {
                it != PackageManager.PERMISSION_GRANTED
            }) {
            return
        }
        takePhoto()
    }

    /**
     * Deletes any previous image.jpg so the camera writes a fresh file, then opens the camera on
     * that file under request 101. The three extras ask for the front camera in the forms
     * different camera apps read.
     */
    fun takePhoto() {
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        val imagePath =
            MediaFileHelper().getMediaDirectory(false, this)?.path
        try {
            File(imagePath, "image.jpg").delete()
        } catch (e: Exception) {
            e.message
        }
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            Uri.fromFile(File(imagePath, "image.jpg"))
        )
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        startActivityForResult(intent, 101)
    }

    /**
     * Restarts the UV refresh with a one-second first delay. If a timer still exists,
     * startRefreshTimer does nothing.
     */
    override fun onResume() {
        super.onResume()
        startRefreshTimer(false)
    }

    /**
     * signOutReceiver is paired with "intent_filter_attendance" and checkedInReceiver with
     * "intent_filter_child_checked". onStop passes the same two receivers back, so both are active
     * only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        v.s.a.a.a(this@AttendanceModeActivity).b(signOutReceiver,
            IntentFilter("intent_filter_attendance"))

        v.s.a.a.a(this@AttendanceModeActivity).b(checkedInReceiver,
            IntentFilter("intent_filter_child_checked"))
    }


    override fun onStop() {
        super.onStop()
        v.s.a.a.a(this@AttendanceModeActivity).d(signOutReceiver)
        v.s.a.a.a(this@AttendanceModeActivity).d(checkedInReceiver)
    }

    /**
     * Creates a timer only when none exists, so repeated calls keep a single timer. Each tick runs
     * on a background thread and posts fetchUvInfo to the main looper, because the fragment must
     * be touched on the UI thread.
     */
    fun startRefreshTimer(isTablet: Boolean) {
        refreshTimer ?: kotlin.run {
            val handler = Handler(Looper.getMainLooper())
            refreshTimer = Timer(false)
            val timerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    handler.post { responsivePersonFragment.fetchUvInfo() }
                }
            }
            // With true, the first refresh comes after 300000 ms. With false, it comes after 1000
            // ms. Either way it then repeats every 300000 ms.
            val delay = if (isTablet) 300000 else 1000
            refreshTimer!!.scheduleAtFixedRate(timerTask, delay.toLong(), 300000L)
        }
    }

    /**
     * Finishing is routed through back, so it returns a visible form to the PIN screen and
     * otherwise does nothing.
     */
    override fun hideKeyboardAndFinish() {
        onBackPressed()
    }

    override fun getViewModelClass(): Class<VisitorPresenter> {
        return VisitorPresenter::class.java
    }

    /**
     * Uploads the current signature pad drawing. When the result arrives, the bitmap is recycled
     * and the returned URL is passed on. The result bundle must contain the URL, or the !! throws.
     */
    fun uploadSignature(request: String?) {
        val bitmap = (findCachedView(ViewIds.attendance_signature_view) as SignatureView).signaturePad.signatureBitmap
        UserRequests.uploadSignatureImage(this, bitmap, object : UploadResultReceiver.UploadCallback {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                bitmap.recycle()
                val url = resultData?.getString("intent_upload_service_media_url")
                onFileUploadComplete(url!!, request)
            }
        })
    }

    /**
     * Closes the dialog it was built with, used by the child-notes OK button.
     */
    class DismissClickListener(private val view6: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            view6.dismiss()
        }
    }

    /**
     * DEFAULT_CODE is the starting value of mode, matching the PIN-entry layout.
     */
    companion object {
        const val DEFAULT_CODE = 0
    }

}
