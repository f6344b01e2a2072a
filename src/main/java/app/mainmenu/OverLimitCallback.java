/*
 * A Retrofit callback that checks whether the server answered "over_limit". After hiding progress,
 * it passes that flag to the over-limit view together with the limit type given at construction. A
 * null response or a null body only hides progress.
 */
package app.mainmenu;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class OverLimitCallback extends BaseCallback<BaseEntity> {

    public final OverLimitPresenter presenter;
    /**
     * A value chosen by the caller and passed back unchanged to showOverLimit, so the view can
     * tell which limit was checked.
     */
    public final int limitType;

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        // A null response or body hides progress and returns early, leaving the view otherwise untouched.
        if ((response != null ? response.body() : null) == null) {
            OverLimitView emptyView = presenter.view;
            if (emptyView != null) {
                emptyView.hideProgress();
            }
            return;
        }
        OverLimitView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        OverLimitView view1 = presenter.view;
        if (view1 != null) {
            BaseEntity body = response.body();
            Intrinsics.checkNotNull(body);
            // Any result other than "over_limit", null included, gives false; for example, "ok"
            // reports false along with the stored limit type.
            boolean show = Intrinsics.areEqual(body.getResult(), "over_limit");
            int limitType = this.limitType;
            view1.showOverLimit(show, limitType);
        }
    }

    public OverLimitCallback(OverLimitPresenter presenter, int limitType) {
        super();
        this.presenter = presenter;
        this.limitType = limitType;
    }
}
