/*
 * Receives the PIN login result and hands it to the presenter's bound view: progress is hidden
 * first, then onUserLoaded gets the user, or null when the call fails.
 */
package app.login.pin;

import au.com.dortelio.entity.UserEntity;

import app.network.BaseCallback;

import retrofit2.Response;
import retrofit2.Call;

public final class PinLoginCallback extends BaseCallback<UserEntity> {
    public final PinPresenter presenter;

    public PinLoginCallback(PinPresenter pinPresenter) {
        super();
        this.presenter = pinPresenter;
    }

    @Override
    public void onFailure(Call<UserEntity> call, Throwable th) {
        super.onFailure(call, th);
        // The view is read fresh before each call because it may no longer be bound by the time
        // the network answers.
        PinView pinView = this.presenter.view;
        if (pinView != null) {
            pinView.hideProgress();
        }
        PinView pinView2 = this.presenter.view;
        if (pinView2 != null) {
            pinView2.onUserLoaded(null);
        }
    }

    @Override
    public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
        PinView pinView = this.presenter.view;
        if (pinView != null) {
            pinView.hideProgress();
        }
        PinView pinView2 = this.presenter.view;
        if (pinView2 != null) {
            // For an unsuccessful HTTP response Retrofit's body() is null, so that case also
            // reaches onUserLoaded as null.
            pinView2.onUserLoaded(response.body());
        }
    }
}
