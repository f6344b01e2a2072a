package app.attendance;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import com.google.gson.JsonObject;

/**
 * Exposes the AttendanceView through getView; both attendance callbacks null-check it.
 */
public final class AttendancePresenter extends BaseViewModel<AttendanceView> {

    public final void hideProgress() {
        if (view != null) view.hideProgress();
    }

    /**
     * Loads the signed-in parent's children; AttendanceListCallback hands them to showStaff.
     */
    public final void setStaff() {
        new DataService().dataApi.getChildrenByParent(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .enqueue(new AttendanceListCallback(this));
    }

    /**
     * Records that the child will not attend on the given dates (comma-separated), with the
     * parent's comment and signature; AttendanceSaveCallback reports the outcome.
     */
    public final void saveAttendance(String childId, String roomId, String comment, String dates, String signature) {
        JsonObject attendance = new JsonObject();
        attendance.addProperty("Token", SessionPrefs.getUserToken());
        attendance.addProperty("ParentId", SessionPrefs.getUserId());
        attendance.addProperty("CentreId", SessionPrefs.getCentreId());
        attendance.addProperty("ChildId", childId);
        attendance.addProperty("RoomId", roomId);
        attendance.addProperty("Comments", comment);
        attendance.addProperty("AttendanceDate", dates);
        attendance.addProperty("Signature", signature);
        JsonObject body = new JsonObject();
        body.add("nonattendance", attendance);
        new DataService().dataApi.addNonattendance(body).enqueue(new AttendanceSaveCallback(this));
    }
}
