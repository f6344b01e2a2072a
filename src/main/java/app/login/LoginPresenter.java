/*
 * Holds the login view for callbacks; it adds nothing to BaseViewModel.
 */
package app.login;

import app.base.BaseViewModel;

public final class LoginPresenter extends BaseViewModel<LoginView> {
}
