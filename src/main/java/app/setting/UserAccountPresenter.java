/*
 * Runs a login request for the settings screen: it shows progress and sends the credentials
 * through UserRequests. On either outcome it hides progress, then passes a user entity or null to
 * the view together with the unchanged remember flag.
 */
package app.setting;

import au.com.dortelio.entity.UserEntity;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.session.UserRequests;

import retrofit2.Response;
import retrofit2.Call;

public final class UserAccountPresenter extends BaseViewModel<UserAccountView> {
    public final void login(final String email, final String password, final boolean remember) {
        UserAccountView  view = this.view;
        if (view != null)
            view.showProgress();
        UserRequests.login(
                email, password,
                new BaseCallback<UserEntity>() {
                    @Override
                    public void onResponse(
                            Call<UserEntity> call,
                            Response<UserEntity> response) {
                        UserAccountView view = UserAccountPresenter.this.view;
                        if (view != null) {
                            view.hideProgress();
                        }
                        // body() is null on an error status, and that null reaches showLoginResult
                        // just as a network failure does.
                        UserEntity  userEntity = response.body();

                        if (userEntity != null) {
                            // The returned entity is given the password the user typed, so the
                            // view receives it with the account.
                            userEntity.setPassword(password);
                        }
                        UserAccountView  view2 = UserAccountPresenter.this.view;
                        if (view2 != null) {
                            view2.showLoginResult(userEntity, remember);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserEntity> call, Throwable t) {
                        UserAccountView  view = UserAccountPresenter.this.view;
                        if (view != null) {
                            view.hideProgress();
                        }
                        view = UserAccountPresenter.this.view;
                        if (view != null) {
                            // Failure reports null as well; the Throwable is not passed on.
                            view.showLoginResult((UserEntity) null, remember);
                        }
                    }
                });
    }
}
