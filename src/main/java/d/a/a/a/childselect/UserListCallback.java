/*
 * Delivers the user list from a request to the view, passing null on a transport failure;
 * onResponse does not check the HTTP status.
 */
package d.a.a.a.childselect;

import app.network.BaseCallback;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class UserListCallback
        extends BaseCallback<List<UserEntity>> {
    public final UserInfoPresenter presenter;

    @Override
    public void onFailure(Call<List<UserEntity>> call,
                          Throwable t) {
        super.onFailure(call, t);
        UserInfoView view = presenter.view;
        if (view != null) {
            view.onUsersLoaded(null);
        }
    }

    @Override
    public void onResponse(Call<List<UserEntity>> call,
                           Response<List<UserEntity>> response) {
        UserInfoView view = presenter.view;
        if (view != null) {
            // Retrofit leaves the body null for an error status, so such a reply also reaches the
            // view as null.
            view.onUsersLoaded(response.body());
        }
    }
    public UserListCallback(UserInfoPresenter userInfoPresenter) {
        presenter = userInfoPresenter;
    }
}
