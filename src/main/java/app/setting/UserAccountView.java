/*
 * Settings view contract: the login result gets null on failure, and the upload result carries a
 * message and a URL.
 */
package app.setting;

import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

public interface UserAccountView extends BaseView {
    void showLoginResult(UserEntity userEntity, boolean remember);

    void showUploadResult(boolean result, String msg, String url);
}
