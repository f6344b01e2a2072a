/*
 * Handles the Retrofit result of adding a new injury report and passes it to the view through
 * showSaveResult with the edit flag false. It reports success when the HTTP response is
 * successful; otherwise it passes the response message, and on a network failure it passes the
 * throwable's message.
 */
package app.injury;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

public final class SubmitCallback extends BaseCallback<BaseEntity> {

    public final InjuryRequestBuilder presenter;

    public SubmitCallback(InjuryRequestBuilder presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void onResponse(final Call<BaseEntity> call,
                           final Response<BaseEntity> response) {
        final InjuryView view = presenter.view;
        if (view != null) {
            // The message is empty on success and the HTTP status message otherwise, for example
            // "Not Found" for a 404.
            view.showSaveResult(response.isSuccessful(), false,
                    response.isSuccessful() ? "" : response.message());
        }
    }

    @Override
    public void onFailure(final Call<BaseEntity> call, final Throwable t) {
        final InjuryView view = presenter.view;
        if (view != null) {
            view.showSaveResult(false, false, t.getMessage());
        }
    }
}
