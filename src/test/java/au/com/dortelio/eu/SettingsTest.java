/*
 * Exercises the settings tab hosted by MainActivity, which is opened with intent_main_screen set
 * to 1 so that SettingFragment fills the activity container. The settings helper signs in, starts
 * the activity and keeps it in the main field. tap then uses that field to click a row and pop the
 * intent the row launched. The tests cover which rows a parent sees and where they lead, the staff
 * attendance and PIN mode switches, adding a second account, uploading a picked profile photo, and
 * the language spinner's fallback. Every check reads the next started intent, Prefs and
 * SessionPrefs, or the test server's records.
 */
package au.com.dortelio.eu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import app.session.Prefs;
import app.session.SessionPrefs;
import app.setting.SettingFragment;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.contact.ContactActivity;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.helpfulwebsite.HelpfulWebsiteActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings tab, the PIN and attendance mode switches, adding an account,
 * changing the profile photo, the app's language.
 */
public class SettingsTest extends CentreTest {

    /**
     * Set by settings and read by tap, so settings must run before any tap in a test.
     */
    private MainActivity main;

    /**
     * The screen extra 1 selects the settings tab. The cast assumes the fragment in
     * activity_container is a SettingFragment and throws ClassCastException if it is not.
     */
    private SettingFragment settings(String email, String password) throws InterruptedException {
        signIn(email, password);
        main = start(MainActivity.class, new Intent().putExtra("intent_main_screen", 1));
        return (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    /**
     * Clicks the view with the given id and returns the next intent the activity started. Popping
     * the intent means a later tap sees only its own launch; the result is null if the click
     * launched nothing.
     */
    private Intent tap(int row) {
        main.findViewById(row).performClick();
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void parentSettingsRowsOpenTheirScreens() throws Exception {
        settings(PARENT_EMAIL, PARENT_PASSWORD);
        // A parent account gets neither the PIN mode switch nor the profile row; both stay GONE.
        assertEquals(View.GONE, main.findViewById(R.id.setting_ll_pin_mode).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.setting_tv_profile).getVisibility());

        assertEquals(HelpfulWebsiteActivity.class.getName(), tap(R.id.setting_tv_websites).getComponent().getClassName());
        assertEquals(ParentDetailsActivity.class.getName(), tap(R.id.setting_tv_parent_details).getComponent().getClassName());
        assertEquals(DocumentActivity.class.getName(), tap(R.id.setting_tv_documents).getComponent().getClassName());
        assertEquals(ContactActivity.class.getName(), tap(R.id.setting_tv_contact).getComponent().getClassName());
        // The same reset-password screen serves this row, marked by intent_is_reset_password being
        // true.
        Intent reset = tap(R.id.setting_tv_reset_password);
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertTrue(reset.getBooleanExtra("intent_is_reset_password", false));
        Intent privacy = tap(R.id.setting_tv_privacy);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://www.provider.example/privacy-policy.html", privacy.getStringExtra("intent_web_url"));
    }

    @Test
    public void theModeSwitchesTurnAStaffDeviceIntoTheKioskOrPinSignIn() throws Exception {
        settings(STAFF_EMAIL, STAFF_PASSWORD);
        // Captured before switching modes, because entering PIN mode clears the session user id,
        // which is checked at the end.
        String staffId = SessionPrefs.getUserId();
        // Turning on attendance mode opens AttendanceModeActivity, sets
        // pref_is_attendance_mode_enabled and stores the staff id as that mode's user.
        assertEquals(AttendanceModeActivity.class.getName(), tap(R.id.setting_ll_public_mode).getComponent().getClassName());
        assertTrue(Prefs.INSTANCE.getBoolean("pref_is_attendance_mode_enabled", false));
        assertEquals(staffId, Prefs.INSTANCE.getString("pref_attendance_mode_user_id", ""));

        // PIN mode instead returns to AuthActivity, stores the same id as the PIN mode user,
        // clears the session user id and finishes the main screen.
        assertEquals(AuthActivity.class.getName(), tap(R.id.setting_ll_pin_mode).getComponent().getClassName());
        assertTrue(Prefs.INSTANCE.getBoolean("pref_is_pin_mode_enabled", false));
        assertEquals(staffId, Prefs.INSTANCE.getString("pref_pin_mode_user_id", ""));
        assertEquals("", SessionPrefs.getUserId());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anotherAccountSignsInFromTheSettings() throws Exception {
        settings(STAFF_EMAIL, STAFF_PASSWORD);
        // The add-account form stays hidden until this row is tapped.
        main.findViewById(R.id.setting_tv_add_account).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_ll_add).getVisibility());

        // the account already signed in is not added twice
        type(main.findViewById(R.id.setting_account_edt_username), STAFF_EMAIL);
        type(main.findViewById(R.id.setting_account_edt_password), STAFF_PASSWORD);
        main.findViewById(R.id.setting_btn_account_login).performClick();
        assertEquals(main.getString(R.string.account_already_added),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Credentials for a different account sign in and replace the session: the app moves to
        // the task list and SessionPrefs holds the new email.
        type(main.findViewById(R.id.setting_account_edt_username), "grace.mitchell@example.com");
        type(main.findViewById(R.id.setting_account_edt_password), "Mitchell#2024");
        main.findViewById(R.id.setting_btn_account_login).performClick();
        // The sign-in answer arrives asynchronously, so the test waits until an activity launch is
        // queued before reading it.
        awaitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ReportListingActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("grace.mitchell@example.com", SessionPrefs.getEmail());
    }

    @Test
    public void aPickedPhotoBecomesTheProfilePicture() throws Exception {
        SettingFragment fragment = settings(PARENT_EMAIL, PARENT_PASSWORD);
        // Both permissions are granted up front so that tapping the photo row reaches its dialog,
        // which must be showing.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.setting_tv_photo).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A small non-empty temp file gives the result a real file URI to read.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // The result goes straight to the fragment without a picker; runStartedServices then runs
        // whatever services the result started, and the test waits for the user record to gain a
        // picture.
        fragment.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        runStartedServices();
        awaitUntil(() -> record("users", "email", PARENT_EMAIL).has("picture"));
        // The saved picture must point at the local test server, meaning an uploaded address was
        // stored rather than the file's own URI.
        assertTrue(record("users", "email", PARENT_EMAIL).get("picture").getAsString().startsWith("http://127.0.0.1"));
    }

    @Test
    public void aLanguageThatIsNotOfferedFallsBackToEnglishAndRestarts() throws Exception {
        // An unsupported language code is saved before the tab opens, so the spinner starts from a
        // value it does not offer.
        Prefs.INSTANCE.putString("pref_language", "xx");
        settings(PARENT_EMAIL, PARENT_PASSWORD);
        Spinner languages = main.findViewById(R.id.setting_spn_language);
        // Fires the selection listener directly for position 0, as if the first language were
        // picked.
        languages.getOnItemSelectedListener().onItemSelected(languages, null, 0, 0);
        // Picking a language restarts MainActivity on the settings tab and saves en. The second
        // poll returning null proves that only one launch was queued.
        Intent restart = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(1, restart.getIntExtra("intent_main_screen", 0));
        assertEquals("en", Prefs.INSTANCE.getString("pref_language", ""));
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }
}
