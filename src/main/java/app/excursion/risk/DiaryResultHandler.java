/*
 * Success consumer for the diary request: when the returned list has entries, only the first is
 * shown through the presenter's view, and progress is hidden in every case.
 */
package app.excursion.risk;

import au.com.dortelio.entity.DiaryEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DiaryResultHandler<T> implements Consumer {
    public final ExcursionPresenter presenter;

    public DiaryResultHandler(ExcursionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        ExcursionPresenter excursionPresenter = presenter;
        Intrinsics.checkNotNullExpressionValue(list, "it");
        // An empty list shows nothing, but progress is still hidden below.
        if (!list.isEmpty()) {
            ExcursionView view = excursionPresenter.view;
            if (view != null) {
                view.showDiaryEntry((DiaryEntity) list.get(0));
            }
        }
        ExcursionView view = excursionPresenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
