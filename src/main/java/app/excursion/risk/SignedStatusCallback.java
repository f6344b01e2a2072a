/*
 * Retrofit callback for the excursion permission request. A body whose result equals
 * excursion_signed is reported to the view as signed, and any other result as not signed, with the
 * second request parameter as the label. Progress is hidden afterwards.
 */
package app.excursion.risk;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class SignedStatusCallback extends BaseCallback<BaseEntity> {
    public final ExcursionPresenter presenter;
    /**
     * Holds the request's parameters; only index 1 is read, so the array needs at least two
     * entries.
     */
    public final String[] params;

    public SignedStatusCallback(ExcursionPresenter presenter, String[] objArr) {
        this.presenter = presenter;
        this.params = objArr;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        Object body = response.body();
        // A response with no body only hides progress and leaves the rest of the view untouched.
        if (body == null) {
            ExcursionView emptyView = presenter.view;
            if (emptyView != null) {
                emptyView.hideProgress();
            }
            return;
        }
        ExcursionView view = presenter.view;
        if (view != null) {
            Intrinsics.checkNotNull(body);
            // areEqual treats a null result as different from excursion_signed, so a body without
            // a result counts as not signed.
            view.onPermissionSubmitted(Intrinsics.areEqual(((BaseEntity) body).getResult(), "excursion_signed"), this.params[1]);
        }
        ExcursionView view2 = presenter.view;
        if (view2 != null) {
            view2.hideProgress();
        }
    }
}
