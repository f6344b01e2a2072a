/*
 * A dialog button listener that opens the stored app URL in a custom tab, resets the saved prompt
 * time to zero and finishes the activity. Before it reads the URL, it rebuilds the shared
 * preferences and editor held by Prefs from Prefs.context. When no context is set, both are
 * cleared to null and the URL stays empty.
 */
package app.mainmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import au.com.dortelio.ui.main.MainActivity;

import app.session.NavigationHolder;
import app.session.Prefs;

import kotlin.jvm.internal.Intrinsics;

public final class AppUrlDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NavigationHolder.NavigationHelper helper = NavigationHolder.NavigationHelper;
        MainActivity activity = this.activity;
        String url = "";
        // reload the shared preferences before reading the stored app URL
        Context context = Prefs.context;
        if (context != null) {
            String name = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (name == null) {
                // Throws when the preferences name has not been set.
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences loaded = context.getSharedPreferences(name, 0);
            Prefs.preferences = loaded;
            Prefs.editor = loaded.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            // A missing key, or a null stored value, leaves the URL as the empty string it started
            // as.
            String string = preferences.getString("PREF_CONFIG_APP_URL", "");
            if (string != null) {
                url = string;
            }
        }
        helper.openInCustomTab(activity, url);
        // Writing 0 overwrites the current time that PromptTimeDialogListener stores under this
        // same key.
        Prefs.INSTANCE.putLong("pref_update_prompt_time", 0L);
        // The activity is finished only after the custom tab has been requested.
        this.activity.finish();
    }

    public AppUrlDialogListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
