/*
 * Drives three session flows against the test server that the base class runs: confirming a logout
 * through LogoutClickListener, fetching a centre's configuration when the centre id matches
 * nothing, and registering the device for push. Each test signs in first through the inherited
 * signIn. It then calls the app code directly rather than through a screen's buttons, and polls
 * with awaitUntil because the work finishes off the test thread. The results are read from
 * SessionPrefs, Prefs, the Room database, the shadowed activity's next intent and the server's
 * in-memory store.
 */
package au.com.dortelio.eu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import androidx.room.Room;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import app.session.CentreConfig;
import app.session.LogoutClickListener;
import app.session.Prefs;
import app.session.SessionPrefs;
import app.session.UserRequests;
import au.com.dortelio.dao.AppDatabase;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The session jobs under every screen: the centre's configuration, logging out and
 * registering the device for push.
 */
public class SessionTest extends CentreTest {

    /**
     * Counts the rows in tblAccount with a raw query. If AppDatabase.instance is still null it
     * builds the Room database first, so the count never runs against a missing instance.
     */
    private static int savedAccounts() {
        if (AppDatabase.instance == null) {
            AppDatabase.instance = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "OwnaDb").build();
        }
        // COUNT(*) always yields exactly one row, so moveToFirst and getInt(0) need no empty
        // check, and an empty table reads as 0. Try-with-resources closes the cursor even when
        // reading throws.
        try (Cursor cursor = AppDatabase.instance.query("SELECT COUNT(*) FROM tblAccount", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void loggingOutClearsTheSessionTheFlagsAndTheSavedAccounts() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_BOARD", true);
        // Called only for its side effect, which guarantees that AppDatabase.instance exists
        // before the insert below asks for its open helper.
        savedAccounts();
        // Writes a saved account straight through SQL so the test can watch logout delete it; the
        // five values bind to the listed columns in order.
        AppDatabase.instance.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO tblAccount (id, FirstName, SurName, Email, Password) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"1", "Liam", "Carter", STAFF_EMAIL, "x"});
        ReportListingActivity tasks = start(ReportListingActivity.class, new Intent());

        // Invokes the listener as if the dialog's positive button were pressed; the dialog
        // argument is null, so the positive branch must work without it.
        new LogoutClickListener(tasks).onClick(null, DialogInterface.BUTTON_POSITIVE);
        // The account deletion lands asynchronously, so the test polls the count until it reaches
        // zero before checking the rest of the session.
        awaitUntil(() -> savedAccounts() == 0);

        assertEquals("", SessionPrefs.getUserId());
        assertEquals("", SessionPrefs.getUserToken());
        // A centre feature flag set before logout must be gone afterwards, so logout clears centre
        // configuration as well as the user's credentials.
        assertFalse(Prefs.INSTANCE.getBoolean("PREF_CONFIG_FEATURE_BOARD", false));
        // Logout must both launch the sign-in screen and finish the current one.
        assertEquals(AuthActivity.class.getName(),
                Shadows.shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tasks.isFinishing());
    }

    @Test
    public void aCentreWithNoConfigurationWarnsThenSignsOut() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        // A centre id the server has no record for makes the configuration fetch fail, which is
        // the case under test.
        Prefs.INSTANCE.putString("pref_centre_id", "no-such-centre");
        AuthActivity screen = start(AuthActivity.class, new Intent());
        // A one-element array lets the lambda record that the success callback ran, since a plain
        // local cannot be assigned from inside it.
        boolean[] loaded = new boolean[1];

        // The callback marks a successful load, which this failing case must never reach.
        CentreConfig.fetchCentreConfig(screen, false, true, () -> loaded[0] = true);
        awaitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.msg_config_load_fails), Shadows.shadowOf(warning).getMessage().toString());

        // Pressing the warning's positive button is what signs the user out; settle lets the
        // queued work run before the checks.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(loaded[0]);
        assertEquals("", SessionPrefs.getUserId());
        assertEquals(AuthActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDeviceIsRegisteredForPushUnderTheSignedInUser() throws Exception {
        UserEntity user = signIn(PARENT_EMAIL, PARENT_PASSWORD);

        // Registration uses whoever SessionPrefs holds, so signIn must come first; the request is
        // asynchronous, hence the wait for the devices collection to gain a record.
        UserRequests.registerPlayerId();
        awaitUntil(() -> !server.getStore().list("devices").isEmpty());

        // Checks the first device record: its userid must be the signed-in user's id and its
        // playerid must be non-empty.
        JsonObject device = server.getStore().list("devices").get(0);
        assertEquals(user.getUserId(), device.get("userid").getAsString());
        assertFalse(device.get("playerid").getAsString().isEmpty());
    }
}
