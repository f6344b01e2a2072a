/*
 * A Retrofit callback that hands the returned user list to the dietary view through the presenter.
 * On failure, or when the body is null, it only hides progress.
 */
package app.dietary;

import app.network.BaseCallback;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public final class UsersCallback extends BaseCallback {
    @NotNull
    public final DietaryPresenter presenter;

    public UsersCallback(@NotNull DietaryPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull Throwable throwable) {
        super.onFailure(call, throwable);
        // On failure the view only receives hideProgress; the shown list is left unchanged.
        DietaryView mView = presenter.view;
        if (mView != null) {
            mView.hideProgress();
        }
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        DietaryView mView = presenter.view;
        if (mView != null) {
            // Retrofit yields a null body for unsuccessful responses; in that case only progress
            // is hidden and the shown list stays as it was. If the view is detached, nothing
            // happens.
            List<UserEntity> users = (List<UserEntity>) response.body();
            if (users != null) {
                mView.showUsers(users);
            } else {
                mView.hideProgress();
            }
        }
    }
}
