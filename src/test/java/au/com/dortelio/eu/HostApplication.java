package au.com.dortelio.eu;

import androidx.browser.customtabs.CustomTabsService;

import org.robolectric.Shadows;

import au.com.dortelio.MyApplication;

/**
 * The app as the host device runs it: like a device with no Custom Tabs service to bind to,
 * binding to one fails instead of connecting with no component (Robolectric's default).
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        Shadows.shadowOf(this).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        super.onCreate();
    }
}
