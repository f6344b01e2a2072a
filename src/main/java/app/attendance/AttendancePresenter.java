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
        if (view != null) {
            view.hideProgress();
        }
    }

    /**
     * Loads the parent's children for the child spinner; AttendanceListCallback hands them to
     * showStaff.
     */
    public final void setStaff() {
        new DataService().dataApi
                .getChildrenByParent(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .enqueue(new AttendanceListCallback(this));
    }

    /**
     * Records that the child will not attend on the given dates (comma separated), with the
     * parent's comment and signature; AttendanceSaveCallback reports the outcome.
     */
    public final void saveAttendance(String childId, String roomId, String comment, String date, String signature) {
        JsonObject attendance = new JsonObject();
        attendance.addProperty("Token", SessionPrefs.getUserToken());
        attendance.addProperty("CentreId", SessionPrefs.getCentreId());
        attendance.addProperty("ChildId", childId);
        attendance.addProperty("RoomId", roomId);
        attendance.addProperty("Comments", comment);
        attendance.addProperty("AttendanceDate", date);
        attendance.addProperty("Signature", signature);
        attendance.addProperty("SignInParentId", SessionPrefs.getUserId());
        attendance.addProperty("SignInParent", SessionPrefs.getUsername());
        JsonObject body = new JsonObject();
        body.add("attendance", attendance);
        new DataService().dataApi.addNonattendance(body).enqueue(new AttendanceSaveCallback(this));
    }
}
