/*
 * Receives the first info entry and the first user entry from the two response callbacks.
 */
package app.user.info;

import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

public interface UserInfoView extends BaseView {
    void showInfo(InfoEntity infoEntity);

    void showUser(UserEntity userEntity);
}
