/*
 * Passes the body of an info request to the view, or null on a transport failure, so the view must
 * treat null as no data.
 */
package d.a.a.a.childselect;

import app.network.BaseCallback;

import au.com.dortelio.entity.InfoEntity;

import retrofit2.Call;
import retrofit2.Response;

public final class InfoCallback
        extends BaseCallback<InfoEntity> {
    public final UserInfoPresenter presenter;

    @Override
    public void onFailure(Call<InfoEntity> call,
                          Throwable t) {
        super.onFailure(call, t);
        UserInfoView view = presenter.view;
        if (view != null) {
            view.onInfoLoaded(null);
        }
    }

    @Override
    public void onResponse(Call<InfoEntity> call,
                           Response<InfoEntity> response) {
        UserInfoView view = presenter.view;
        if (view != null) {
            // Retrofit gives a null body for an unsuccessful HTTP status, so error replies also
            // reach the view as null.
            view.onInfoLoaded(response.body());
        }
    }
    public InfoCallback(UserInfoPresenter userInfoPresenter) {
        presenter = userInfoPresenter;
    }
}
