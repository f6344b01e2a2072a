/*
 * Passes the result of an update request to the presenter's attached view and then hides its
 * progress indicator.
 */
package app.update;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public final class UpdateCallback extends BaseCallback<BaseEntity> {

  public final UpdatePresenter presenter;

  public UpdateCallback(final UpdatePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onResponse(final Call<BaseEntity> call, final Response<BaseEntity> response) {
    if (null != presenter.view) {
      final BaseEntity body = response.body();
      // The flag is true only when the body is not null and its result equals "updated". A missing
      // body gives false.
      presenter.view.onUpdated(Objects.equals(null != body ? body.getResult() : null, "updated"));
    }
    if (null != presenter.view) {
      presenter.view.hideProgress();
    }
  }

  @Override
  public void onFailure(final Call<BaseEntity> call, final Throwable t) {
    // The base class handles the failure first, and then progress is hidden if a view is still
    // attached.
    super.onFailure(call, t);
    if (null != presenter.view) {
      presenter.view.hideProgress();
    }
  }
}
