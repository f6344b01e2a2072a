/*
 * RxJava success consumer that uploads the daily-info array built by ReportListSerializer, with
 * closeAfterRecord false so the screen stays open after the record is saved.
 */
package app.report.daily;

import com.google.gson.JsonArray;

import io.reactivex.functions.Consumer;

public final class DailyInfoConsumer<T> implements Consumer<JsonArray> {
    public final DailyInfoPresenter presenter;

    public DailyInfoConsumer(DailyInfoPresenter dailyInfoPresenter) {
        this.presenter = dailyInfoPresenter;
    }

    @Override
    public void accept(JsonArray it) {
        DailyInfoPresenter dailyInfoPresenter = this.presenter;
        dailyInfoPresenter.uploadDailyInfo(it, false);
    }
}
