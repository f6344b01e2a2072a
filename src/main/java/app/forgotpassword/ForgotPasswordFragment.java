/*
 * Forgot-password screen that takes an email, sends it as an access request, and shows a message
 * based on the result string the server returns. submitEmail builds the request and hands it to
 * ForgotPasswordCallback, which later calls onInviteResult on this fragment through the
 * presenter's view. Views are looked up through findCachedView, which fills viewCache lazily from
 * rootView; onDestroyView empties it.
 */
package app.forgotpassword;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseView;
import app.base.adapter.ViewModelFragment;
import app.core.ViewIds;
import app.network.UserService;
import app.session.UiHelper;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DrawableEditText;

import com.google.gson.JsonObject;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ForgotPasswordFragment extends ViewModelFragment<ForgotPasswordView, ForgotPasswordPresenter> implements ForgotPasswordView {
    /**
     * Maps view ids to View objects and is valid only for the current rootView.
     */
    public HashMap viewCache;

    /**
     * Does nothing when the email field is empty. Otherwise it shows progress and posts a body
     * shaped like {"parent":{"Email":"value"}}, where value is the typed text.
     */
    public static final void submitEmail(ForgotPasswordFragment fragment) {
        if (UiHelper.INSTANCE.validateNotEmpty(((DrawableEditText) fragment.findCachedView(ViewIds.forgot_edt_email)).getInputView())) {
            ForgotPasswordPresenter presenter = fragment.getViewModel();
            String email = ((DrawableEditText) fragment.findCachedView(ViewIds.forgot_edt_email)).getText();
            Intrinsics.checkNotNullParameter(email, "email");
            BaseView view = (BaseView) presenter.view;
            if (view != null) {
                view.showProgress();
            }

            JsonObject emailJson = new JsonObject();
            emailJson.addProperty("Email", email);
            JsonObject body = new JsonObject();
            body.add("parent", emailJson);
            // The request is enqueued, so the reply arrives later in ForgotPasswordCallback, not
            // here.
            new UserService().userApi.requestAccess(body).enqueue(new ForgotPasswordCallback(presenter));
        }

    }

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A lookup that found nothing stores null, and get then returns null again, so the id is
        // searched once more on the next call.
        View cachedView = (View) this.viewCache.get(viewId);
        if (cachedView == null) {
            View root = this.rootView;
            // Before the root view exists this returns null and caches nothing.
            if (root == null) {
                return null;
            }

            View found = root.findViewById(viewId);
            this.viewCache.put(viewId, found);
            cachedView = found;
        }

        return cachedView;
    }

    @Override
    public void onInviteResult(String result) {
        Intrinsics.checkNotNullParameter(result, "result");
        boolean handled = false;
        // The hash picks a case and equals confirms it, so any string other than the two known
        // results falls through to the invalid message.
        switch(result.hashCode()) {
            case -1362266389:
                if (result.equals("email_invite_sent")) {
                    this.showMessageRes(R.string.msg_email_request_success);
                    handled = true;
                }
                break;
            case 791098664:
                if (result.equals("sms_invite_sent")) {
                    this.showMessageRes(R.string.msg_sms_request_success);
                    handled = true;
                }
        }

        // Only a recognised result turns refreshing off; an unknown one shows the invalid message
        // and leaves it unchanged.
        if (!handled) {
            this.showMessageRes(R.string.msg_request_invalid);
            return;
        }

        this.setRefreshing2(false);
    }

    @Override
    public void clearViewCache() {
        // Called from onDestroyView so a recreated view does not get views from the old root.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    public void onViewReady() {
        // Registers this fragment as the presenter's view, which lets the callback reach
        // onInviteResult and the progress methods.
        this.bindView(this);
        ((CustomClickTextView) this.findCachedView(ViewIds.forgot_btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                submitEmail(ForgotPasswordFragment.this);
            }
        });
    }

    @Override
    public void onBackClicked() {
        super.onBackClicked();
        // After the base handling runs, refreshing is turned on and the email field's Done action
        // is wired to submitEmail.
        this.setRefreshing2(true);
        ((DrawableEditText) this.findCachedView(ViewIds.forgot_edt_email)).getInputView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitEmail(ForgotPasswordFragment.this);
                }

                // Returning false leaves the Done action unconsumed, so the keyboard's default
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void setupToolbarButtons() {
        super.setupToolbarButtons();
        ImageButton toolbar_btn_right = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        // Throws if the toolbar has no right button in this layout.
        Intrinsics.checkNotNullExpressionValue(toolbar_btn_right, "toolbar_btn_right");
        // View.INVISIBLE: the right button is hidden but keeps its space in the toolbar
        // layout.
        toolbar_btn_right.setVisibility(View.INVISIBLE);
        ((CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title)).setText(
                R.string.title_for_got_password);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(
                R.drawable.ic_action_back);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Supplies the presenter class that the ViewModelFragment base works with.
     */
    @Override
    public Class<ForgotPasswordPresenter> getViewModelClass() {
        return ForgotPasswordPresenter.class;
    }


}
