/*
 * A single click handler serves two controls of RequestAccessFragment, picked by the action code
 * given at construction: 1 opens the terms page in a custom tab, and 0 checks the email field and
 * sends an access request. The request carries the trimmed email and shows progress first.
 * InviteCallback completes the flow when the reply arrives.
 */
package app.request.access;

import android.view.View;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import app.network.UserService;
import app.session.NavigationHolder;
import app.session.UiHelper;

public final class RequestAccessClickListener implements View.OnClickListener {
    public final int action;

    /**
     * The fragment this listener acts on; both actions cast it to RequestAccessFragment.
     */
    public final Object target;

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 1: {
                final RequestAccessFragment fragment = (RequestAccessFragment) target;
                int defaultValue2 = RequestAccessFragment.defaultValue;
                final NavigationHolder.NavigationHelper instance = NavigationHolder.NavigationHelper;
                final BaseActivity requireBaseActivity = fragment.requireBaseActivity();
                fragment.getString(R.string.term_and_conditions);
                instance.openInCustomTab(requireBaseActivity, "https://www.vendor.example/eula.html");
                break;
            }
            case 0: {
                final RequestAccessFragment fragment = (RequestAccessFragment) target;
                int defaultValue2 = RequestAccessFragment.defaultValue;
                // Nothing is sent when the email field fails validation.
                if (UiHelper.INSTANCE.validateNotEmpty(((DrawableEditText) fragment.findCachedView(ViewIds.request_access_edt_email)).getInputView())) {
                    final RequestAccessFragment fragment2 = (RequestAccessFragment) target;
                    final RequestAccessPresenter viewModel = fragment2.getViewModel();
                    final String text = ((DrawableEditText) fragment2.findCachedView(ViewIds.request_access_edt_email)).getText();
                    // trims blanks: n is 0 while skipping leading ones, 1 while skipping trailing ones
                    int n = 0;
                    int i = text.length() - 1;
                    int j = 0;
                    while (j <= i) {
                        int n3;
                        // Any character with a code of 32 or less counts as blank, the same rule
                        // String.trim uses; for " abc " j moves from 0 to 1, i moves from 4 to 3,
                        // and subSequence(1, 4) gives "abc", while an all-blank text ends with j
                        // past i and an empty result.
                        if (Intrinsics.compare((int) text.charAt((n == 0) ? j : i), 32) <= 0) {
                            n3 = 1;
                        } else {
                            n3 = 0;
                        }
                        if (n != 0) {
                            if (n3 == 0) {
                                break;
                            }
                            --i;
                        } else if (n3 == 0) {
                            n = 1;
                        } else {
                            ++j;
                        }
                    }
                    final RequestAccessPresenter requestAccessPresenter = viewModel;
                    final String subSequence = text.subSequence(j, i + 1).toString();
                    Intrinsics.checkNotNullParameter((Object) subSequence, "email");
                    final RequestAccessView requestView = requestAccessPresenter.view;
                    if (requestView != null) {
                        requestView.showProgress();
                    }
                    // The body nests the email inside a "parent" object, for example
                    // {"parent":{"Email":"abc"}}.
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Email", subSequence);
                    final JsonObject jsonObject2 = new JsonObject();
                    jsonObject2.add("parent", jsonObject);
                    // enqueue sends asynchronously, so onClick returns at once and the outcome
                    // reaches InviteCallback on the presenter.
                    new UserService().userApi.requestAccess(jsonObject2).enqueue(new InviteCallback(viewModel));
                    break;
                }
                break;
            }
            default:
                throw null;
        }
    }

    public RequestAccessClickListener(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }
}
