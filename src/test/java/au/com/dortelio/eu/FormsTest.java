/*
 * Drives the parent's form screens from start to finish. Each test signs the parent in, opens the
 * consent form from the forms list, fills its text and radio answers and presses the toolbar's
 * right button. It then checks what the test server stored under formsubmissions, which toast was
 * shown, and whether the screen finished. openConsentForm is the shared entry path and must run
 * first, since every later lookup of a field is made on the screen it returns. The three tests
 * cover a full send, a send with the server stopped, and a send with the required radio left
 * unchosen.
 */
package au.com.dortelio.eu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import au.com.dortelio.ui.forms.details.FormDetailsActivity;
import au.com.dortelio.ui.forms.list.FormListActivity;

import static au.com.dortelio.eu.DocumentsTest.clickRow;
import static au.com.dortelio.eu.DocumentsTest.root;
import static au.com.dortelio.eu.DocumentsTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The forms list and filling in and sending a form.
 */
public class FormsTest extends CentreTest {

    /**
     * Waits for the list row before clicking it. It then checks that the click asked for the
     * details screen and starts that screen from the very intent it produced, so the form the row
     * points at is carried over. Waiting for the starred field label makes sure the form's
     * elements exist before callers look them up by id.
     */
    private FormDetailsActivity openConsentForm() throws InterruptedException {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        FormListActivity list = start(FormListActivity.class, new Intent());
        awaitUntil(() -> viewWithText(root(list), "Excursion Consent") != null);
        clickRow(list, "Excursion Consent");
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(FormDetailsActivity.class.getName(), opened.getComponent().getClassName());
        FormDetailsActivity form = start(FormDetailsActivity.class, opened);
        awaitUntil(() -> viewWithText(root(form), "Emergency contact *") != null);
        return form;
    }

    @Test
    public void aParentFillsInAndSendsAForm() throws Exception {
        FormDetailsActivity form = openConsentForm();
        ((EditText) form.findViewById(R.id.item_form_element_edt)).setText("Tom Harper 0400999888");
        RadioGroup options = form.findViewById(R.id.item_form_element_rg);
        ((RadioButton) options.getChildAt(0)).setChecked(true);
        // The send is handed to a started service, which the test must run itself before the
        // screen can finish; without runStartedServices the wait on isFinishing would not end.
        form.findViewById(ViewIds.toolbar_btn_right).performClick();
        runStartedServices();
        awaitUntil(form::isFinishing);

        // Reads the first stored submission, as this send is the only one expected. Answer 0 holds
        // the text field's value and answer 1 a values array whose first entry is the chosen radio
        // option.
        JsonObject sent = server.getStore().list("formsubmissions").get(0);
        assertEquals("64a1f0c2e4b0a1c2d3e4fa41", sent.get("formid").getAsString());
        JsonArray answers = sent.getAsJsonArray("formjson");
        assertEquals("Tom Harper 0400999888", answers.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("yes", answers.get(1).getAsJsonObject().getAsJsonArray("values").get(0).getAsString());
    }

    @Test
    public void aFormThatCannotBeSentSaysSoAndStaysOpen() throws Exception {
        FormDetailsActivity form = openConsentForm();
        ((EditText) form.findViewById(R.id.item_form_element_edt)).setText("Tom Harper 0400999888");
        ((RadioButton) ((RadioGroup) form.findViewById(R.id.item_form_element_rg)).getChildAt(0)).setChecked(true);
        // Stopping the server before the click makes the send fail, so the screen must show the
        // submit-failed toast and stay open.
        server.stop();
        form.findViewById(ViewIds.toolbar_btn_right).performClick();
        runStartedServices();

        awaitUntil(() -> form.getString(R.string.form_submit_fails).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsNotSent() throws Exception {
        FormDetailsActivity form = openConsentForm();
        ((EditText) form.findViewById(R.id.item_form_element_edt)).setText("Tom Harper");
        // No radio option is checked here, so the required-field check refuses the send. settle
        // lets the toast post, and an empty formsubmissions list shows nothing reached the server.
        form.findViewById(ViewIds.toolbar_btn_right).performClick();
        settle();

        assertEquals(form.getString(R.string.err_field_required), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(server.getStore().list("formsubmissions").isEmpty());
    }
}
