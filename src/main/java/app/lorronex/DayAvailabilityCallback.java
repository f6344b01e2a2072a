/*
 * A Retrofit callback for a day-availability request that passes the returned list to the
 * presenter's current view and then hides its progress indicator. A failed call only hides
 * progress. The view is read from the presenter again before each use and skipped when null, so
 * with no view attached the callback does nothing.
 */
package app.lorronex;

import app.network.BaseCallback;
import au.com.dortelio.entity.DayAvailabilityEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DayAvailabilityCallback extends BaseCallback<List<DayAvailabilityEntity>> {

    public final SchedulePresenter presenter;

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        ScheduleView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        ScheduleView view = presenter.view;
        if (view != null) {
            // Retrofit's body() is null for an unsuccessful HTTP status, and that null is what
            // showDayAvailability receives.
            view.showDayAvailability((List) response.body());
        }
        ScheduleView view1 = presenter.view;
        if (view1 != null) {
            view1.hideProgress();
        }
    }

    public DayAvailabilityCallback(SchedulePresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
