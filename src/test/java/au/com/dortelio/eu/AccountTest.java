/*
 * Robolectric tests that drive the account screens through their real views against the CentreTest
 * server, then check both the toast shown and the records the server stored. Screens are started
 * with start, text is entered with type or setText, and the main looper is idled so that fragment
 * changes land before the next view lookup. Results that come after a click returns are waited for
 * with awaitUntil. The wait-list tests share one helper that fills steps one and two. The reset
 * tests sign in first, then open ResetPasswordActivity in password or PIN mode through an intent
 * flag.
 */
package au.com.dortelio.eu;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;
import au.com.dortelio.ui.waitlist.WaitListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The sign-in screen's other jobs: request access, forgot password, the wait list,
 * and resetting a password or PIN from the settings.
 */
public class AccountTest extends CentreTest {

    private static String toastAfter(Runnable action) throws InterruptedException {
        // If an earlier toast exists, the caller must clear the shadow toasts first; otherwise the
        // wait ends at once and returns the old text.
        action.run();
        awaitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aParentRequestsAccessByEmail() throws Exception {
        AuthActivity auth = start(AuthActivity.class, new Intent());
        // Opens the request-access form; idling the looper lets the form appear before its fields
        // are looked up.
        auth.findViewById(ViewIds.login_btn_request).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        type(auth.findViewById(ViewIds.request_access_edt_email), PARENT_EMAIL);

        String shown = toastAfter(() -> auth.findViewById(ViewIds.request_access_btn_submit).performClick());

        assertEquals(auth.getString(R.string.msg_email_request_success), shown);
        // The server keeps the request as an invite whose sentto field is the typed address.
        JsonObject invite = server.getStore().list("invites").get(0);
        assertEquals(PARENT_EMAIL, invite.get("sentto").getAsString());
    }

    @Test
    public void forgotPasswordSendsByTextToAPhoneAndRefusesAnUnknownAddress() throws Exception {
        AuthActivity auth = start(AuthActivity.class, new Intent());
        auth.findViewById(ViewIds.login_btn_for_got).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // A phone number in the email field takes the text-message path and is answered with the
        // SMS success message.
        type(auth.findViewById(ViewIds.forgot_edt_email), "0400222302");
        assertEquals(auth.getString(R.string.msg_sms_request_success),
                toastAfter(() -> auth.findViewById(ViewIds.forgot_btn_submit).performClick()));

        // Cleared so that toastAfter waits for the second reply instead of returning the first
        // one.
        ShadowToast.reset();
        // The form is opened again before the second address is typed.
        auth.findViewById(ViewIds.login_btn_for_got).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        type(auth.findViewById(ViewIds.forgot_edt_email), "nobody@example.com");
        assertEquals(auth.getString(R.string.msg_request_invalid),
                toastAfter(() -> auth.findViewById(ViewIds.forgot_btn_submit).performClick()));
        // One invite in total: the text request stored one, and the unknown address added none.
        assertEquals(1, server.getStore().list("invites").size());
    }

    /**
     * The wait list filled in for Mia Lopez's child Theo, wanted on the day whose box is given, up
     * to its last step.
     */
    private WaitListActivity waitListUpToStep3(int dayBox) {
        // Step one takes the parent's name, phone and email. Idling after Next lets step two's
        // fragment replace it.
        WaitListActivity waitList = start(WaitListActivity.class, new Intent());
        ((EditText) waitList.findViewById(ViewIds.wait_list_step_1_edt_first_name)).setText("Mia");
        ((EditText) waitList.findViewById(ViewIds.wait_list_step_1_edt_sur_name)).setText("Lopez");
        ((EditText) waitList.findViewById(ViewIds.wait_list_step_1_edt_phone)).setText("0400333444");
        ((EditText) waitList.findViewById(ViewIds.wait_list_step_1_edt_email)).setText("mia.lopez@example.com");
        waitList.findViewById(ViewIds.wait_list_step_1_btn_next).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ((EditText) waitList.findViewById(ViewIds.wait_list_step_2_edt_first_name_1)).setText("Theo");
        ((EditText) waitList.findViewById(ViewIds.wait_list_step_2_edt_sur_name_1)).setText("Lopez");
        // Clicking the given box ticks that day for the first child.
        waitList.findViewById(dayBox).performClick();
        waitList.findViewById(ViewIds.wait_list_step_2_btn_next).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Returns with step three showing and its comment and submit still to do.
        return waitList;
    }

    @Test
    public void aParentPutsTheirChildOnTheWaitList() throws Exception {
        WaitListActivity waitList = waitListUpToStep3(ViewIds.wait_list_step_2_cb_day_mon_1);

        ((EditText) waitList.findViewById(ViewIds.wait_list_step_3_edt_comment)).setText("Mornings only");
        waitList.findViewById(ViewIds.wait_list_step_3_btn_next).performClick();
        // A successful submission finishes the activity, so isFinishing shows that the server's
        // reply has arrived.
        awaitUntil(waitList::isFinishing);

        JsonObject entry = server.getStore().list("waitlist").get(0);
        assertEquals("mia.lopez@example.com", entry.get("email").getAsString());
        assertEquals("Theo", entry.get("child1firstname").getAsString());
        // The step-three comment is stored as additionalinformation.
        assertEquals("Mornings only", entry.get("additionalinformation").getAsString());
        assertEquals(waitList.getString(R.string.msg_wait_list_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChildWantedOnTuesdaysIsPutOnTheWaitListForTuesdays() throws Exception {
        WaitListActivity waitList = waitListUpToStep3(ViewIds.wait_list_step_2_cb_day_tue_1);
        waitList.findViewById(ViewIds.wait_list_step_3_btn_next).performClick();
        awaitUntil(waitList::isFinishing);

        // The Tuesday box for the first child is stored as child1days with the value "tue".
        assertEquals("tue", server.getStore().list("waitlist").get(0).get("child1days").getAsString());
    }

    @Test
    public void aNewPasswordIsUsedForTheNextSignIn() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        // The flag set to true opens the password form; the PIN test passes false to get the PIN
        // form.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class,
                new Intent().putExtra("intent_is_reset_password", true));
        type(reset.findViewById(ViewIds.reset_edt_password), "Harper#2025!");
        type(reset.findViewById(ViewIds.reset_edt_password_cfm), "Harper#2025!");
        reset.findViewById(ViewIds.reset_btn_submit).performClick();
        awaitUntil(reset::isFinishing);

        assertEquals(reset.getString(R.string.msg_update_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Harper#2025!", record("users", "email", PARENT_EMAIL).get("password").getAsString());
    }

    @Test
    public void aPasswordWithoutADigitAndASymbolIsRefusedUnsent() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        ResetPasswordActivity reset = start(ResetPasswordActivity.class,
                new Intent().putExtra("intent_is_reset_password", true));
        // Ten letters, with no digit and no symbol.
        type(reset.findViewById(ViewIds.reset_edt_password), "longenough");
        type(reset.findViewById(ViewIds.reset_edt_password_cfm), "longenough");
        reset.findViewById(ViewIds.reset_btn_submit).performClick();
        // No server reply is waited for here; the unchanged stored password below shows that
        // nothing was sent.
        settle();

        assertEquals(reset.getString(R.string.password_wrong_format), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        assertEquals(PARENT_PASSWORD, record("users", "email", PARENT_EMAIL).get("password").getAsString());
    }

    @Test
    public void aPinTakenByAnotherStaffMemberIsRefused() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ResetPasswordActivity reset = start(ResetPasswordActivity.class,
                new Intent().putExtra("intent_is_reset_password", false));
        // A PIN the test expects the server to refuse because another staff member already uses
        // it.
        type(reset.findViewById(ViewIds.reset_edt_password), "1111");
        type(reset.findViewById(ViewIds.reset_edt_password_cfm), "1111");
        String shown = toastAfter(() -> reset.findViewById(ViewIds.reset_btn_submit).performClick());

        assertEquals(reset.getString(R.string.update_pin_fails), shown);
        // The staff member keeps their old PIN.
        assertEquals(STAFF_PIN, record("users", "email", STAFF_EMAIL).get("pin").getAsString());
        assertFalse(reset.isFinishing());
        // A failure must also dismiss the progress dialog, not only show the toast.
        assertFalse("the screen is left usable", reset.getProgressDialog().isShowing());
    }
}
