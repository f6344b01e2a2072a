/*
 * Reports the result of an add-user request to the UserInfoPresenter's view. Both paths hide
 * progress first and then call onAdded. A transport failure reports false, and a response reports
 * true only when its body exists and its result equals "added".
 */
package d.a.a.a.childselect;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class AddUserCallback
        extends BaseCallback<BaseEntity> {

    public final UserInfoPresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> call,
                          Throwable t) {
        super.onFailure(call, t);
        UserInfoView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        view = presenter.view;
        if (view != null) {
            view.onAdded(false);
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        UserInfoView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        view = presenter.view;
        if (view != null) {
            BaseEntity body = response.body();
            // A null body, a null result or any other result string gives false; areEqual compares
            // null without throwing.
            view.onAdded(Intrinsics.areEqual(body != null ? body.getResult() : null, "added"));
        }
    }
    public AddUserCallback(UserInfoPresenter userInfoPresenter) {
        presenter = userInfoPresenter;
    }
}
