/*
 * Gives the screen callbacks that PriviTixPresenter uses to show users, rooms and the focus group.
 */
package app.privitix;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

import app.base.BaseView;

public interface PriviTixView extends BaseView {

  void showUsers(final List<UserEntity> users);

  void showRooms(final List<RoomEntity> rooms);

  void showFocusGroup(final List<UserEntity> students);
}
