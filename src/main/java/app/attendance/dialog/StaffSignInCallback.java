/*
 * Ends the responsible-person sign-in chain: it hides the progress and reports whether the server
 * answered "now_on_duty".
 */
package app.attendance.dialog;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

public final class StaffSignInCallback extends BaseCallback<BaseEntity> {
    public final BaseActivity activity;

    public final AttendanceCallback callback;

    public StaffSignInCallback(BaseActivity attendanceActivity, AttendanceCallback attendanceCallback) {
        this.activity = attendanceActivity;
        this.callback = attendanceCallback;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        activity.hideProgress();
        // A missing body or a null result counts as not on duty.
        callback.onDutyChecked(response.body() != null && response.body().getResult() != null && response.body().getResult().equals("now_on_duty"));
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        // On failure the AttendanceCallback gets no call; only the progress is hidden.
        super.onFailure(call, t);
        this.activity.hideProgress();
    }
}
