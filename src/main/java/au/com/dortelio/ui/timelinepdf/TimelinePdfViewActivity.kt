/*
 * Shows a remote PDF in a WebView through the Google Docs embedded viewer, and lets the user save
 * the file or open it in a custom tab. initViews reads the PDF address from the intent into
 * pdfUrl, which the click handlers and downloadPdf use afterwards. The download button checks the
 * storage permission first; if a prompt is needed, its answer comes back through
 * onRequestPermissionsResult, which starts downloadPdf once every permission is granted.
 * downloadPdf copies the file into a new MediaStore entry on an IO thread and reports the outcome
 * in a toast on the main thread.
 */
package au.com.dortelio.ui.timelinepdf

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.session.MediaFileHelper
import app.session.NavigationHolder.NavigationHelper
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat

class TimelinePdfViewActivity : BaseActivity() {

    private var pdfUrl: String = ""

    private val webClient = PdfWebViewClient()

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews(savedInstanceState: Bundle?) {
        // The extra must be present, because the cast to a non-null String fails when
        // getStringExtra returns null.
        pdfUrl = intent.getStringExtra("intent_web_url") as String
        // The WebView loads the viewer page with pdfUrl appended as its url parameter, not the PDF
        // itself; the browser button and the download both use pdfUrl directly.
        val url =
            String.format("https://docs.google.com/gview?embedded=true&url=%s", pdfUrl)
        hideProgress()
        val wv = findViewById<WebView>(R.id.pdf_view_wv)
        wv.webViewClient = webClient
        wv.webChromeClient = WebChromeClient()
        wv.setLayerType(
            View.LAYER_TYPE_SOFTWARE,
            null
        )
        // JavaScript is needed because the viewer page renders the PDF; overview mode with a wide
        // viewport fits the page to the screen, and built-in zoom lets the user scale it.
        wv.settings.javaScriptEnabled = true
        wv.settings.loadWithOverviewMode = true
        wv.settings.useWideViewPort = true
        wv.settings.setSupportZoom(true)
        wv.settings.builtInZoomControls = true
        wv.settings.userAgentString = "Chrome/43.0.2357.65 Mobile"
        wv.loadUrl(url)
        findViewById<ImageButton>(R.id.toolbar_btn_right).setOnClickListener(
            PdfClickHandler(
                MODE_DOWNLOAD,
                this
            )
        )
        findViewById<FloatingActionButton>(R.id.pdf_view_btn_open_browser).setOnClickListener(
            PdfClickHandler(
                MODE_OPEN_BROWSER,
                this
            )
        )
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<ImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_download)
        val title = intent.getStringExtra("intent_web_title")
        findViewById<CustomTextView>(R.id.toolbar_txt_title).text = title
    }

    override fun getLayoutResId(): Int = R.layout.activity_pdf_view

    /**
     * Reloads the same address whenever a load finishes with an empty page title, so the viewer is
     * retried until it yields a titled page; only then is showProgress called.
     */
    inner class PdfWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // The embedded viewer sometimes finishes with a blank page; load it again
            if (view.title.equals("")) view.loadUrl(url) else showProgress()
        }
    }

    /**
     * Both branches cast target to TimelinePdfViewActivity, so any other target throws a
     * ClassCastException on click; a mode with no matching branch does nothing.
     */
    private class PdfClickHandler(private val mode: Int, private val target: Any) :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (mode) {
                MODE_DOWNLOAD -> {
                    val activity = target as TimelinePdfViewActivity
                    // If WRITE_EXTERNAL_STORAGE is not granted, the system prompt is shown and its
                    // answer arrives in onRequestPermissionsResult; otherwise the download starts
                    // at once.
                    val requiredPermissions =
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    val haveRequiredPermissions =
                        requiredPermissions.all {
                            ContextCompat.checkSelfPermission(
                                activity,
                                it
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                    if (!haveRequiredPermissions) activity.requestPermissions(
                        requiredPermissions,
                        REQUEST_CODE_DOWNLOAD_PDF
                    ) else activity.downloadPdf()
                }
                MODE_OPEN_BROWSER -> {
                    val activity = target as TimelinePdfViewActivity
                    NavigationHelper.openInCustomTab(
                        activity,
                        activity.pdfUrl
                    )
                }
            }
        }
    }

    private fun downloadPdf() {
        hideProgress()
        Observable.fromCallable {
            val pixel = DecimalFormat("#.##")
            if (pdfUrl.isNotEmpty()) {
                // A new name is built for each download from the app name and the current
                // milliseconds; for example, an app name of Demo and a clock of 1234 give
                // Demo_1234.pdf.
                val filename = "${getString(R.string.app_name)}_${System.currentTimeMillis()}.pdf"

                val collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
                val mediaDirectory =
                    MediaFileHelper().getMediaDirectory(true, this@TimelinePdfViewActivity)

                val values = ContentValues().apply {
                    put(MediaStore.Files.FileColumns.TITLE, filename)
                    put(MediaStore.Files.FileColumns.DISPLAY_NAME, filename)
                    put(MediaStore.Files.FileColumns.MIME_TYPE, "application/pdf")
                    // From Android 10 (Q) the entry is placed in the shared Downloads folder by
                    // RELATIVE_PATH; older releases write the full path under the helper's media
                    // directory to the DATA column instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(
                            MediaStore.Files.FileColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_DOWNLOADS
                        )
                    } else {
                        put(MediaStore.MediaColumns.DATA, "$mediaDirectory/$filename")
                    }
                }

                // Declared outside the try so that the catch block can still reach a row that
                // insert created before a later step failed; it stays null if insert itself
                // throws.
                var uri : Uri? = null
                // Yields true only after the whole response has been copied; a null URI or output
                // stream yields false without opening a connection.
                return@fromCallable try {
                    uri = contentResolver.insert(collection,values)
                    val outputStream = uri?.let { contentResolver.openOutputStream(it) }
                    if (outputStream != null) {
                        val url = URL(pdfUrl)
                        val connection = url.openConnection() as HttpURLConnection
                        connection.readTimeout = 5000
                        connection.connectTimeout = 30000

                        val iStream = connection.inputStream
                        val inputstream: InputStream = BufferedInputStream(iStream, 1024 * 5)
                        var len = 0
                        val buffer = ByteArray(1024 * 5)

                        // Copies chunks of up to 5120 bytes until read returns -1; for example, a
                        // 12000-byte file may arrive as 5120, 5120 and 1760 bytes, and each is
                        // written with its real length len.
                        while ((inputstream.read(buffer).also { len = it }) != -1) {
                            outputStream.write(buffer, 0, len)
                        }
                        inputstream.close()
                        outputStream.flush()
                        outputStream.close()
                        true
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    uri?.let { orphanUri ->
                        // Don't leave an orphan entry in the MediaStore
                        contentResolver.delete(orphanUri, null, null)
                    }
                    false
                }
            }
            // Reached only when pdfUrl is empty, because the branch above always returns.
            false
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { result: Boolean ->
                showProgress()
                // Any false result shows the booking_error text, whether it came from an empty
                // address, a missing stream or an exception.
                Toast.makeText(
                    this@TimelinePdfViewActivity,
                    getString(if (result) R.string.msg_media_is_saved else R.string.booking_error),
                    Toast.LENGTH_LONG
                ).show()
            }.let { CompositeDisposable().add(it) }
    }

    /**
     * The request code is not compared; an empty result array does nothing, and the download
     * starts only when every returned entry is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            val haveRequiredPermissions =
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (haveRequiredPermissions)
                downloadPdf()
        }
    }

    companion object {
        private const val MODE_DOWNLOAD = 0x00
        private const val MODE_OPEN_BROWSER = 0x01
        private const val REQUEST_CODE_DOWNLOAD_PDF = 0x00
    }
}
