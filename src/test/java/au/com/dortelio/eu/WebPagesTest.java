/*
 * Covers HelpfulWebsiteActivity, WebViewActivity and ContactActivity, reusing the static helpers
 * of DocumentsTest to find and click rows by their text. Robolectric's WebView loads nothing, so
 * the tests read the last URL it was asked to load and call the page's WebViewClient callbacks
 * themselves.
 */
package au.com.dortelio.eu;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;

import app.core.ViewIds;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.contact.ContactActivity;
import au.com.dortelio.ui.helpfulwebsite.HelpfulWebsiteActivity;

import static au.com.dortelio.eu.DocumentsTest.clickRow;
import static au.com.dortelio.eu.DocumentsTest.root;
import static au.com.dortelio.eu.DocumentsTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Helpful websites, the in-app web page and contacting the centre.
 */
public class WebPagesTest extends CentreTest {

    @Test
    public void aParentOpensOneOfTheCentresHelpfulWebsites() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        HelpfulWebsiteActivity websites = start(HelpfulWebsiteActivity.class, new Intent());
        // Waiting for one listed name shows the list has arrived before another row is clicked.
        awaitUntil(() -> viewWithText(root(websites), "Kids Health") != null);
        clickRow(websites, "Raising Children Network");

        // The click's intent is recorded, not launched. Its data string is the address the site
        // opens at.
        Intent opened = Shadows.shadowOf(websites).getNextStartedActivity();
        assertEquals("https://raisingchildren.example/", opened.getDataString());
    }

    @Test
    public void aPortalPageLoadsUnderItsTitleAndOffersPrinting() {
        WebViewActivity page = start(WebViewActivity.class, new Intent()
                .putExtra("intent_web_url", "https://portal.example/statements/2026-11")
                .putExtra("intent_web_title", "Statement")
                .putExtra("intent_web_print", true));

        WebView web = page.findViewById(R.id.web_view_wv);
        assertEquals("https://portal.example/statements/2026-11", Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue("shown while the page loads", page.getProgressDialog().isShowing());
        // The progress dialog is hidden only when the client hears the page has finished. Since
        // nothing really loads, the test makes that call itself.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "https://portal.example/statements/2026-11");
        assertFalse("hidden once it has loaded", page.getProgressDialog().isShowing());
        assertEquals("Statement", ((TextView) page.findViewById(ViewIds.toolbar_txt_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_btn_print).getVisibility());
        // performClick returns true only when a click listener is set on the print button.
        assertTrue(page.findViewById(R.id.web_btn_print).performClick());
    }

    @Test
    public void theCcsCalculatorOffersNoPrinting() {
        WebViewActivity page = start(WebViewActivity.class, new Intent()
                .putExtra("intent_web_url", "https://app.portal.example/app/subsidy-calculator.aspx")
                .putExtra("intent_web_title", "CCS calculator")
                .putExtra("intent_web_custom_program", "")
                .putExtra("intent_web_print", false));
        // With intent_web_print false (and an empty intent_web_custom_program), the print button
        // is GONE rather than only invisible, so it takes no space.
        assertEquals(View.GONE, page.findViewById(R.id.web_btn_print).getVisibility());
    }

    @Test
    public void theContactPageLoads() {
        ContactActivity contact = start(ContactActivity.class, new Intent());
        // Only the end of the URL is checked, so the page's location before contact.html can
        // differ.
        assertTrue(Shadows.shadowOf((WebView) contact.findViewById(R.id.contact_wv)).getLastLoadedUrl().endsWith("/contact.html"));
    }
}
