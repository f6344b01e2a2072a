/*
 * Receives the centre's rooms for a room check-in, caches them on PinDialog with the defaults
 * UserRequests adds, and opens the room PIN dialog.
 */
package app.attendance.dialog;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.session.RoomListCallback;
import app.session.UserRequests;

import java.util.ArrayList;
import java.util.List;

public final class RoomLoadCallback implements RoomListCallback {
    public final PinDialog pinDialog;

    public final BaseActivity activity;

    public final AttendanceCallback callback;

    public RoomLoadCallback(
        PinDialog pinDialog,
        BaseActivity activity,
        AttendanceCallback attendanceCallback
    ) {
        this.pinDialog = pinDialog;
        this.activity = activity;
        this.callback = attendanceCallback;
    }

    @Override
    public void onRoomsError(Throwable throwable) {
        // On error only the progress is hidden: no dialog opens and the cache stays empty, so the
        // next room check-in fetches again.
        activity.hideProgress();
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> response) {
        activity.hideProgress();
        // The cast needs addDefaultRooms to return an ArrayList.
        pinDialog.rooms = (ArrayList<RoomEntity>) UserRequests.addDefaultRooms(activity, response);
        pinDialog.showPinDialog(
            activity,
            R.string.room_check_in,
            pinDialog.rooms,
            this.callback
        );
    }
}
