/*
 * Turns the reply to a RosterSortPresenter request into a loading flag on its view. When the body
 * is present and a view is attached, setLoading gets true only if the body's result equals
 * "successfully_logged". A reply without a body stops after hiding progress.
 */
package app.feature.roster;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class EntityResponseCallback extends BaseCallback<BaseEntity> {
    /**
     * Its view field is read again at each use, so a view detached before the reply gets no calls.
     */
    public final RosterSortPresenter presenter;

    public EntityResponseCallback(RosterSortPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        boolean logged;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // hideProgress runs on every reply, before the body is checked.
        RosterSortView rosterSortView = this.presenter.view;
        if (rosterSortView != null) {
            rosterSortView.hideProgress();
        }
        BaseEntity baseEntity2 = response.body();
        if (baseEntity2 != null) {
            RosterSortPresenter rosterSortPresenter = this.presenter;
            RosterSortView rosterSortView2 = rosterSortPresenter.view;
            if (rosterSortView2 != null) {
                // Example: result "successfully_logged" gives setLoading(true); "failed", any
                // other text or a null result gives false, because areEqual compares with null
                // handled rather than throwing.
                if (Intrinsics.areEqual(baseEntity2.getResult(), "successfully_logged")) {
                    logged = true;
                } else {
                    logged = false;
                }
                rosterSortView2.setLoading(logged);
            }
        }
    }
}
