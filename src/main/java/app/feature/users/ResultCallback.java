/*
 * Handles the reply to a UserListPresenter request whose BaseEntity result is a single name. Both
 * outcomes hide the progress. A success then passes the body's result to showName, provided the
 * presenter still has a view.
 */
package app.feature.users;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseView;
import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class ResultCallback extends BaseCallback<BaseEntity> {

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        BaseView baseView = presenter.view;
        if (baseView != null) baseView.hideProgress();
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Here hideProgress runs before showName, which is the opposite order to UserListCallback.
        BaseView baseView = presenter.view;
        if (baseView != null) baseView.hideProgress();

        UserListView view = presenter.view;
        if (view != null) {
            BaseEntity baseEntity = response.body();
            // A missing body, as for an unsuccessful response, passes null to showName.
            // BooleanResultCallback passes the empty string in that case.
            view.showName(baseEntity != null ? baseEntity.getResult() : null);
        }
    }

    /**
     * Held so the current view can be read fresh at each use.
     */
    public final UserListPresenter presenter;

    public ResultCallback(UserListPresenter parent)
    {
        super();
        this.presenter = parent;
    }
}
