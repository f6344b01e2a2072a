/*
 * Consumer for the temperature attendance load: it keeps only the reports whose isAttending is
 * true, in their original order, and passes that new list to the presenter's view if one is
 * attached. An empty input, such as the empty list a failed load is mapped to, yields an empty
 * list that still reaches the view.
 */
package app.report.touchscroll;

import au.com.dortelio.entity.ReportEntity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class AttendingTemperatureConsumer<T> implements Consumer {
    public final TemperaturePresenter presenter;

    public AttendingTemperatureConsumer(TemperaturePresenter temperaturePresenter) {
        this.presenter = temperaturePresenter;
    }

    @Override
    public final void accept(Object obj) {
        Iterable<ReportEntity> iterable = (List) obj;
        ArrayList arrayList = new ArrayList();
        for (Object item : iterable) {
            if (((ReportEntity) item).isAttending()) {
                arrayList.add(item);
            }
        }
        TemperatureView temperatureView = this.presenter.view;
        if (temperatureView != null) {
            temperatureView.showTemperatureRecords((List) arrayList);
        }
    }
}
