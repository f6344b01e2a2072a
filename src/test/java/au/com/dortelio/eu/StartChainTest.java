/*
 * Checks what the application's cold start sets up, then which screen SplashActivity opens first
 * for a signed-out user, a parent, maintenance staff and staff, and how the pin and attendance
 * mode preferences override that route. Each routing test signs in through the base class when it
 * needs a user, may set one preference, and reads the class name of the activity the splash asks
 * to start. Nothing after the splash is launched, since Robolectric only records started intents.
 */
package au.com.dortelio.eu;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.session.Prefs;
import au.com.dortelio.MyApplication;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.hazardlogs.list.HazardLogActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The application's cold start and the splash screen routing to the first screen.
 */
public class StartChainTest extends CentreTest {

    private String routeFromSplash() throws InterruptedException {
        Activity splash = start(SplashActivity.class, new Intent());
        // peekNextStartedActivity leaves the intent queued, so the condition can be checked any
        // number of times without losing it. getNextStartedActivity on the next line then takes it
        // off the queue.
        awaitUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        return Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aColdStartOpensThePreferencesAndTheOutsideServices() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // The preferences file is named after the package, so this fails if either the package
        // name or Prefs.CUSTOM_SHARED_PREFERENCES changes on its own.
        assertEquals(application.getPackageName(), Prefs.CUSTOM_SHARED_PREFERENCES);
        assertNotNull(Prefs.preferences);
        assertNotNull(application.analytics);
        // onCreate ran to its end: the storage it sets up last but one is in place
        assertNotNull(application.getStorage());
    }

    @Test
    public void aSignedOutLaunchOpensSignIn() throws Exception {
        assertEquals(AuthActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void aSignedInParentLandsOnTheMainScreenWithTheCentresFlags() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        // A stale value is stored first so the route must overwrite it. The expected empty string,
        // rather than the default x, shows the key was written as empty and not removed.
        Prefs.INSTANCE.putString("pref_child_ids", "stale");

        assertEquals(MainActivity.class.getName(), routeFromSplash());
        assertTrue(Prefs.INSTANCE.getBoolean("PREF_CONFIG_FEATURE_ROSTERING", false));
        assertEquals("", Prefs.INSTANCE.getString("pref_child_ids", "x"));
    }

    @Test
    public void maintenanceStaffLandOnTheHazardLog() throws Exception {
        signIn(MAINTENANCE_EMAIL, MAINTENANCE_PASSWORD);
        assertEquals(HazardLogActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void pinModeComesBeforeEveryOtherRoute() throws Exception {
        signIn(MAINTENANCE_EMAIL, MAINTENANCE_PASSWORD);
        // Maintenance staff alone reach HazardLogActivity, so AuthActivity here shows the pin mode
        // check is made before the role picks the screen.
        Prefs.INSTANCE.putBoolean("pref_is_pin_mode_enabled", true);
        assertEquals(AuthActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void attendanceModeTurnsAStaffDeviceIntoTheKiosk() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        Prefs.INSTANCE.putBoolean("pref_is_attendance_mode_enabled", true);
        assertEquals(AttendanceModeActivity.class.getName(), routeFromSplash());
    }
}
