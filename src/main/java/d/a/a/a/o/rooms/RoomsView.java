package d.a.a.a.o.rooms;

import app.base.BaseView;
import au.com.dortelio.entity.RoomEntity;

import java.util.List;

/**
 * View contract for the rooms screen, taking room entities or integer ids.
 */
public interface RoomsView extends BaseView {

    void showRooms(List<RoomEntity> response);

    void showRoomIds(List<Integer> response);
}
