/*
 * Shows a web page named in the intent extras inside a WebView, with a title, a back or menu icon,
 * an optional feedback button and an optional print button. initViews reads the extras, reloads
 * the shared preferences held in Prefs to get the user type, picks the right-hand toolbar button,
 * then configures the WebView and loads the URL. pageClient hides the progress indicator shown
 * before loading. Back moves through the WebView history before it leaves the screen. openReports
 * opens FeedbackActivity with customProgramId.
 */
package au.com.dortelio.ui.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.feedback.FeedbackActivity;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.session.Prefs;

import java.util.Arrays;
import java.util.HashMap;

public final class WebViewActivity extends BaseActivity {

    /**
     * Read from the intent in initViews; it decides whether the feedback button appears and is
     * passed on by openReports.
     */
    public String customProgramId;
    /**
     * Set in attachBaseContext, which runs before initViews; the print handler uses it to get the
     * PrintManager.
     */
    public Context baseContext;
    public HashMap viewCache;
    /**
     * 是否有菜单
     */
    public boolean hasMenu;

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity's own back behaviour runs only once no
        // earlier page is left.
        if (((WebView) this.findCachedView(R.id.web_view_wv)).canGoBack()) {
            ((WebView) this.findCachedView(R.id.web_view_wv)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews(Bundle bundle) {
        // A null or empty URL skips all WebView setup, and then the print button never appears.
        String stringExtra = getIntent().getStringExtra("intent_web_url");
        String title = getIntent().getStringExtra("intent_web_title");
        boolean booleanExtra = getIntent().getBooleanExtra("intent_web_print", false);
        this.hasMenu = getIntent().getBooleanExtra("intent_have_menu", false);
        this.customProgramId = getIntent().getStringExtra("intent_web_custom_program");

        CustomTextView customTextView = (CustomTextView) this.findCachedView(R.id.toolbar_txt_title);
        customTextView.setText(title);
        ((ImageButton) this.findCachedView(R.id.toolbar_btn_left)).setImageResource(this.hasMenu ?
                R.drawable.ic_action_menu :
                R.drawable.ic_action_back);
        //读取用户类型，必要时重新打开偏好设置
        String userType = "";
        // Prefs.preferences and Prefs.editor are replaced on every call. When Prefs.context is
        // null, both become null and userType stays "".
        Context prefsContext = Prefs.context;
        if (prefsContext != null) {
            SharedPreferences sharedPreferences = prefsContext.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            String string = preferences.getString("pref_user_type", "");
            if (string != null) {
                userType = string;
            }
        }
        // The right button gets the feedback icon only when userType is empty or passes the
        // z.s.f.d check against "parent", and customProgramId is non-empty. A null or empty id, or
        // any other user type, hides it.
        if (userType.length() == 0 || z.s.f.d(userType, "parent", true)) {
            if (this.customProgramId != null) {
                String str = this.customProgramId;
                if (str.length() == 0) {
                    ImageButton imageButton = (ImageButton) this.findCachedView(R.id.toolbar_btn_right);
                    imageButton.setVisibility(View.GONE);
                } else {
                    ((ImageButton) this.findCachedView(R.id.toolbar_btn_right)).setImageResource(R.drawable.ic_action_feedback);
                }
            } else {
                ImageButton imageButton2 = (ImageButton) this.findCachedView(R.id.toolbar_btn_right);
                imageButton2.setVisibility(View.GONE);
            }
        } else {
            ImageButton imageButton3 = (ImageButton) this.findCachedView(R.id.toolbar_btn_right);
            imageButton3.setVisibility(View.GONE);
        }
        if (stringExtra != null && stringExtra.length() != 0) {
            // Shown before loading; pageClient.onPageFinished hides it again.
            showProgress();
            String[] strArr = {stringExtra};
            // When the z.s.f.c check on ".pdf" passes, the URL is placed into the %s of the format
            // string. Arrays.copyOf only supplies the varargs array.
            if (z.s.f.c(stringExtra, ".pdf", false, 2)) {
                String str2 = "http://docs.google.com/gview?embedded=true&url=%s";
                Object[] copyOf = Arrays.copyOf(strArr, 1);
                stringExtra = String.format(str2, copyOf);
            }
            WebView webView = (WebView) this.findCachedView(R.id.web_view_wv);
            WebSettings settings = webView.getSettings();
            // DOM storage and JavaScript are enabled before loadUrl so that the first page load
            // already uses them.
            settings.setDomStorageEnabled(true);
            WebView webView2 = (WebView) this.findCachedView(R.id.web_view_wv);
            WebSettings settings2 = webView2.getSettings();
            settings2.setJavaScriptEnabled(true);
            WebView webView3 = (WebView) this.findCachedView(R.id.web_view_wv);
            WebSettings settings3 = webView3.getSettings();
            settings3.setLoadWithOverviewMode(true);
            WebView webView4 = (WebView) this.findCachedView(R.id.web_view_wv);
            WebSettings settings4 = webView4.getSettings();
            settings4.setUseWideViewPort(true);
            WebView webView5 = (WebView) this.findCachedView(R.id.web_view_wv);
            webView5.getSettings().setSupportZoom(true);
            WebView webView6 = (WebView) this.findCachedView(R.id.web_view_wv);
            // pageClient is a field initializer, so it already exists when initViews runs.
            webView6.setWebViewClient(this.pageClient);
            WebView webView7 = (WebView) this.findCachedView(R.id.web_view_wv);
            webView7.setWebChromeClient(new WebChromeClient());
            ((WebView) this.findCachedView(R.id.web_view_wv)).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ((WebView) this.findCachedView(R.id.web_view_wv)).loadUrl(stringExtra);
            // The print button appears only when intent_web_print is true and a URL was loaded.
            if (booleanExtra) {
                FloatingActionButton floatingActionButton = (FloatingActionButton) this.findCachedView(R.id.web_btn_print);
                floatingActionButton.setVisibility(View.VISIBLE);
                ((FloatingActionButton) this.findCachedView(R.id.web_btn_print)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Context context = WebViewActivity.this.baseContext;
                        // "print" is the PrintManager service name. If baseContext is null, an
                        // adapter is still created but nothing is printed.
                        PrintManager printManager = (PrintManager) (context != null ?
                                context.getSystemService("print") : null);
                        WebView webView = (WebView) WebViewActivity.this.findCachedView(R.id.web_view_wv);
                        String str = title;
                        // The page title is used as the document name for the adapter and as the
                        // print job name.
                        PrintDocumentAdapter createPrintDocumentAdapter = webView.createPrintDocumentAdapter(str);
                        if (printManager != null) {
                            printManager.print(title, createPrintDocumentAdapter, new PrintAttributes.Builder().build());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void hideKeyboardAndFinish() {
        boolean hasMenu = this.hasMenu;
        this.finish();
    }

    @Override
    public void attachBaseContext(Context context) {
        // Stored before delegating, so the context captured is the one given to this activity.
        this.baseContext = context;
        super.attachBaseContext(context);
    }

    @Override
    public void openReports() {
        // customProgramId is passed as given, so it can be null when the feedback action fires
        // without one.
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("intent_curriculum_program_id", this.customProgramId);
        startActivity(intent);
    }

    public final WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String str) {
            hideProgress();
        }
    };

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        // web_view_wv, web_btn_print and the toolbar views must all exist in this layout.
        return R.layout.activity_web;
    }
}
