/*
 * Drives the attendance report screen by reading session values, sending each request through a
 * fresh DataService and routing every result to the attached AttendanceView. Two loads run through
 * RxJava: the request runs on the io scheduler and the result goes on the main thread to
 * ListConsumer and ErrorListConsumer, or to ReportConsumer and ReportErrorConsumer. Four writes
 * nest their fields under one wrapper key in a JSON body and enqueue a Retrofit call whose
 * callback reads the presenter's view. The view can be null, so every path checks it, and every
 * path but reports() shows loading first and leaves hiding it to its handlers.
 */
package app.attendance.report;

import android.annotation.SuppressLint;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;
import app.session.SessionPrefs;
import app.session.SessionPrefsKt;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lint's CheckResult warning is silenced because the Disposable returned by each subscribe call is
 * dropped; nothing here keeps or disposes those subscriptions.
 */
@SuppressLint("CheckResult")
public final class AttendancePresenter extends BaseViewModel<AttendanceView> {

    /**
     * Loads the centre's child tags for the tag filter; ListConsumer hands them to
     * showAttendanceList, which also fills the room spinner.
     */
    public final void getRooms() {
        if (view != null) view.showLoading();
        // subscribeOn moves the request off the main thread and observeOn brings the result back
        // to it, since the consumers call into the view directly.
        new DataService().rxDataApi
                .getChildTags(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListConsumer<>(this), new ErrorListConsumer<>(this));
    }

    /**
     * Loads the day's attendance rows for a room ("-" for all rooms) and tag ("-" for none).
     * ReportConsumer groups them by child before showReports.
     */
    public final void reports(String roomId, String tag, String date, boolean refresh) {
        // No loading indicator is shown for this load; refresh is not read here and only travels
        // through the consumers to showReports.
        new DataService().rxDataApi
                .getAttendancesByDate(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken(),
                        date, roomId, tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportConsumer<>(this, refresh), new ReportErrorConsumer<>(this, refresh));
    }

    /**
     * Marks a child as not attending on the date; NonAttendanceCallback shows the outcome.
     */
    public final void notAttending(String childId, String roomId, String date) {
        if (view != null) view.showLoading();
        // The body is {"nonattendance": {Token, StaffId, ChildId, RoomId, CentreId,
        // AttendanceDate}}, with child, room and date from the caller and the rest from the
        // session.
        JsonObject attendance = new JsonObject();
        attendance.addProperty("Token", SessionPrefs.getUserToken());
        attendance.addProperty("StaffId", SessionPrefs.getUserId());
        attendance.addProperty("ChildId", childId);
        attendance.addProperty("RoomId", roomId);
        attendance.addProperty("CentreId", SessionPrefs.getCentreId());
        attendance.addProperty("AttendanceDate", date);
        JsonObject body = new JsonObject();
        body.add("nonattendance", attendance);
        // Retrofit runs the call asynchronously and on Android delivers the callback on the main
        // thread, so this method returns before any result.
        new DataService().dataApi.addNonattendance(body).enqueue(new NonAttendanceCallback(this));
    }

    /**
     * Opens a second attendance entry for a child who was signed out; RecordCallback reports
     * "recorded".
     */
    public final void createEntry(String childId) {
        if (view != null) view.showLoading();
        JsonObject attendance = new JsonObject();
        attendance.addProperty("Token", SessionPrefs.getUserToken());
        attendance.addProperty("StaffId", SessionPrefs.getUserId());
        attendance.addProperty("ChildId", childId);
        // This body carries the centre name under Centre as well as its id, and has no room or
        // date, unlike the non-attendance body.
        attendance.addProperty("Centre", SessionPrefs.getCentreName());
        attendance.addProperty("CentreId", SessionPrefs.getCentreId());
        JsonObject body = new JsonObject();
        body.add("attendance", attendance);
        new DataService().dataApi.addAttendances(body).enqueue(new RecordCallback(this));
    }

    /**
     * Signs one child out (signOut true) or in, in the given room, as RoomMoveListener does for
     * several; ReportCallback shows the result.
     */
    public final void signinout(boolean signOut, String childId, String roomId) {
        if (view != null) view.showLoading();
        JsonObject child = new JsonObject();
        child.addProperty("ChildId", childId);
        child.addProperty("RoomId", roomId);
        child.addProperty("StaffId", SessionPrefs.getUserId());
        child.addProperty("Token", SessionPrefs.getUserToken());
        // One flag chooses the parent-name key, the wrapper key and the endpoint together; signOut
        // true sends {"checkout": {..., "SignOutParent": staff full name}} to checkOutChild.
        child.addProperty(signOut ? "SignOutParent" : "SignInParent", SessionPrefs.getFullName());
        JsonObject body = new JsonObject();
        body.add(signOut ? "checkout" : "checkin", child);
        // Both endpoint calls come from one DataService and share ReportCallback, so sign-in and
        // sign-out results are handled the same way.
        DataService service = new DataService();
        (signOut ? service.dataApi.checkOutChild(body) : service.dataApi.checkInChild(body))
                .enqueue(new ReportCallback());
    }

    /**
     * Saves the set of children attending a room on a date; a null room, date or attendanceId is
     * rejected before any request, while null users sends an empty ChildrenIds array. For users c1
     * and c2 and id a7 the body is {"attendance": {..., "Id": "a7", "ChildrenIds": ["c1", "c2"]}}.
     */
    public final void updateAttendance(List<UserEntity> users, RoomEntity room, String date, String attendanceId) {
        Intrinsics.checkNotNullParameter(room, "room");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(attendanceId, "attendanceId");

        AttendanceView view = this.view;

        if (view != null) view.showLoading();

        JsonObject attendanceObj = new JsonObject();
        attendanceObj.addProperty("StaffId", SessionPrefsKt.getUserId());
        attendanceObj.addProperty("Token", SessionPrefsKt.getUserToken());
        attendanceObj.addProperty("AttendanceDate", date);
        attendanceObj.addProperty("CentreId", SessionPrefsKt.getCentreId());
        attendanceObj.addProperty("RoomId", room.getId());
        attendanceObj.addProperty("Room", room.getRoomName());
        // An empty attendanceId leaves the Id key out of the body rather than sending an empty
        // value.
        if (attendanceId.length() > 0) attendanceObj.addProperty("Id", attendanceId);
        List<String> userList = new ArrayList<>();
        if (users != null) for (UserEntity user : users) userList.add(user.getId());
        attendanceObj.add("ChildrenIds", new Gson().toJsonTree(userList));

        JsonObject bodyJson = new JsonObject();
        bodyJson.add("attendance", attendanceObj);

        new DataService().dataApi
                .updateAttendances(bodyJson)
                .enqueue(new BaseCallback<BaseEntity>() {
                    // On a transport failure only the loading indicator is hidden; showUpdated is
                    // not called.
                    @Override
                    public void onFailure(Call<BaseEntity> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");

                        super.onFailure(call, t);

                        AttendanceView attendanceView = AttendancePresenter.this.view;

                        if (attendanceView != null) attendanceView.hideLoading();
                    }

                    @Override
                    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");

                        AttendanceView currentView = AttendancePresenter.this.view;

                        if (currentView != null) {
                            BaseEntity result = response.body();
                            // Success means the result string is exactly attendance_updated; a
                            // null body, as Retrofit gives for a non-2xx response, counts as
                            // false.
                            currentView.showUpdated(Intrinsics.areEqual(result != null ? result.getResult() : null, "attendance_updated"));
                        }

                        AttendanceView attendanceView = AttendancePresenter.this.view;

                        if (attendanceView != null) attendanceView.hideLoading();
                    }
                });
    }

    /**
     * Handles sign-in and sign-out results for signinout; as an inner class it reads the enclosing
     * presenter's view without holding a reference of its own.
     */
    public final class ReportCallback extends BaseCallback<BaseEntity> {
        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");

            super.onFailure(call, t);

            AttendanceView view = AttendancePresenter.this.view;

            if (view != null) view.hideLoading();
        }

        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");

            AttendanceView currentView = AttendancePresenter.this.view;

            // The body goes to the view as is, whatever its result string, and may be null when
            // the response is not successful.
            if (currentView != null) currentView.showAttendanceDetails(response.body());

            AttendanceView view = AttendancePresenter.this.view;

            if (view != null) view.hideLoading();
        }
    }

}
