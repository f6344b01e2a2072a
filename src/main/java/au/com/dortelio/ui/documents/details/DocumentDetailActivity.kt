/*
 * Shows one document in a WebView and lets the user acknowledge it, give feedback, open it in a
 * browser or print it. The document arrives either as a parcelable extra or, when a program id is
 * passed, from a centre-policies request whose callbacks are built on the view model. Both paths
 * then run bindHeader before setupWebView, and showSetting is the SettingView entry that does the
 * same binding for a fetched setting. The toolbar and action buttons are handled by
 * DocumentDetailClickListener, which reads this activity's public fields. An acknowledgement
 * reaches showSaveResult, and a finished question screen reaches onActivityResult; both hide the
 * acknowledge button.
 */
package au.com.dortelio.ui.documents.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.network.DataService
import app.session.Prefs
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.settings.presenter.SettingErrorCallback
import app.settings.presenter.SettingListCallback
import app.settings.presenter.SettingPresenter
import app.settings.presenter.SettingView
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.feedback.FeedbackActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_document_detail.*

class DocumentDetailActivity : BaseViewModelActivity<SettingView, SettingPresenter>(), SettingView {
    // Set either from the intent or in showSetting; bindHeader, setupWebView, openReports and the
    // click listener all read it, and reading it before it is set throws.
    lateinit var mDocument: SettingEntity

    // Context handed to attachBaseContext, used to look up the print service
    var attachedContext: Context? = null

    // Hides the progress indicator that initViews shows, once a page load finishes.
    private val pageClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            hideProgress()
        }
    }

    override fun getLayoutResId() = R.layout.activity_document_detail

    // Read from the intent, default 0. The value 1 hides the acknowledge and feedback buttons in
    // bindHeader, and any non-zero value makes openReports send feedback type 3 and the listener
    // acknowledge as staff.
    var documentStaff: Int = 0

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        attachView(this)
        showProgress()

        val programId = intent.getStringExtra("intent_curriculum_program_id")
        documentStaff = intent.getIntExtra("intent_document_staff", 0)

        // An empty id counts as missing; the document is then expected as a parcelable, and if
        // that extra is also absent nothing is bound and the progress indicator stays up.
        if (programId == null || programId.isEmpty()) {
            val setting = intent.getParcelableExtra<SettingEntity>("intent_program_detail")
            if (setting != null) {
                mDocument = setting
                bindHeader()
                setupWebView()
            }
            return
        } else {
            // The request runs on the io scheduler and is observed on the main thread, so its
            // callbacks can touch views.
            val callback = SettingListCallback<Any>(viewModel)
            DataService().rxDataApi.getCentrePolicies(getCentreId(), programId, app.session.getUserId(),
                    getUserToken()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback, SettingErrorCallback<Any>(viewModel))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        // The cast throws if the document field is null.
        var url = mDocument.document as String
        // PDFs are shown through the Google Docs viewer
        if (url.endsWith(".pdf")) {
            url = String.format("https://docs.google.com/gview?embedded=true&url=%s", Uri.encode(url))
        }
        val wv = document_detail_wv
        wv.webViewClient = pageClient
        wv.webChromeClient = WebChromeClient()
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        wv.settings.javaScriptEnabled = true
        wv.settings.loadWithOverviewMode = true
        wv.settings.useWideViewPort = true
        wv.settings.setSupportZoom(true)
        wv.settings.builtInZoomControls = true
        wv.settings.userAgentString = "Chrome/43.0.2357.65 Mobile"

        wv.loadUrl(url)

        // Listeners are attached only once a document is bound, so a click can never reach the
        // listener while mDocument is unset.
        toolbar_btn_filter.setOnClickListener(DocumentDetailClickListener(0, this@DocumentDetailActivity))
        document_detail_btn_open_browser.setOnClickListener(DocumentDetailClickListener(1, this@DocumentDetailActivity))
        document_detail_btn_print.setOnClickListener(DocumentDetailClickListener(2, this@DocumentDetailActivity))
    }

    fun bindHeader() {
        toolbar_txt_title.text = mDocument.title
        toolbar_btn_filter.visibility = View.VISIBLE
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_feedback)
        toolbar_btn_filter.setImageResource(R.drawable.ic_action_check)

        // The staff view returns before the track check, so staff never see the acknowledge or
        // feedback buttons.
        if (documentStaff == 1) {
            toolbar_btn_filter.visibility = View.GONE
            toolbar_btn_right.visibility = View.GONE
            return
        }

        // The acknowledge button is hidden as soon as any track entry has the current user as
        // staffId or userId; the loop stops at the first match.
        if (mDocument.track != null) {
            for (i in mDocument.track!!) {
                if (i.staffId == app.session.getUserId() || i.userId == app.session.getUserId()) {
                    toolbar_btn_filter.visibility = View.GONE
                    break
                }
            }
        }
    }

    override fun openReports() {
        val docId = mDocument.docId
        val isStaff = if (documentStaff != 0) 3 else 2

        val feedbackIntent = Intent(this, FeedbackActivity::class.java)
        feedbackIntent.putExtra("intent_curriculum_program_id", docId)
        feedbackIntent.putExtra("intent_feedback_type", isStaff)
        startActivity(feedbackIntent)
    }

    override fun getViewModelClass() = SettingPresenter::class.java

    override fun showSetting(setting: SettingEntity?) {
        if (setting != null) {
            mDocument = setting
            bindHeader()
            setupWebView()
        }
    }

    // The acknowledge button is hidden here, and the caller gets RESULT_OK with a UserEntity whose
    // staffId is the stored user id, or "" if none is stored.
    override fun showSaveResult(result: Boolean) {
        toolbar_btn_filter.visibility = View.GONE
        showMessageRes(R.string.document_acknowledged)

        val entity = UserEntity()
        entity.staffId = Prefs.getString("pref_user_id", "")

        val data = Intent()
        data.putExtra("intent_program_detail", entity)
        setResult(Activity.RESULT_OK, data)
    }

    // Stores the base context before anything can click Print, since the listener's print branch
    // looks up the print service through it.
    override fun attachBaseContext(base: Context) {
        attachedContext = base
        super.attachBaseContext(base)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1111 is the request code the listener uses when it starts the question screen; an OK
        // result there also counts as acknowledged.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            toolbar_btn_filter.visibility = View.GONE
        }
    }
}
