/*
 * Handles the reply to an access request. Both outcomes hide the progress that was shown when the
 * request was sent, and a reply with a body passes its result string to the view. Each step reads
 * the presenter's current view and skips it when none is bound.
 */
package app.request.access;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import app.network.BaseCallback;

public final class InviteCallback extends BaseCallback<BaseEntity> {

    public final RequestAccessPresenter presenter;

    @Override
    public void onFailure(final Call<BaseEntity> call, final Throwable t) {
        Intrinsics.checkNotNullParameter((Object) call, "call");
        Intrinsics.checkNotNullParameter((Object) t, "t");
        final RequestAccessView requestView = this.presenter.view;
        if (requestView != null) {
            requestView.hideProgress();
        }
    }

    @Override
    public void onResponse(final Call<BaseEntity> call, final Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter((Object) call, "call");
        Intrinsics.checkNotNullParameter((Object) response, "response");
        final RequestAccessView requestView = this.presenter.view;
        if (requestView != null) {
            requestView.hideProgress();
        }
        // With no body, only progress is hidden.
        if (response.body() == null) {
            return;
        }
        final RequestAccessView requestView2 = this.presenter.view;
        if (requestView2 != null) {
            final BaseEntity body = response.body();
            Intrinsics.checkNotNull((Object) body);
            // The result string may be null; showInviteResult treats null, like any unknown value,
            // as an invalid request.
            requestView2.showInviteResult(body.getResult());
        }
    }

    public InviteCallback(final RequestAccessPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
