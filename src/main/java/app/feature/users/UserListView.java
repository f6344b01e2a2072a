/*
 * Contract the user callbacks drive: ResultCallback calls showName, and UserListCallback calls
 * showUsers.
 */
package app.feature.users;

import app.base.BaseView;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface UserListView extends BaseView {

    public void showName(String result);

    public void showUsers(List<UserEntity> users);
}
