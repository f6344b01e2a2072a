/*
 * Click handler that sends the user's attendance choice for a staff meeting. It reads the two
 * radio buttons and builds a JSON request from the meeting id and session values. It then shows
 * progress on the meeting presenter's view and sends updateStaffMeeting.
 * MeetingUpdateSuccessConsumer and MeetingUpdateErrorConsumer report the outcome and hide
 * progress. Nothing happens when neither option is checked.
 */
package app.meeting.detail;

import android.view.View;
import android.widget.RadioButton;

import app.core.ViewIds;
import app.network.DataService;
import app.session.SessionPrefsKt;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.ui.staffmeetings.details.StaffMeetingDetailsActivity;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceClickListener implements View.OnClickListener {
    public final StaffMeetingDetailsActivity activity;

    public AttendanceClickListener(StaffMeetingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view2) {
        RadioButton rbAttending = (RadioButton) activity.findCachedView(ViewIds.meeting_detail_rb_attending);
        Intrinsics.checkNotNullExpressionValue(rbAttending, "meeting_detail_rb_attending");
        boolean isAttending = rbAttending.isChecked();
        RadioButton rbApologies = (RadioButton) activity.findCachedView(ViewIds.meeting_detail_rb_apologies);
        Intrinsics.checkNotNullExpressionValue(rbApologies, "meeting_detail_rb_apologies");
        boolean isApology = rbApologies.isChecked();

        if (isAttending || isApology) {
            // If both buttons are checked, Attending takes precedence.
            String attendant = isAttending ? "Attending" : "Apologies";

            MeetingDetailPresenter viewModel = activity.getViewModel();
            BaseEntity entity = activity.mMeeting;
            if (entity == null) {
                // activity.mMeeting must be loaded before the click, or
                // UninitializedPropertyAccessException is raised.
                Intrinsics.throwUninitializedPropertyAccessException("mMeeting");
                throw null;
            }

            String meetingId = entity.getId();
            // Throws at once if the meeting has no id.
            Intrinsics.checkNotNullParameter(meetingId, "meetingId");
            Intrinsics.checkNotNullParameter(attendant, "action");

            MeetingDetailView view = viewModel.view;
            if (view != null) {
                view.showProgress();
            }

            JsonObject jsObj = new JsonObject();
            jsObj.addProperty("Id", meetingId);
            jsObj.addProperty("StaffId", SessionPrefsKt.getUserId());
            jsObj.addProperty("Token", SessionPrefsKt.getUserToken());
            jsObj.addProperty("Staff", SessionPrefsKt.getFullName());
            jsObj.addProperty("CentreId", SessionPrefsKt.getCentreId());
            jsObj.addProperty("Attendance", attendant);

            // Fields are nested under staffMeeting, e.g. {staffMeeting: {Id: ..., Attendance:
            // Apologies}}.
            JsonObject requestBody = new JsonObject();
            requestBody.add("staffMeeting", jsObj);

            // The request runs on the io scheduler and results are delivered on the Android main
            // thread, so the consumers can touch the view. The Disposable returned by subscribe is
            // passed to a new x.a.q.h.c.
            new x.a.q.h.c<>().a(new DataService().rxDataApi.updateStaffMeeting(requestBody)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new MeetingUpdateSuccessConsumer<>(viewModel), new MeetingUpdateErrorConsumer<>(viewModel)));
        }
    }
}
