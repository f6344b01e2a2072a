/*
 * Callbacks a roster presenter uses to drive its screen. For showRostersForFilter,
 * FilterResultConsumer passes as the flag whether the chosen filter was the my-shift string.
 */
package app.roster;

import app.base.BaseView;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public interface RosterView extends BaseView {

    void showMessageText(final String p0);

    void showRooms(final List<RoomEntity> p0);

    void showRostersAndUsers(final ArrayList<RosterEntity> p0, final ArrayList<UserEntity> p1, final String p2);

    void showRostersForFilter(final ArrayList<RosterEntity> p0, final boolean p1);

    void showUsers(final List<UserEntity> p0);
}
