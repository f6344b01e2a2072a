package app.attendance.report;

import android.annotation.SuppressLint;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;
import app.session.SessionPrefsKt;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("CheckResult")
public final class AttendancePresenter extends BaseViewModel<AttendanceView> {

    /**
     * Sends one room's attendance for one date. A null users list sends an empty ChildrenIds
     * array, and an empty attendanceId leaves "Id" out of the request.
     */
    public final void updateAttendance(List<UserEntity> users, RoomEntity room, String date, String attendanceId) {
        Intrinsics.checkNotNullParameter(room, "room");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(attendanceId, "attendanceId");

        AttendanceView view = getView();

        // Loading is shown before the request. Both callbacks hide it, on failure as well as on a
        // response.
        if (view != null) view.showLoading();

        JsonObject attendanceObj = new JsonObject();
        attendanceObj.addProperty("StaffId", SessionPrefsKt.getUserId());
        attendanceObj.addProperty("Token", SessionPrefsKt.getUserToken());
        attendanceObj.addProperty("AttendanceDate", date);
        attendanceObj.addProperty("CentreId", SessionPrefsKt.getCentreId());
        attendanceObj.addProperty("RoomId", room.getId());
        attendanceObj.addProperty("Room", room.getRoomName());
        if (attendanceId.length() > 0) attendanceObj.addProperty("Id", attendanceId);
        List<String> userList = new ArrayList<>();
        if (users != null) for (UserEntity user : users) userList.add(user.getId());
        // Gson turns the id list into a JSON array, e.g. two users give ["a","b"] and none gives
        // [].
        attendanceObj.add("ChildrenIds", new Gson().toJsonTree(userList));

        JsonObject bodyJson = new JsonObject();
        // The server gets every field nested under a single "attendance" key.
        bodyJson.add("attendance", attendanceObj);

        new DataService().api
                .updateRoomAttendance(bodyJson)
                .enqueue(new BaseCallback<BaseEntity>() {
                    @Override
                    public void onFailure(Call<BaseEntity> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");

                        super.onFailure(call, t);

                        // The view is looked up again here because it may have been detached while
                        // the request was running.
                        AttendanceView attendanceView = AttendancePresenter.this.getView();

                        if (attendanceView != null) attendanceView.hideLoading();
                    }

                    @Override
                    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");

                        AttendanceView currentView = AttendancePresenter.this.getView();

                        if (currentView != null) {
                            BaseEntity result = response.body();
                            // Only a result of exactly "attendance_updated" counts as success. A
                            // null body or any other result reports false.
                            currentView.showUpdated(Intrinsics.areEqual(result != null ? result.getResult() : null, "attendance_updated"));
                        }

                        AttendanceView attendanceView = AttendancePresenter.this.getView();

                        if (attendanceView != null) attendanceView.hideLoading();
                    }
                });
    }

    /**
     * Passes the raw response body to showAttendanceDetails, even when it is null, and then hides
     * loading.
     */
    public final class ReportCallback extends BaseCallback<BaseEntity> {
        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");

            super.onFailure(call, t);

            AttendanceView view = AttendancePresenter.this.getView();

            if (view != null) view.hideLoading();
        }

        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");

            AttendanceView currentView = AttendancePresenter.this.getView();

            if (currentView != null) currentView.showAttendanceDetails(response.body());

            AttendanceView view = AttendancePresenter.this.getView();

            if (view != null) view.hideLoading();
        }
    }

}
