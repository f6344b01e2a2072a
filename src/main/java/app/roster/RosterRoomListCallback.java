/*
 * Receives the loaded room list, puts a synthetic "All" room with an empty id at its front, and
 * hands it to the presenter's view. On error it only hides the progress indicator.
 */
package app.roster;

import au.com.dortelio.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RosterRoomListCallback implements app.session.RoomListCallback{
    public final RosterPresenter presenter;

    public RosterRoomListCallback(RosterPresenter rosterPresenter) {
        this.presenter = rosterPresenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> rooms) {
        Intrinsics.checkNotNullParameter(rooms, "response");
        // The cast requires the loader to supply an ArrayList, or it throws ClassCastException.
        // The caller's list is changed in place.
        ArrayList<RoomEntity> arrayList = (ArrayList<RoomEntity>) rooms;
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName("All");
        roomEntity.setId("");
        // Inserting at index 0 moves every loaded room one position down.
        arrayList.add(0, roomEntity);
        RosterView rosterView = this.presenter.view;
        if (rosterView != null) {
            rosterView.showRooms(arrayList);
        }
    }

    @Override
    public void onRoomsError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        RosterView rosterView = this.presenter.view;
        if (rosterView != null) {
            rosterView.hideProgress();
        }

    }
}
