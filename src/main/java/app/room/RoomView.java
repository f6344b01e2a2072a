/*
 * A view that receives room lists and is told when the centre check-in has to come before a room
 * sign-in.
 */
package app.room;

import au.com.dortelio.entity.RoomEntity;

import app.base.BaseView;

import java.util.List;

public interface RoomView extends BaseView {

    void showRooms(List<RoomEntity> items);

    void showCheckInFirst();
}
