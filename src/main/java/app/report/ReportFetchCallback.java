/*
 * Starts the two-request report load. When the children list arrives, it requests today's changes
 * for childId using the session's centre id, user id and token. The children are handed to a
 * ReportMergeCallback, which groups those changes. If this first request fails, BaseCallback
 * handles the error and the progress indicator is hidden.
 */
package app.report;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;

import app.network.BaseCallback;
import app.network.DataService;
import app.session.SessionPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ReportFetchCallback extends BaseCallback<List<UserEntity>> {

    public final ReportPresenter presenter;
    public final String childId;

    public ReportFetchCallback(ReportPresenter presenter, String childId) {
        super();
        this.presenter = presenter;
        this.childId = childId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        super.onFailure(call, t);
        ReportView view = this.presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        ReportPresenter reportPresenter = this.presenter;
        // A null children body is still forwarded; ReportMergeCallback then only hides progress.
        List list = (List) response.body();
        String str = this.childId;

        // Throws if the presenter is null, before any session value is read.
        Objects.requireNonNull(reportPresenter);
        String centreId = SessionPrefs.getCentreId();
        String userId = SessionPrefs.getUserId();
        String userToken = SessionPrefs.getUserToken();

        // Failures of this second request are handled by ReportMergeCallback. The double cast lets
        // the raw callback type fit the list type the API call expects.
        new DataService().dataApi.getSytalioChangesToday(centreId, userId, userToken, str).enqueue((Callback<List<ReportEntity>>) (Callback) new ReportMergeCallback(reportPresenter, list));
    }
}
