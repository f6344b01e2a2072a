/*
 * Gets the result of the signature image upload and then submits an attendance record that links
 * the uploaded image to the report. A null result bundle counts as failure: it shows a message and
 * hides the progress that the save click started. Otherwise it builds an attendance JSON object
 * from the session user, the report's child, room and date, the comment and the image URL, wraps
 * it under "attendance" and posts it. SubmitAttendanceCallback then hides progress and reports the
 * outcome.
 */
package upcoming.days;

import android.os.Bundle;

import app.network.DataService;
import app.service.UploadResultReceiver;
import app.session.SessionPrefs;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;

import com.google.gson.JsonObject;

public final class SignatureUploadListener implements UploadResultReceiver.UploadCallback {

    private final UpcomingDaysActivity activity;
    private final ReportEntity entity;
    private final String comment;

    public SignatureUploadListener(UpcomingDaysActivity activity, ReportEntity entity, String comment) {
        this.activity = activity;
        this.entity = entity;
        this.comment = comment;
    }

    @Override
    public void onResult(int i, Bundle resultData) {
        if (resultData == null) {
            activity.showMessageRes(R.string.injury_report_media_fails);
            activity.hideProgress();
            return;
        }
        // If the URL key is missing, the default is an empty string, so the request is still sent,
        // with an empty Signature.
        final String signatureUrl = resultData.getString("intent_upload_service_media_url", ""),
                childId = entity.getChildId(),
                roomId = entity.getRoomId(),
                date = entity.getAttendanceDate();
        final UpcomingDaysPresenter presenter = activity.getViewModel();
        final SubmitAttendanceCallback callback = new SubmitAttendanceCallback(presenter);
        final JsonObject attendance = new JsonObject();
        attendance.addProperty("Token", SessionPrefs.getUserToken());
        attendance.addProperty("ChildId", childId);
        attendance.addProperty("Comments", comment);
        attendance.addProperty("RoomId", roomId);
        attendance.addProperty("SignInParentId", SessionPrefs.getUserId());
        attendance.addProperty("AttendanceDate", date);
        attendance.addProperty("Signature", signatureUrl);
        attendance.addProperty("SignInParent", SessionPrefs.getUsername());
        final JsonObject body = new JsonObject();
        body.add("attendance", attendance);
        new DataService().dataApi.addNonattendance(body).enqueue(callback);
    }
}
