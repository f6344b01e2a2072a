/*
 * Reports whether a record request succeeded: the view gets true only when the response has a body
 * whose result equals "recorded", and progress is hidden afterwards. onFailure is not overridden,
 * so failures go through BaseCallback's own handling.
 */
package app.evacuation;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class RecordedCallback extends BaseCallback<BaseEntity> {

    public final EvacuationPresenter presenter;

    public RecordedCallback(EvacuationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // A missing body counts as not recorded rather than as an error.
        if (presenter.view != null)
            presenter.view.showRecordedState(response.body() != null && Objects.equals(response.body().getResult(), "recorded"));
        if (presenter.view != null)
            presenter.view.hideProgress();
    }
}
