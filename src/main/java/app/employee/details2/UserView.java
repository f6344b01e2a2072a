/*
 * View contract that also receives the single user entity once loaded.
 */
package app.employee.details2;

import app.base.BaseView;
import au.com.dortelio.entity.UserEntity;

public interface UserView extends BaseView {
    void onUserLoaded(UserEntity userEntity);
}
