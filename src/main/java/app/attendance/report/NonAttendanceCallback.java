/*
 * Turns the result of the non-attendance request into a user message. A transport failure hides
 * loading and shows the failure text but leaves the dialog open; any response, successful or not,
 * hides loading, shows a message chosen from the body and closes the dialog.
 */
package app.attendance.report;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class NonAttendanceCallback extends BaseCallback<BaseEntity> {
    public final AttendancePresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        AttendanceView view = this.presenter.view;
        if (view != null) {
            view.hideLoading();
        }
        AttendanceView view2 = this.presenter.view;
        if (view2 != null) {
            view2.showMessageRes(R.string.err_not_attendance_fails);
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The failure text is the default; only a body whose result is exactly
        // nonattendance_recorded switches to the success text, so a null body from a non-2xx
        // response or any other result shows the failure text.
        int message = R.string.err_not_attendance_fails;
        BaseEntity baseEntity = response.body();
        if (baseEntity != null) {
            Intrinsics.checkNotNull(baseEntity);
            if (Intrinsics.areEqual(baseEntity.getResult(), "nonattendance_recorded")) {
                message = R.string.msg_not_attendance_success_staff;
            }
        }
        AttendanceView view = this.presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showMessageRes(message);
            view.closeDialog();
        }
    }

    public NonAttendanceCallback(AttendancePresenter presenter) {
        this.presenter = presenter;
    }
}
