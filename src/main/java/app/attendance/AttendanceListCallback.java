/*
 * Receives the result of the children-by-parent request that AttendancePresenter.setStaff enqueues
 * and passes it to the presenter's view. Both outcomes hide the progress indicator first, and only
 * a response carrying a body reaches showStaff. When the presenter holds no view, each step is
 * skipped.
 */
package app.attendance;

import app.network.BaseCallback;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public final class AttendanceListCallback extends BaseCallback<List<UserEntity>> {

    public final AttendancePresenter presenter;

    /**
     * A network failure only hides progress; no message is shown to the user.
     */
    @Override
    public void onFailure(@NotNull Call<List<UserEntity>> call, @NotNull Throwable t) {
        AttendanceView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(@NotNull Call<List<UserEntity>> call,
                           @NotNull Response<List<UserEntity>> response) {
        List<UserEntity> it = response.body();
        AttendanceView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        // A response without a body (an error status) only hides progress.
        if (it == null) {
            return;
        }
        AttendanceView view1 = presenter.view;
        if (view1 != null) {
            view1.showStaff(it);
        }
    }

    public AttendanceListCallback(@NotNull AttendancePresenter presenter) { this.presenter = presenter; }
}
