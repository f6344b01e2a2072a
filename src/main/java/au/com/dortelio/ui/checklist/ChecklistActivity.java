/*
 * Opens ChecklistFragment as the only screen of this activity and passes results from activities
 * started here back to it.
 */
package au.com.dortelio.ui.checklist;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.checklist.ChecklistFragment;

/**
 * Hosts ChecklistFragment, the day's checklist types. "intent_check_list_certain_staff" is true
 * when maintenance staff open it from their locked hazard log home.
 */
public final class ChecklistActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_checklist;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ChecklistFragment fragment = new ChecklistFragment();
        Bundle bundle = new Bundle();
        // The intent extra is copied into the fragment's arguments under BUNDLE_CERTAIN_STAFF;
        // when the extra is absent it reads as false, so any other way of opening this screen gets
        // the false case.
        bundle.putBoolean("BUNDLE_CERTAIN_STAFF", getIntent().getBooleanExtra("intent_check_list_certain_staff", false));
        fragment.setArguments(bundle);
        replaceFragment(fragment, false);
    }

    /**
     * A checklist starts the media editor from this activity, so the result is handed on to the
     * checklist on top.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment currently in activity_container gets the result, so whichever
        // checklist sits there when the editor returns receives it; with no fragment there, the
        // result goes nowhere.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
