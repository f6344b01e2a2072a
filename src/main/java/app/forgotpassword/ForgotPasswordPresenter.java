/*
 * Presenter for the forgot-password screen; it adds nothing to BaseViewModel.
 */
package app.forgotpassword;

import app.base.BaseViewModel;

public final class ForgotPasswordPresenter extends BaseViewModel<ForgotPasswordView> {
    public ForgotPasswordPresenter() {
    }
}
