/*
 * The screen contract: RoomsCallback delivers rooms and UsersCallback delivers users, both through
 * the presenter's view.
 */
package app.dietary;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DietaryView extends BaseView {

    void showRooms(@NotNull List<RoomEntity> rooms);

    void showUsers(@NotNull List<UserEntity> users);
}
