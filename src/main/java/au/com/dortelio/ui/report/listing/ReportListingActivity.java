/*
 * Entry screen for non-parent users. It shows ReportListingFragment, plus a MenuFragment in
 * menu_container when the tablet layout is not in use. initViews first rebuilds the static Prefs
 * preferences and editor from Prefs.context, then reads "pref_user_type". An empty value, or one
 * that passes the f.d check against "parent", sends the user to MainActivity instead. Otherwise
 * the fragments are added only after CentreConfig.fetchCentreConfig calls onLoaded. The
 * selectTaskFromLogin flag read from the intent goes to the listing fragment, and it also changes
 * what the back button does.
 */
package au.com.dortelio.ui.report.listing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.menu.MenuFragment;

import app.core.ViewIds;
import app.staff.listing.ReportListingFragment;
import app.session.CentreConfig;
import app.session.Prefs;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import z.s.f;

public final class ReportListingActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    /**
     * Read from "intent_select_task_from_login", defaulting to false. It is set only on the
     * non-parent path, so it stays false when initViews redirects.
     */
    public boolean selectTaskFromLogin;

    @Override
    public void onBackPressed() {
        // When this screen was opened from login, back starts MainActivity on main screen 0 with
        // an empty timeline filter and the same flags as the parent redirect. It does not go back
        // to an earlier screen.
        if (this.selectTaskFromLogin) {
            String filter = "";
            // clearTask is fixed at true, so the flags below are always applied.
            boolean clearTask = true;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", filter);
            if (clearTask) {
                intent.setFlags(268468224);
            }
            startActivity(intent);
            return;
        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        String filter = "";
        // Reload the shared preferences before reading the user type
        Context context = Prefs.context;
        // With no context, the static preferences and editor are set to null. The user type then
        // reads as empty and the parent redirect is taken.
        if (context != null) {
            String preferencesName = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (preferencesName == null) {
                // Throws UninitializedPropertyAccessException when the preferences name was never
                // set.
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        String userType;
        // Whether the preferences object is missing or the stored string is null, the user type
        // becomes empty.
        if (preferences == null || (userType = preferences.getString("pref_user_type", "")) == null) {
            userType = "";
        }
        // Example: a stored type of "" makes isParent true straight away, because the length check
        // short-circuits before f.d is called.
        boolean isParent = userType.length() == 0 || f.d(userType, "parent", true);
        if (isParent) {
            boolean clearTask = true;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", filter);
            if (clearTask) {
                intent.setFlags(268468224);
            }
            startActivity(intent);
            // Returns before the login flag is read and before any config fetch starts.
            return;
        }
        this.selectTaskFromLogin = getIntent().getBooleanExtra("intent_select_task_from_login", false);
        // Runs only on a fresh start; on recreation the fragments come back by themselves.
        if (savedInstanceState == null) {
            // No fragment is placed until onLoaded runs, so the container holds nothing from this
            // method until the centre config has loaded.
            CentreConfig.fetchCentreConfig(this, true, true, new CentreConfig.ConfigLoadedListener() {
                @Override
                public void onLoaded() {
                    ReportListingActivity activity = ReportListingActivity.this;
                    activity.replaceFragment(ReportListingFragment.newInstance(activity.selectTaskFromLogin), false);
                    // The menu fragment is only added when the tablet layout is not in use
                    if (LayoutInflater.from(activity).inflate(R.layout.layout_tablet, null)
                            .findViewById(R.id.layout_tablet) == null) {
                        androidx.fragment.app.FragmentManager supportFragmentManager = ReportListingActivity.this.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                        beginTransaction.add(R.id.menu_container, new MenuFragment(), "");
                        // commitAllowingStateLoss lets this add go through even when the callback
                        // arrives after the activity state was saved. The price is that the
                        // transaction may not be restored later.
                        beginTransaction.commitAllowingStateLoss();
                    }
                }
            });
        }
    }

    @Override
    public void onAfterSetup() {
        // Toggles the drawer using the same gravity value in all three calls: an open drawer is
        // closed, otherwise it is opened.
        if (((DrawerLayout) _$_findCachedViewById(ViewIds.drawer_layout)).isDrawerOpen(8388611)) {
            ((DrawerLayout) _$_findCachedViewById(ViewIds.drawer_layout)).closeDrawer(8388611);
        } else {
            ((DrawerLayout) _$_findCachedViewById(ViewIds.drawer_layout)).openDrawer(8388611);
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report_listing;
    }
}
