/*
 * Login entry screen that shows PinFragment when the saved pin-mode preference is true, and
 * LoginFragment otherwise, including when no preferences are loaded.
 */
package au.com.dortelio.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.session.Prefs;
import app.login.LoginFragment;
import app.login.pin.PinFragment;

import java.util.HashMap;

// Activity for Login Form
public final class AuthActivity extends BaseActivity {
    public HashMap viewCache;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it would discard its state.
        if (savedInstanceState == null) {
            SharedPreferences preferences = Prefs.preferences;
            boolean isPinModeEnabled = false;
            if (preferences != null) {
                isPinModeEnabled = preferences.getBoolean("pref_is_pin_mode_enabled", false);
            }
            if (isPinModeEnabled) {
                replaceFragment(new PinFragment(), false);
            } else {
                replaceFragment(new LoginFragment(), false);
            }
        }
    }

    /**
     * Same lazy id-to-view cache as the other activities; null lookups are retried on later calls.
     */
    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
