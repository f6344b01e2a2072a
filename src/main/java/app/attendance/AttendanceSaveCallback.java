/*
 * Reports the outcome of the non-attendance save that AttendancePresenter.saveAttendance enqueues
 * by showing one string resource on the presenter's view. Network failures and bodiless responses
 * both map to the failure message.
 */
package app.attendance;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public final class AttendanceSaveCallback extends BaseCallback<BaseEntity> {
    public final AttendancePresenter presenter;

    @Override
    public void onFailure(@NotNull Call<BaseEntity> call, @NotNull Throwable t) {
        AttendanceView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        AttendanceView view1 = presenter.view;
        if (view1 != null) {
            view1.showMessageRes(R.string.err_not_attendance_fails);
        }
    }

    @Override
    public void onResponse(@NotNull Call<BaseEntity> call, @NotNull Response<BaseEntity> response) {
        // Picks the message: no body gives the failure text, a result of "not_recorded" gives the
        // already-recorded text, and any other result counts as success.
        int messageRes = response.body() == null
                ? R.string.err_not_attendance_fails
                : (Intrinsics.areEqual(response.body() != null ?
                        response.body().getResult() : null, "not_recorded")
                    ? R.string.err_not_attendance_already
                    : R.string.msg_not_attendance_success);
        AttendanceView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showMessageRes(messageRes);
            // showSaved runs after every response, including the failure and already-recorded
            // cases; only onFailure skips it.
            view.showSaved();
        }
    }

    public AttendanceSaveCallback(@NotNull AttendancePresenter presenter) { this.presenter = presenter;}

}
