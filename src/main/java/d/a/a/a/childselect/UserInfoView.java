/*
 * View callbacks for add-user, info and user-list results; a null argument marks a failed load.
 */
package d.a.a.a.childselect;

import app.base.BaseView;

import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface UserInfoView extends BaseView {

    void onAdded(boolean success);

    void onInfoLoaded(InfoEntity infoEntity);

    void onUsersLoaded(List<UserEntity> users);
}
