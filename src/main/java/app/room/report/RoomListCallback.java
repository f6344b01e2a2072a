package app.room.report;

import app.base.BaseView;

import au.com.dortelio.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RoomListCallback implements app.session.RoomListCallback {

    @Override
    public void onRoomsError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        BaseView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> list) {
        Intrinsics.checkNotNullParameter(list, "response");
        // The list must be an ArrayList or the cast throws. It is modified in place, so the
        // caller's list changes too.
        ArrayList<RoomEntity> rooms = (ArrayList) list;
        // A synthetic "All" room with an empty id is inserted at index 0. For example, [A, B]
        // becomes [All, A, B].
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName("All");
        roomEntity.setId("");
        rooms.add(0, roomEntity);
        RoomReportView view = presenter.view;
        if (view != null) {
            view.showRooms(rooms);
        }
    }
    public RoomListCallback(RoomReportPresenter reportReportsPresenter) {
        presenter = reportReportsPresenter;
    }
    public final RoomReportPresenter presenter;
}
