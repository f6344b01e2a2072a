package d.a.a.a.r1.report;

import io.reactivex.functions.Consumer;

/**
 * On error the view only gets hideProgress. The throwable is not passed on.
 */
public final class ReportErrorConsumer<T> implements Consumer<Throwable> {
    public final ReportPresenter presenter;

    public ReportErrorConsumer(ReportPresenter reportPresenter) {
        this.presenter = reportPresenter;
    }

    @Override
    public void accept(Throwable th) {
        ReportView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
