/*
 * Reports the result of the attendance update that VisitorPresenter.updateAttendance sends. It
 * reaches the view through the presenter's view field, which can be null, so each callback checks
 * the view before using it.
 */
package app.attendance2;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A response calls setProgressVisible(true) and a failure setProgressVisible(false). The
 * response body is not read.
 */
public final class ActionCallback
        extends BaseCallback<BaseEntity> {

    /**
     * The view is read from the presenter when the reply arrives, not when the request is made, so
     * a view detached in between is simply skipped.
     */
    public final VisitorPresenter presenter;

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.setProgressVisible(true);
        }

    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The base class's failure handling runs before the view is updated.
        super.onFailure(call, t);
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.setProgressVisible(false);
        }

    }

    public ActionCallback(VisitorPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
