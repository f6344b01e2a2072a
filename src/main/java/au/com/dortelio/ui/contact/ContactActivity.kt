/*
 * Shows a single fixed web page in a WebView under a toolbar with a back arrow and a hidden right
 * button.
 */
package au.com.dortelio.ui.contact

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView

/**
 * The provider's contact page, opened from the settings list next to its legal pages.
 */
class ContactActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_contact

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        // INVISIBLE rather than GONE, so the button keeps its space in the layout but cannot be
        // seen or tapped.
        findViewById<ImageButton>(R.id.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.contact_us)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val webView = findViewById<WebView>(R.id.contact_wv)
        // A plain WebViewClient keeps links opened from the page inside this WebView instead of
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl("https://www.provider.example/contact.html")
    }
}
