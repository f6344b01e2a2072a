/*
 * Handles clicks on the login screen's buttons, with the index given at construction choosing the
 * action; host must be the LoginFragment. Index 0 runs the login attempt, and 1 and 2 open the
 * request-access and forgot-password fragments. Index 3 starts the wait list activity. Index 4
 * shows the terms message and then opens the terms page in a custom tab, and any other index does
 * nothing.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.waitlist.WaitListActivity;

import app.session.NavigationHolder;
import app.forgotpassword.ForgotPasswordFragment;
import app.request.access.RequestAccessFragment;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Matches the offsets LoginFragment adds to defaultCode, so the switch cases and those offsets
     * must stay in step.
     */
    public final int index;
    public final Object host;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                LoginFragment.attemptLogin((LoginFragment) host);
                break;
            case 1:
                ((LoginFragment) host).openFragment(new RequestAccessFragment(), true);
                break;
            case 2:
                ((LoginFragment) host).openFragment(new ForgotPasswordFragment(), true);
                break;
            case 3: {
                Context context = ((LoginFragment) host).requireBaseActivity();
                context.startActivity(
                        new Intent(
                                context,
                                WaitListActivity.class
                        )
                );
                break;
            }
            case 4: {
                LoginFragment fragment = (LoginFragment) host;
                BaseActivity activity = fragment.requireBaseActivity();
                fragment.showMessageRes(
                        R.string.term_and_conditions
                );
                NavigationHolder.NavigationHelper.openInCustomTab(activity, "https://www.vendor.example/eula.html");
                break;
            }
        }
    }

    public ButtonClickListener(int index, Object host) {
        this.index = index;
        this.host = host;
    }

}
