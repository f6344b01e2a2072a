/*
 * Consumer for the sunscreen attendance load: it keeps only the reports whose isAttending is true,
 * in their original order, and passes that new list to the presenter's view if one is attached. An
 * empty input, such as the empty list a failed load is mapped to, yields an empty list that still
 * reaches the view.
 */
package app.report.reports;

import au.com.dortelio.entity.ReportEntity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class AttendingSunscreenConsumer<T> implements Consumer {
    public final SunscreenPresenter presenter;

    public AttendingSunscreenConsumer(SunscreenPresenter sunscreenPresenter) {
        this.presenter = sunscreenPresenter;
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
        SunscreenView sunscreenView = this.presenter.view;
        if (sunscreenView != null) {
            sunscreenView.showSunscreenRecords((List) arrayList);
        }
    }
}
