/*
 * Hands a user list from the server to the attendance view and then hides the progress indicator;
 * on failure it only hides the progress.
 */
package app.attendance2;

import app.network.BaseCallback;

import au.com.dortelio.entity.UserEntity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class CentreListCallback
        extends BaseCallback<List<UserEntity>> {

    public final VisitorPresenter presenter;

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            // The body is passed on unchanged, so a response without a body reaches showUsers as
            // null.
            attendanceView.showUsers((List) response.body());
        }

        // Progress is hidden only after the list has been handed over.
        attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }

    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // super.onFailure is not called here, unlike in the other callbacks in this package.
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }

    }

    public CentreListCallback(VisitorPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
