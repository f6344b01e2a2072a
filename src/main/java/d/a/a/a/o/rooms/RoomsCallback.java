/*
 * Callback for the rooms presenter's room list load: both outcomes hide the view's progress, and
 * on success a made-up first entry is put ahead of the loaded rooms before the list goes to
 * showRooms. Errors only hide the progress, and no room list reaches the view.
 */
package d.a.a.a.o.rooms;

import app.session.RoomListCallback;
import au.com.dortelio.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

public final class RoomsCallback implements RoomListCallback {
    public final RoomsPresenter presenter;

    public RoomsCallback(RoomsPresenter roomsPresenter) {
        this.presenter = roomsPresenter;
    }

    @Override
    public void onRoomsError(Throwable throwable) {
        RoomsView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> list) {
        RoomsView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        // The cast means the caller's own list gains the entry, and a list that is not an
        // ArrayList throws ClassCastException here.
        ArrayList<RoomEntity> arrayList = (ArrayList<RoomEntity>) list;
        // "All" entry with an empty id goes first
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName("All");
        roomEntity.setId("");
        arrayList.add(0, roomEntity);
        RoomsView view2 = this.presenter.view;
        if (view2 != null) {
            view2.showRooms(arrayList);
        }
    }
}
