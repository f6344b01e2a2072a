/*
 * Handles the reply to the events PDF request by treating the body as a list of CalendarEntity.
 * The first entry's PDF link is then shown on the presenter's view.
 */
package app.calendar;

import app.network.BaseCallback;

import au.com.dortelio.entity.CalendarEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Collection;
import java.util.List;

public final class EventPdfCallback extends BaseCallback {

    public final CalendarPresenter presenter;

    public EventPdfCallback(CalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // An absent or empty body, or a null or empty link, ends the callback without touching the
        // view.
        if (response.body() == null || ((Collection<?>) response.body()).isEmpty()) {
            return;
        }

        final String pdfLink = ((List<CalendarEntity>) response.body()).get(0).getEventsPdf();
        if (pdfLink == null || pdfLink.length() == 0) {
            return;
        }

        if (presenter.view != null) {
            presenter.view.showPdf(pdfLink);
        }
    }
}
