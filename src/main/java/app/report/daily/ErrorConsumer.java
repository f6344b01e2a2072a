/*
 * RxJava error consumer for DailyInfoPresenter.loadData: it only hides the progress indicator, and
 * the Throwable is not shown or logged.
 */
package app.report.daily;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public final DailyInfoPresenter presenter;

    public ErrorConsumer(DailyInfoPresenter dailyInfoPresenter) {
        this.presenter = dailyInfoPresenter;
    }

    @Override
    public void accept(Throwable th) {
        DailyInfoView2 dailyInfoView2 = this.presenter.view;
        if (dailyInfoView2 != null) {
            dailyInfoView2.hideProgress();
        }
    }
}
