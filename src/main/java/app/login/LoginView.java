/*
 * Adds to BaseView the callback that receives the signed-in user.
 */
package app.login;

import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

public interface LoginView extends BaseView {

    void onLoginSuccess(UserEntity user);

}
