/*
 * Turns the check-in response into an AttendanceCallback result and a message for the user, and
 * hides on every path the progress that staffCheckIn showed.
 */
package app.attendance.dialog;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StaffCheckInCallback implements Callback<BaseEntity> {
    public final AttendanceCallback callback;

    /**
     * The requested mode, echoed back in onSuccess and onError.
     */
    public final int code;

    public final BaseActivity activity;

    public StaffCheckInCallback(
        AttendanceCallback attendanceCallback,
        int code,
        BaseActivity activity
    ) {
        this.callback = attendanceCallback;
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // Only a result of "logged" succeeds; onSuccess carries no user entity, and the server's
        // message is shown.
        if (response.body() != null && "logged".equals(response.body().getResult())) {
            callback.onSuccess(code, null);
            activity.showMessage(response.body().getMessage());

        } else {
            callback.onError(code);
            activity.showMessageRes(R.string.err_attendance_staff_check_in_fails);
        }
        this.activity.hideProgress();
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        // A transport failure is reported the same way as a rejected response.
        callback.onError(code);
        activity.showMessageRes(R.string.err_attendance_staff_check_in_fails);
        this.activity.hideProgress();
    }
}
