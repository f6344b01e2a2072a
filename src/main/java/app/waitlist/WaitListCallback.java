/*
 * Receives the result of a waitlist request and reports it to the WaitListPresenter's current
 * view. A failure only hides progress. A response also calls setLoading, passing true only when
 * the body's result is "added_to_waitlist". Each step re-reads presenter.view and is skipped when
 * no view is attached.
 */
package app.waitlist;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;
import retrofit2.Response;
import retrofit2.Call;

import kotlin.jvm.internal.Intrinsics;

public final class WaitListCallback extends BaseCallback<BaseEntity> {

    public final WaitListPresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        WaitListStep2View waitListStep2View = presenter.view;
        if (waitListStep2View != null) {
            // hideProgress runs on failure as well as on success.
            waitListStep2View.hideProgress();
        }
    }
    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        WaitListStep2View waitListStep2View = presenter.view;
        if (waitListStep2View != null) {
            waitListStep2View.hideProgress();
        }
        WaitListStep2View waitListStep2View2 = presenter.view;
        if (waitListStep2View2 != null) {
            Object body = response.body();
            boolean z2 ;
            // A null body, as with an HTTP error status, counts as not added.
            if (body != null) {
                Intrinsics.checkNotNull(body);
                z2 = Intrinsics.areEqual(((BaseEntity)body).getResult(), "added_to_waitlist");
            } else {
                z2 = false;
            }
            waitListStep2View2.setLoading(z2);
        }
    }

    /**
     * presenter is dereferenced in every callback, so it must not be null.
     */
    public WaitListCallback(WaitListPresenter presenter) {
        super();
        this.presenter = presenter;

    }
}
