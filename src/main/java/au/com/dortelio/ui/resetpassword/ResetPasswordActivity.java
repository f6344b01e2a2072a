/*
 * Validates and submits a new password or a new PIN for the signed-in user, with the mode taken
 * from the launching intent in initViews. The submit button and the editor action on the confirm
 * field both call submitPassword, which checks the format and the match between the two fields. On
 * success it builds a JSON user object from SessionPrefs values and enqueues an update request.
 * The presenter is handed to that request's callback, and showResult maps the reply to a message.
 * Every view lookup goes through findCachedView.
 */
package au.com.dortelio.ui.resetpassword;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DrawableEditText;
import au.com.dortelio.ui.view.RectangleImageView;

import com.google.gson.JsonObject;

import app.core.ViewIds;
import app.feature.result.BooleanResultCallback;
import app.feature.result.BooleanResultPresenter;
import app.feature.result.ResultView;
import app.network.UserService;
import app.session.SessionPrefs;
import app.session.UiHelper;

import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ResetPasswordActivity extends
        BaseViewModelActivity<ResultView, BooleanResultPresenter>
        implements ResultView {

    /**
     * Set once in initViews from the intent extra, and read by submitPassword and the title setup
     * to choose password or PIN behaviour.
     */
    public boolean isResetPassword;

    /**
     * Static and given the activity, so both listeners set up in initViews can share it. Any
     * failed check shows a message or leaves it to the helper, then returns without sending a
     * request.
     */
    public static final void submitPassword(ResetPasswordActivity act) {
        int msgRes;
        if (act.isResetPassword) {
            act.getViewModel();
            String newPass = ((DrawableEditText) act.findCachedView(ViewIds.reset_edt_password)).getText();
            // Requires at least one digit, at least one listed symbol, no whitespace and at least
            // 8 characters, so "abcdefg1!" passes and "password1" fails for lack of a symbol.
            Pattern pattern = Pattern.compile(
                    "^(?=.*[0-9])(?=.*[!\"#$%&'()*+,-./:;<=>?@^_`{|}~])(?=\\S+$).{8,}$");
            Matcher matcher = pattern.matcher(newPass);
            if (!matcher.matches()) {
                msgRes = R.string.password_wrong_format;
                act.showMessageRes(msgRes);
                return;
            }
        } else {
            // In PIN mode each field is checked separately, and a false result from the helper
            // stops submission before the match check.
            UiHelper helper = UiHelper.INSTANCE;
            // A PIN needs at least 4 digits in both fields
            if (!helper.validateText(
                    ((DrawableEditText) act.findCachedView(ViewIds.reset_edt_password)).getText().length() >= 4,
                    ((DrawableEditText) act.findCachedView(ViewIds.reset_edt_password)).getInputView())) {
                return;
            }
            if (!helper.validateText(
                    ((DrawableEditText) act.findCachedView(ViewIds.reset_edt_password_cfm)).getText().length() >= 4,
                    ((DrawableEditText) act.findCachedView(ViewIds.reset_edt_password_cfm)).getInputView())) {
                return;
            }
        }

        // In password mode this equality is the only check on the confirm field, so it guards
        // against a typo in the second entry.
        if (!Objects.equals(((DrawableEditText) act.findCachedView(ViewIds.reset_edt_password)).getText(),
                ((DrawableEditText) act.findCachedView(ViewIds.reset_edt_password_cfm)).getText())) {
            msgRes =
                    act.isResetPassword ? R.string.err_password_does_not_match
                            : R.string.err_pin_does_not_match;
            act.showMessageRes(msgRes);
        } else {
            String newPass = ((DrawableEditText) act.findCachedView(ViewIds.reset_edt_password)).getText();
            BooleanResultPresenter presenter = act.getViewModel();
            boolean isResetPassword = act.isResetPassword;
            // The presenter's view may be null, so the progress indicator is shown only when one
            // is attached.
            ResultView view = presenter.view;
            if (view != null)
                view.showProgress();

            JsonObject jsonUser = new JsonObject();
            jsonUser.addProperty("Id", SessionPrefs.getUserId());
            jsonUser.addProperty("Token", SessionPrefs.getUserToken());
            // Email is sent only for a password change.
            if (isResetPassword)
                jsonUser.addProperty("Email", SessionPrefs.getEmail());
            jsonUser.addProperty("CentreId", SessionPrefs.getCentreId());
            // The new value goes under "Password" in password mode and under "Pin" otherwise.
            String property = "Pin";
            if (isResetPassword)
                property = "Password";
            jsonUser.addProperty(property, newPass);
            jsonUser.addProperty("UserType", SessionPrefs.getUserType());

            JsonObject jsonObject = new JsonObject();
            jsonObject.add("user", jsonUser);

            // The mode flag is passed to the callback alongside the presenter, so the reply can
            // pick the matching success message.
            new UserService().userApi.updateUser(jsonObject).enqueue(
                    new BooleanResultCallback(presenter, isResetPassword));
        }
    }

    @Override
    public void showResult(String result, final boolean isResetPassword) {
        // "updated" shows a success message for the current mode and closes the screen.
        // "pin_error" gets its own failure message, and any other result, null included, falls
        // back to the generic failure message.
        if ("updated".equals(result)) {
            int n;
            if (isResetPassword)
                n = R.string.msg_update_password_success;
            else
                n = R.string.msg_update_pin_success;
            this.showMessageRes(n);
            this.finish();
        } else if ("pin_error".equals(result))
            this.showMessageRes(R.string.update_pin_fails);
        else
            this.showMessageRes(R.string.err_update_password_fail);
    }

    public HashMap viewCache;

    @Override
    public View findCachedView(int someInt) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        Object view =
                (View) this.viewCache.get(Integer.valueOf(someInt));
        if (view == null) {
            view = this.findViewById(someInt);
            this.viewCache.put(Integer.valueOf(someInt), view);
        }

        return (View) view;
    }

    @Override
    public Class<BooleanResultPresenter> getViewModelClass() {
        return BooleanResultPresenter.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initViews(final Bundle bundle) {
        super.initViews(bundle);
        this.attachView(this);
        // The mode defaults to password reset when the extra is absent.
        this.isResetPassword =
                this.getIntent().getBooleanExtra("intent_is_reset_password",
                        true);
        // PIN mode swaps the hints, the input type and a 10-character length limit onto both
        // fields, and moves each cursor to the end of any text already present. One filter array
        // is shared by both fields.
        if (!this.isResetPassword) {
            EditText inputView =
                    ((DrawableEditText) findCachedView(ViewIds.reset_edt_password)).getInputView();
            EditText inputView2 =
                    ((DrawableEditText) findCachedView(ViewIds.reset_edt_password_cfm)).getInputView();
            inputView.setHint(R.string.new_pin);
            inputView2.setHint(R.string.confirm_pin);
            inputView.setInputType(18);
            inputView2.setInputType(18);
            inputView.setSelection(inputView.getText().length());
            inputView2.setSelection(inputView2.getText().length());
            InputFilter[] filters = {new InputFilter.LengthFilter(10)};
            inputView.setFilters(filters);
            inputView2.setFilters(filters);
        }
        UiHelper.INSTANCE.loadFeatureLogo((RectangleImageView) findCachedView(ViewIds.login_imv_logo),
                this);
        ((CustomTextView) findCachedView(
                ViewIds.toolbar_txt_title)).setText(this.isResetPassword ? R.string.reset_password
                : R.string.reset_pin);
        ((DrawableEditText) findCachedView(ViewIds.reset_edt_password_cfm)).getInputView()
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public final boolean onEditorAction(TextView v, int id, KeyEvent event) {
                        // Only editor action id 6 submits. Returning false lets the default
                        // handling of the action still run.
                        if (id == 6) {
                            ResetPasswordActivity.submitPassword(ResetPasswordActivity.this);
                        }
                        return false;
                    }
                });
        ((CustomClickTextView) findCachedView(ViewIds.reset_btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ResetPasswordActivity.submitPassword(ResetPasswordActivity.this);
            }
        });
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ImageButton imageButton = (ImageButton) findCachedView(ViewIds.toolbar_btn_right);
        // INVISIBLE hides the right button but keeps its space, so the toolbar layout does not
        // shift.
        imageButton.setVisibility(View.INVISIBLE);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(
                R.drawable.ic_action_back);
    }
}
