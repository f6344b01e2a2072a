/*
 * Reports the outcome of one QIP update to the view, tagged with the index given at construction
 * so the view knows which item it belongs to. Success means a body whose result is "updated"; a
 * null body counts as failure. onFailure is left to BaseCallback.
 */
package app.qip;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class QipUpdateCallback extends BaseCallback<BaseEntity> {
    public final QipPresenter presenter;

    public final int index;

    public QipUpdateCallback(QipPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void onResponse(Call<BaseEntity> call,
                           Response<BaseEntity> response) {
        if (presenter.view != null) {
            presenter.view.showUpdateResult(index,
                    response.body() != null && Objects.equals(response.body().getResult(), "updated"));
        }
    }
}
