/*
 * Turns the reply to an attendance submission into a message for the user and hides the progress
 * indicator on the attached view.
 */
package upcoming.days;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import retrofit2.Call;
import retrofit2.Response;

public final class SubmitAttendanceCallback extends BaseCallback<BaseEntity> {
    private final UpcomingDaysPresenter presenter;

    public SubmitAttendanceCallback(UpcomingDaysPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // With no body, the failure message is chosen. A result of "not_recorded" gives the
        // already-recorded message, and any other result gives the success message.
        int messageRes = response.body() == null ? R.string.err_not_attendance_fails :
                "not_recorded".equals(response.body().getResult()) ? R.string.err_not_attendance_already : R.string.msg_not_attendance_success;
        if(presenter.view != null){
            presenter.view.hideProgress();
        }
        if(presenter.view != null){
            presenter.view.showMessageRes(messageRes);
        }
    }
}
