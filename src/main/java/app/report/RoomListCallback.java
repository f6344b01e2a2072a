/*
 * Prepares loaded rooms for the report screen by inserting an "All" entry with an empty id at the
 * front, then showing them. A load error only hides the progress indicator.
 */
package app.report;

import au.com.dortelio.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RoomListCallback implements app.session.RoomListCallback {

    public final ReportPresenter presenter;

    public RoomListCallback(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> response) {
        Intrinsics.checkNotNullParameter(response, "response");

        // The response must be an ArrayList, or this cast throws. The list is changed in place:
        // [Red, Blue] becomes [All, Red, Blue], and the caller's list gains the entry too.
        ArrayList<RoomEntity> arrayList = (ArrayList<RoomEntity>) response;
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName("All");
        roomEntity.setId("");
        arrayList.add(0, roomEntity);

        ReportView view = this.presenter.view;
        if (view != null) {
            view.showRooms(arrayList);
        }
    }

    @Override
    public void onRoomsError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        ReportView view = this.presenter.view;
        if (view != null) view.hideProgress();
    }
}
