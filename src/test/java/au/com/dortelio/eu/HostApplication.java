/*
 * A test Application that resets the app's process-wide singletons before the base context
 * attaches. It also points file storage at a local directory before the app's own onCreate runs.
 */
package au.com.dortelio.eu;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsService;

import com.google.firebase.storage.FirebaseStorage;

import java.io.File;

import org.robolectric.Shadows;

import app.session.Prefs;
import au.com.dortelio.MyApplication;
import au.com.dortelio.dao.AppDatabase;

/**
 * The app as the host device runs it. Each test starts it as a fresh process would: nothing that
 * the app keeps for its process (the opened preferences, the database) is left from an earlier
 * test. Uploads are kept under target/storage, where the backend stand-in serves them from. Like a
 * device with no Custom Tabs service, binding to one fails instead of connecting with no component
 * (Robolectric's default).
 */
public class HostApplication extends MyApplication {
    @Override
    public void attachBaseContext(Context base) {
        // Cleared before super, so anything used during attach opens fresh instances rather than
        // an earlier test's.
        Prefs.preferences = null;
        AppDatabase.instance = null;
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Set only when unset, so a value given to the test JVM takes precedence.
        if (System.getProperty(FirebaseStorage.DIR_PROPERTY) == null) {
            System.setProperty(FirebaseStorage.DIR_PROPERTY, new File("target/storage").getAbsolutePath());
        }
        // Registered before super.onCreate, so the rule already holds for any binding the app
        // starts there.
        Shadows.shadowOf(this).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        super.onCreate();
    }
}
