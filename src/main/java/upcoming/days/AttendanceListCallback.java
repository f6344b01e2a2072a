/*
 * Retrofit callback for one page of attendance reports. Success and failure both pass the result
 * to the presenter's view, when one is attached. A failure passes a null list. Both also pass a
 * flag saying whether the request was for a later page.
 */
package upcoming.days;

import app.network.BaseCallback;

import au.com.dortelio.entity.ReportEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class AttendanceListCallback extends BaseCallback<List<ReportEntity>> {

    private final UpcomingDaysPresenter presenter;
    private final int page;

    public AttendanceListCallback(UpcomingDaysPresenter presenter, int page) {
        this.presenter = presenter;
        this.page = page;
    }

    @Override
    public void onFailure(Call<List<ReportEntity>> call, Throwable t) {
        super.onFailure(call, t);
        if(presenter.view != null){
            // A page above 0 marks a load-more request, and page 0 marks the first load, so the
            // view can tell a failed first load from a failed extra page.
            presenter.view.onUpcomingDaysLoaded(null, page > 0);
        }
    }

    @Override
    public void onResponse(Call<List<ReportEntity>> call, Response<List<ReportEntity>> response) {
        if(presenter.view != null){
            presenter.view.onUpcomingDaysLoaded(response.body(), page > 0);
        }
    }
}
