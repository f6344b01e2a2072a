/*
 * Ends a login request for the presenter. A failure only hides progress, while a response hides
 * progress and then passes the response body to the view's onLoginSuccess. The view is read again
 * before each call because it may have been detached in between.
 */
package app.login;

import au.com.dortelio.entity.UserEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

public final class LoginCallback extends BaseCallback<UserEntity> {
    public final LoginPresenter presenter;

    @Override
    public void onFailure(Call<UserEntity> call, Throwable t) {
        LoginView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
        LoginView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        LoginView loginView = presenter.view;
        if (loginView != null) {
            loginView.onLoginSuccess(response.body());
        }
    }

    public LoginCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }
}
