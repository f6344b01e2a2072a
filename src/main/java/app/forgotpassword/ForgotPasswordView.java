/*
 * Contract through which ForgotPasswordCallback hands the server's result string to the screen.
 */
package app.forgotpassword;

import app.base.BaseView;

public interface ForgotPasswordView extends BaseView {
    void onInviteResult(String result);

}
