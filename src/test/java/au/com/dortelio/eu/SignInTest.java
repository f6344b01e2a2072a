/*
 * Drives AuthActivity's email form and PIN form against the test server, checking where each
 * sign-in leads and what it stores. submit fills the username and password fields through the
 * inherited type helper and clicks go. Each test then waits for a launched intent or an alert
 * dialog, because the sign-in answer arrives off the main thread. Parents land on MainActivity's
 * first tab and staff on a phone land on the task list. A wrong password shows an error, and an
 * empty field is stopped before any request.
 */
package au.com.dortelio.eu;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.ViewIds;
import app.session.Prefs;
import app.session.SessionPrefs;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Email/password sign-in and PIN sign-in, from the sign-in screen.
 */
public class SignInTest extends CentreTest {

    /**
     * Starts a fresh sign-in screen with an empty intent; the PIN mode flag in Prefs must be set
     * before this call for the PIN form to be used.
     */
    private AuthActivity signInScreen() {
        return start(AuthActivity.class, new Intent());
    }

    private static void submit(AuthActivity auth, String email, String password) {
        type(auth.findViewById(ViewIds.login_edt_username), email);
        type(auth.findViewById(ViewIds.login_edt_password), password);
        auth.findViewById(ViewIds.login_btn_go).performClick();
    }

    @Test
    public void parentSignsInToTheMainScreen() throws Exception {
        AuthActivity auth = signInScreen();
        submit(auth, PARENT_EMAIL, PARENT_PASSWORD);
        awaitUntil(() -> Shadows.shadowOf(auth).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(auth).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 proves that the extra was set to 0 rather than merely absent.
        assertEquals(0, next.getIntExtra("intent_main_screen", -1));
        // The session user id must equal the server's ObjectId for the parent, read from the
        // record's _id.$oid field.
        assertEquals(record("users", "email", PARENT_EMAIL).get("_id").getAsJsonObject().get("$oid").getAsString(),
                SessionPrefs.getUserId());
        assertEquals(PARENT_PASSWORD, SessionPrefs.getPassword());
        // The password is also kept under pref_password_1 in Base64, and decoding it with flag 0
        // must give back the typed password.
        assertEquals(PARENT_PASSWORD, new String(Base64.decode(Prefs.INSTANCE.getString("pref_password_1", ""), 0)));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void staffOnAPhoneSignsInToTheTaskList() throws Exception {
        AuthActivity auth = signInScreen();
        submit(auth, STAFF_EMAIL, STAFF_PASSWORD);
        awaitUntil(() -> Shadows.shadowOf(auth).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(auth).getNextStartedActivity();
        assertEquals(ReportListingActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the task list that it was opened straight from sign-in.
        assertTrue(next.getBooleanExtra("intent_select_task_from_login", false));
        assertEquals("staff", SessionPrefs.getUserType());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        AuthActivity auth = signInScreen();
        submit(auth, PARENT_EMAIL, "not-the-password");
        // The failure shows up as an alert dialog, so the test waits for one before checking that
        // no screen opened and no user id was stored.
        awaitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(auth.getString(R.string.err_login_fails), Shadows.shadowOf(dialog).getMessage().toString());
        assertNull(Shadows.shadowOf(auth).getNextStartedActivity());
        assertEquals("", SessionPrefs.getUserId());
    }

    @Test
    public void anEmptyFieldIsCaughtBeforeAnyRequest() throws Exception {
        AuthActivity auth = signInScreen();
        submit(auth, PARENT_EMAIL, "");
        // No request is expected, so settle just drains pending work instead of waiting on a
        // condition.
        settle();

        // DrawableEditText wraps the real field, and the error is set on the inner EditText
        // returned by getInputView.
        EditText password = ((DrawableEditText) auth.findViewById(ViewIds.login_edt_password)).getInputView();
        assertNotNull(password.getError());
        assertNull(Shadows.shadowOf(auth).getNextStartedActivity());
        // No user in the store gained a token, so no sign-in reached the server.
        assertFalse(server.getStore().list("users").stream().anyMatch(user -> user.has("token")));
    }

    @Test
    public void staffSignInWithTheirPinInPinMode() throws Exception {
        // Set before the screen starts so that AuthActivity shows the PIN form.
        Prefs.INSTANCE.putBoolean("pref_is_pin_mode_enabled", true);
        AuthActivity auth = signInScreen();
        ((EditText) auth.findViewById(ViewIds.pin_edt_code)).setText(STAFF_PIN);
        // A correct PIN signs in the staff account it belongs to, which the stored email then
        // confirms.
        auth.findViewById(ViewIds.pin_btn_submit).performClick();
        awaitUntil(() -> Shadows.shadowOf(auth).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(auth).getNextStartedActivity();
        assertEquals(ReportListingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(STAFF_EMAIL, SessionPrefs.getEmail());
    }
}
