/*
 * Receives the room list for the presenter, inserts a synthetic "All" room at index 0 and hands
 * the list to the view. An error only hides progress.
 */
package app.calvotor;

import au.com.dortelio.entity.RoomEntity;

import app.session.RoomListCallback;

import java.util.ArrayList;
import java.util.List;

public final class RoomsLoadHandler implements RoomListCallback {
    public final CalvoTorPresenter presenter;

    @Override
    public void onRoomsLoaded(List<RoomEntity> response) {
        // The cast needs the callback to deliver an ArrayList, or it throws ClassCastException;
        // the insert then changes that same list.
        ArrayList<RoomEntity> rooms = (ArrayList<RoomEntity>) response;
        RoomEntity allRoom = new RoomEntity();
        allRoom.setRoomName("All");
        allRoom.setId("");
        rooms.add(0, allRoom);

        CalvoTorView view = presenter.view;
        if (view != null) {
            view.showRooms(rooms);
        }
    }

    @Override
    public void onRoomsError(Throwable throwable) {
        CalvoTorView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    public RoomsLoadHandler(CalvoTorPresenter presenter) {
        this.presenter = presenter;
    }

}
