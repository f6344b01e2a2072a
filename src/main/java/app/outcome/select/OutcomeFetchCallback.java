/*
 * Passes the tag strings from a response straight to the presenter's view, if one is attached; an
 * unsuccessful response reaches showTags as a null body.
 */
package app.outcome.select;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class OutcomeFetchCallback extends BaseCallback<List<String>> {
    public final OutcomePresenter presenter;

    public OutcomeFetchCallback(OutcomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<List<String>> call, Response<List<String>> response) {
        OutcomeView view = presenter.view;
        if (view != null) {
            view.showTags(response.body());
        }
    }
}
