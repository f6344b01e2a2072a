package app.incidents;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the fetched incident list on the presenter's view, if one is attached.
 */
public final class IncidentListCallback extends BaseCallback<List<au.com.dortelio.entity.InjuryEntity>> {

    public final IncidentListPresenter presenter;

    public IncidentListCallback(IncidentListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        IncidentListView view = this.presenter.view;
        if(view != null) {
            view.hideProgress();
        }

        IncidentListView view2 = this.presenter.view;
        if(view2 != null) {
            Object body = response.body();
            // A null body, as Retrofit gives for an error status, is not passed to the view.
            // A present body is cast to List unchecked.
            if(body != null) {
                Intrinsics.checkNotNull(body);
                Intrinsics.checkNotNullExpressionValue(body, "response.body()!!");
                view2.showIncidents((List) body);
            }
        }
    }

}
