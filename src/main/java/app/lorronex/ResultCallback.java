/*
 * A Retrofit callback that passes the server's result string to the schedule view and then hides
 * progress; a failed call only hides progress. The view is read from the presenter before each
 * use, so nothing reaches a view that has been detached.
 */
package app.lorronex;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class ResultCallback extends BaseCallback<BaseEntity> {

    public final SchedulePresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        ScheduleView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ScheduleView view = presenter.view;
        if (view != null) {
            // A null body skips showResult, but the code still goes on to hide progress.
            BaseEntity body = response.body();
            if (body != null) {
                String result = body.getResult();
                // A body whose result is null throws here rather than passing null to showResult.
                Intrinsics.checkNotNull(result);
                view.showResult(result);
            }
        }
        ScheduleView view1 = presenter.view;
        if (view1 != null) {
            view1.hideProgress();
        }
    }

    public ResultCallback(SchedulePresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
