package au.com.dortelio.ui.checklist;

import android.os.Bundle;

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
        bundle.putBoolean("BUNDLE_CERTAIN_STAFF", getIntent().getBooleanExtra("intent_check_list_certain_staff", false));
        fragment.setArguments(bundle);
        replaceFragment(fragment, false);
    }
}
