/*
 * Activity shell for the wait-list form. It shows step one on a fresh start and receives the
 * presenter's result through setLoading, closing on success and staying open on failure.
 */
package au.com.dortelio.ui.waitlist;

import android.os.Bundle;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;

import app.waitlist.WaitListPresenter;
import app.waitlist.WaitListStep1Fragment;
import app.waitlist.WaitListStep2View;

/**
 * Hosts the three wait-list steps, starting with the parent's details, and shows the reply to the
 * submitted form.
 */
public final class WaitListActivity extends BaseViewModelActivity<WaitListStep2View, WaitListPresenter> implements WaitListStep2View {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_auth;
    }

    @Override
    public Class<WaitListPresenter> getViewModelClass() {
        return WaitListPresenter.class;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Registers this activity as the presenter's view, so the presenter's result reaches
        // setLoading.
        attachView(this);
        // After a recreation the fragment manager restores the current step, so step one is only
        // added on a first start.
        if (savedInstanceState == null) {
            replaceFragment(new WaitListStep1Fragment(), false);
        }
    }

    /**
     * True when the child was added to the wait list, which ends the form; otherwise the form stays
     * open to try again.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showMessageRes(R.string.msg_wait_list_added);
            finish();
        } else {
            showMessageRes(R.string.err_wait_list_failed);
        }
    }
}
