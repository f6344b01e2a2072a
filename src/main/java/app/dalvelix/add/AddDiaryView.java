/*
 * View contract for the add-diary screen: it displays the staff list and the submission outcome.
 */
package app.dalvelix.add;

import app.base.BaseView;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface AddDiaryView extends BaseView {
    void showUsers(List<UserEntity> users);

    void showSuccess(boolean success);
}
