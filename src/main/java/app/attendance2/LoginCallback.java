/*
 * Takes the user returned for a login, stamps it with the token given to the constructor and shows
 * it as a visitor in the attendance view. The progress indicator is hidden first, on success and
 * on failure.
 */
package app.attendance2;

import app.network.BaseCallback;

import au.com.dortelio.entity.UserEntity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class LoginCallback extends BaseCallback<UserEntity> {
    public final VisitorPresenter presenter;
    /**
     * Set on the returned user before the view receives it.
     */
    public final String token;

    public LoginCallback(VisitorPresenter presenter, String token) {
        super();
        this.presenter = presenter;
        this.token = token;
    }

    @Override
    public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }

        // A null body, such as from an unsuccessful response, skips the token and reaches
        // showVisitor as null.
        UserEntity user = response.body();
        if (user != null) {
            user.setToken(this.token);
        }

        attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.showVisitor(response.body());
        }

    }

    @Override
    public void onFailure(Call<UserEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The base class's failure handling runs before the progress is hidden.
        super.onFailure(call, t);
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }

    }
}
