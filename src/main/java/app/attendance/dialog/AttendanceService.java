/*
 * Starts the two requests behind the attendance PIN dialogs. One is a staff check-in posted with
 * the session's user, token and centre. The other is a PIN login that may continue into a
 * signature upload. Both show the activity's progress first and leave hiding it to the response
 * callbacks, which report the outcome through the AttendanceCallback.
 */
package app.attendance.dialog;

import android.graphics.Bitmap;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.mvvm.base.BaseActivity;

import com.google.gson.JsonObject;

import app.session.SessionPrefs;
import app.session.UserRequests;
import app.network.DataService;

import retrofit2.Call;

public final class AttendanceService {
    public final void staffCheckIn(
        BaseActivity act,
        String pin,
        String roomId, String roomName,
        int mode,
        AttendanceCallback callback
    ) {
        act.showProgress();
        // The request body is {"staff": {...}}; a staff sign-in with an empty room name sends only
        // Id, Token, Pin and CentreId, and roomName must not be null.
        JsonObject staff = new JsonObject();
        {
            staff.addProperty("Id", SessionPrefs.getUserId());
            staff.addProperty("Token", SessionPrefs.getUserToken());
            staff.addProperty("Pin", pin);

            // The room is only sent for a room check-in
            if (!roomName.isEmpty()) {
                staff.addProperty("Room", roomName);
                staff.addProperty("RoomId", roomId);
            }
            staff.addProperty("CentreId", SessionPrefs.getCentreId());
        }
        JsonObject params = new JsonObject();
        params.add("staff", staff);
        DataService dataService = new DataService();
        Call<BaseEntity> call = dataService.dataApi.checkInOutStaffPIN(params);
        call.enqueue(new StaffCheckInCallback(callback, mode, act));
    }

    public final void verifyPinWithSignature(
        BaseActivity act,
        String pin,
        int mode,
        Bitmap bitmap,
        AttendanceCallback callback
    ) {
        act.showProgress();
        // Mode and bitmap travel with the callback, which uses the bitmap only in the
        // responsible-person mode.
        PinLoginCallback responseCallback = new PinLoginCallback(this, act, callback, mode, bitmap);
        UserRequests.loginWithPin(
            pin,
            responseCallback
        );
    }
}
