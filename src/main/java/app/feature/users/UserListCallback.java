/*
 * Delivers the user-list reply to the presenter's current UserListView and then hides the
 * progress. Raw Call and Response types mean the body is cast to List without checking its
 * elements.
 */
package app.feature.users;

import app.base.BaseView;
import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Callback for the user-list request. Both success and failure finish by calling hideProgress on
 * the presenter's current view, if there is one.
 */
public final class UserListCallback extends BaseCallback {

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        BaseView baseView = presenter.view;
        if (baseView != null) baseView.hideProgress();
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        {
            UserListView view = presenter.view;
            // The view is read separately for showUsers and for hideProgress. A null body, which
            // Retrofit gives for an unsuccessful response, reaches showUsers as null.
            if (view != null) view.showUsers((List) response.body());
        }

        BaseView baseView = presenter.view;
        if (baseView != null) baseView.hideProgress();
    }

    public final UserListPresenter presenter;

    public UserListCallback(UserListPresenter parent)
    {
        super();
        this.presenter = parent;
    }
}
