/*
 * Turns a room list load into view calls: on success it prepends an "All" entry, hides progress
 * and shows the rooms; on error it only hides progress.
 */
package app.login.rooms;

import au.com.dortelio.entity.RoomEntity;

import app.session.RoomListCallback;

import java.util.ArrayList;
import java.util.List;

public final class RoomsLoadListener implements RoomListCallback {
    public final RoomsPresenter presenter;

    public RoomsLoadListener(RoomsPresenter roomsPresenter) {
        this.presenter = roomsPresenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> list) {
        // The list is changed in place, so it must be an ArrayList and the caller's list gains the
        // entry too.
        ArrayList<RoomEntity> arrayList = (ArrayList<RoomEntity>) list;
        // a leading entry with an empty id stands for all rooms
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName("All");
        roomEntity.setId("");
        // Example: rooms [A, B] are shown as [All, A, B]; an empty result still shows the single
        // All entry.
        arrayList.add(0, roomEntity);
        RoomReportView roomReportView = this.presenter.view;
        if (roomReportView != null) {
            roomReportView.hideProgress();
        }
        RoomReportView roomReportView2 = this.presenter.view;
        if (roomReportView2 != null) {
            roomReportView2.showRooms(arrayList);
        }
    }

    @Override
    public void onRoomsError(Throwable th) {
        RoomReportView roomReportView = this.presenter.view;
        if (roomReportView != null) {
            roomReportView.hideProgress();
        }
    }
}
