package app.privitix;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface UserListCallback {

  /**
   * PriviTixPresenter forwards this list to the view's showUsers when attached.
   */
  void onUsersLoaded(final List<UserEntity> users);
}
