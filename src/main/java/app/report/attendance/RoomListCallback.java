/*
 * Room list callback for the attendance screen. On success it hides progress, puts an "All" entry
 * with an empty id at the front, and shows the rooms. On error it only hides progress.
 */
package app.report.attendance;

import au.com.dortelio.entity.RoomEntity;



import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RoomListCallback implements app.session.RoomListCallback {
    public final AttendancePresenter presenter;

    public RoomListCallback(AttendancePresenter attendancePresenter) {
        this.presenter = attendancePresenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> list) {
        Intrinsics.checkNotNullParameter(list, "response");
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }
        // The cast requires the caller's list to be an ArrayList, and the insert changes that same
        // list; for example, rooms [A, B] become [All, A, B].
        ArrayList<RoomEntity> arrayList = (ArrayList) list;
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName("All");
        roomEntity.setId("");
        arrayList.add(0, roomEntity);
        AttendanceView attendanceView2 = this.presenter.view;
        if (attendanceView2 != null) {
            attendanceView2.showRooms(arrayList);
        }
    }

    @Override
    public void onRoomsError(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "throwable");
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }
    }
}
