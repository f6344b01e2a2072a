package d.a.a.a.r1.report;

import au.com.dortelio.entity.ReportEntity;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hands a loaded report list to the view and then calls hideProgress. Nothing happens if the view
 * is gone.
 */
public final class ReportsConsumer<T> implements Consumer<List<ReportEntity>> {
    public final ReportPresenter presenter;

    public ReportsConsumer(ReportPresenter reportPresenter) {
        this.presenter = reportPresenter;
    }

    @Override
    public void accept(List<ReportEntity> list) {
        ReportView view = this.presenter.view;
        if (view != null) {
            Intrinsics.checkNotNullExpressionValue(list, "notes");
            view.showReports(list);
            view.hideProgress();
        }
    }
}
