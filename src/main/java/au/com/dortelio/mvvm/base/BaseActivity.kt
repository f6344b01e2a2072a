/*
 * Base class for activities that sets up a retained view-model store, the shared Prefs handles,
 * the toolbar buttons and fragment navigation. onCreate runs in a fixed order: it restores or
 * creates the store, sets up the window, inflates the layout from getLayoutResId, fills Prefs,
 * then calls setupToolbar, initViews and logScreenView. Because of that order, the subclass hooks
 * can already read Prefs and the inflated views. The store is handed to the next instance across
 * configuration changes and is emptied in onStop only when the activity is finishing. View lookups
 * go through findCachedView, which keeps each found view in viewCache.
 */
package au.com.dortelio.mvvm.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.core.ViewIds
import app.base.ViewModelStore
import app.base.ViewModelStoreOwner
import app.base.adapter.BaseFragment
import app.ads.AdLoader
import app.staff.listing.ReportListingFragment
import app.session.LanguageHelper
import app.session.Prefs
import au.com.dortelio.MyApplication
import au.com.dortelio.eu.R
import au.com.dortelio.ui.report.listing.ReportListingActivity

abstract class BaseActivity : AppCompatActivity(), ViewModelStoreOwner, OnClickListener {
    var toast: Toast? = null
    lateinit var adUtil: AdLoader
    var progressDialog: Dialog? = null
    lateinit var viewModelProvider: ViewModelStore
    /**
     * viewCache stays null until the first findCachedView call creates it.
     */
    var viewCache: HashMap<Int, View?>? = null
    /**
     * This default is the text "null", and it is logged as a real screen name because
     * logScreenView skips only a Kotlin null. A subclass must set screenName before the end of
     * onCreate, for example in initViews, to log its own name.
     */
    var screenName: String = "null"
    public abstract fun getLayoutResId(): Int

    @SuppressLint("SourceLockedOrientationActivity")
    public override fun onCreate(savedInstanceState: Bundle?) {
        // After a configuration change, lastCustomNonConfigurationInstance holds the store
        // returned by onRetainCustomNonConfigurationInstance, so existing view models carry over.
        // On a fresh start an empty store is created.
        viewModelProvider = if (lastCustomNonConfigurationInstance == null) {
            ViewModelStore(null)
        } else {
            lastCustomNonConfigurationInstance as ViewModelStore
        }
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        adUtil = AdLoader(this)
        setContentView(getLayoutResId())
        // Prefs is shared static state, and the package name becomes the preferences file name.
        // Preferences are created once per process, while a new editor is taken on every onCreate.
        Prefs.context = applicationContext
        Prefs.CUSTOM_SHARED_PREFERENCES = Prefs.context!!.packageName
        if (Prefs.preferences == null)
            Prefs.preferences =
                Prefs.context!!.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        Prefs.editor = Prefs.preferences!!.edit()
        // setupToolbar runs after setContentView because it looks the toolbar buttons up in the
        // inflated layout. The base version casts both buttons to a non-null ImageButton, so a
        // layout without them fails here unless setupToolbar is overridden.
        setupToolbar()
        initViews(savedInstanceState)
        logScreenView(screenName)
    }

    public override fun getModelStore(): ViewModelStore {
        return viewModelProvider
    }

    public override fun onStop() {
        super.onStop()
        if (isFinishing) {
            // View models are cleared only when the activity is finishing. A stop for a
            // configuration change keeps them in the retained store.
            synchronized(viewModelProvider) {
                viewModelProvider.viewModels.clear()
            }
        }
    }

    /**
     * [fragmentToReplace] Fragment to show in the activity container
     * [addToBackStack] Is fragment needs to be added in backstack or skipped
     */
    fun replaceFragment(fragmentToReplace: BaseFragment, addToBackStack: Boolean) {
        // The new fragment is added on top of the old one rather than replacing it. The old
        // fragment is hidden and stays in the manager. A fragment that is already added is removed
        // first in the same transaction, so it can be added again.
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        val oldFragment = manager.findFragmentById(R.id.activity_container) as BaseFragment?

        if (fragmentToReplace.isAdded) {
            transaction.remove(fragmentToReplace)
        }

        // Add the new fragment to the container, tagged with its class name
        transaction.add(
            R.id.activity_container,
            fragmentToReplace,
            fragmentToReplace.javaClass.name
        )
        if (addToBackStack)
            transaction.addToBackStack(null)

        oldFragment?.let {
            // A ReportListingFragment also receives onVisibilityChanged(false) before it is
            // hidden.
            if (it is ReportListingFragment)
                it.onVisibilityChanged(false)
            transaction.hide(it)
        }
        try {
            transaction.commit()
        } catch (exp: Exception) {
        }
    }

    /**
     * Flag 1 (POP_BACK_STACK_INCLUSIVE) with a null name clears the whole back stack, while flag 0
     * pops only the top entry. Nothing is popped once state is saved. With an empty back stack the
     * activity finishes instead.
     */
    fun popFragment(addWithDoubleBack: Boolean) {
        if (supportFragmentManager.backStackEntryCount > 0
        ) {
            if (!supportFragmentManager.isStateSaved) {
                if (addWithDoubleBack)
                    supportFragmentManager.popBackStack(
                            null, 1
                    )
                else
                    supportFragmentManager.popBackStack(
                        null, 0
                    )
            }
        } else
            finish()
    }

    open fun hideKeyboardAndFinish() {
        // The keyboard is hidden through the focused view's window token only when a view has
        // focus. The activity finishes either way.
        if (currentFocus != null) {
            val inputMethodManager: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        finish()
    }

    override fun onClick(view: View) {}
    open fun setupToolbar() {
        (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).setOnClickListener(
            ToolbarClickListener(
                0,
                this
            )
        )

        val ivReports = findCachedView(ViewIds.toolbar_btn_right) as ImageButton

        ivReports.setOnClickListener(
            ToolbarClickListener(
                1,
                this
            )
        )
    }

    open fun initViews(savedInstanceState: Bundle?) {}
    open fun openReports() {
        // This is the same tablet check used by the push handler. On tablets the report list
        // becomes a back-stacked fragment in activity_container; otherwise ReportListingActivity
        // is started.
        if (LayoutInflater.from(this@BaseActivity).inflate(R.layout.layout_tablet, null)
                .findViewById<View>(R.id.layout_tablet) != null
        ) {
            val fragment =
                ReportListingFragment.newInstance(false)
            replaceFragment(fragment, true)
        } else {
            val intent = Intent(this@BaseActivity, ReportListingActivity::class.java)
                .apply {
                    putExtra("intent_select_task_from_login", false)
                }
            startActivity(intent)
        }
    }

    open fun onAfterSetup() {}
    fun logScreenView(screenName: String?) {
        val myApplication = application as MyApplication
        if (screenName != null) {
            myApplication.analytics.setCurrentScreen(this, screenName, null)
        }
    }

    fun showMessage(message: String) {
        // The previous toast is cancelled first, so rapid calls replace the message instead of
        // queuing behind it.
        if (toast != null) {
            toast!!.cancel()
            toast = null
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast!!.setGravity(Gravity.CENTER, 0, 0)
        toast!!.show()
    }

    fun showMessageRes(messageResId: Int) {
        showMessage(getString(messageResId))
    }

    open fun hideProgress() {
        try {
            progressDialog!!.dismiss()
        } catch (exp: Exception) {
        }
    }

    open fun showProgress() {
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        // The dialog cannot be cancelled by the user, so it stays until hideProgress runs.
        if (progressDialog == null || !progressDialog!!.isShowing) {
            progressDialog = Dialog(this)
            progressDialog!!.setTitle("")
            progressDialog!!.setCancelable(false)
            progressDialog!!.addContentView(
                ProgressBar(this),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            progressDialog?.show()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Every resource lookup in this activity goes through the context returned by wrapContext.
        super.attachBaseContext(LanguageHelper().wrapContext(newBase))
    }

    /**
     * [i] view id
     * @return view
     */
    open fun findCachedView(i: Int): View? {
        // A null entry counts as a miss. An id absent from the layout therefore calls findViewById
        // on every call, while a found view is kept for the activity's lifetime.
        if (viewCache == null) viewCache =
            HashMap()
        val view = viewCache!![i]
        return if (view == null) {
            val findViewById = findViewById<View>(i)
            viewCache!![i] = findViewById
            findViewById
        } else view
    }

    fun loadAdsIfEnabled() {
        // Ads show unless PREF_CONFIG_FEATURE_ADS_OFF is true. When preferences are not loaded,
        // the flag counts as false. This relies on adUtil, which is set in onCreate.
        if (!(Prefs.preferences?.getBoolean("PREF_CONFIG_FEATURE_ADS_OFF", false) ?: false))
            adUtil.ad.show()
    }

    class ToolbarClickListener(private val index: Int, private val activity: BaseActivity) :
        OnClickListener {

        override fun onClick(v: View?) {
            // Index 0 is the left toolbar button and 1 the right one, matching the values passed
            // in setupToolbar.
            when (index) {
                0 -> activity.hideKeyboardAndFinish()
                1 -> activity.openReports()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * The returned store becomes lastCustomNonConfigurationInstance in the next instance's
     * onCreate.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any = viewModelProvider
}
