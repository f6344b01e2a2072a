/*
 * Fetches the QIP record for the session's centre, user and token and passes the response body to
 * the view, which may be null when there is no body. On failure the base handling runs first and
 * then progress is hidden; a successful response does not hide progress here. loadQip only
 * enqueues the request, and the result reaches the view later through the callback.
 */
package app.qip;

import au.com.dortelio.entity.QipEntity;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;
import app.session.SessionPrefsKt;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.Unit;

@SuppressWarnings("WeakerAccess")
public final class QipPresenter extends BaseViewModel<QipView> {

    public final Unit loadQip() {
        new DataService().dataApi
                .getQip(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken())
                .enqueue(new BaseCallback<QipEntity>() {
                    @Override
                    public void onFailure(Call<QipEntity> call, Throwable t) {
                        super.onFailure(call, t);
                        if (view != null)
                            view.hideProgress();
                    }

                    @Override
                    public void onResponse(Call<QipEntity> call,
                                           Response<QipEntity> response) {
                        if (view != null)
                            view.showQip(response.body());
                    }
                });

        // Returned right after enqueueing, matching a Kotlin Unit-returning signature.
        return Unit.INSTANCE;
    }


}
