package app.update.callback;

import app.base.BaseView;
import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * This handles an update response. It calls showProgress, then reports success only when the
 * result equals "updated".
 */
public final class UpdatedConsumer<T> implements Consumer<BaseEntity> {

    @Override
    public  void accept(BaseEntity entity) {
        // view is read separately for each call and skipped when null.
        BaseView view2 = this.presenter.view;
        if (view2 != null) {
            view2.showProgress();
        }
        UpdateView view = this.presenter.view;
        if (view != null) {
            view.showUpdateResult(Intrinsics.areEqual(entity.getResult(), "updated"), "");
        }
    }

    public UpdatedConsumer(UpdatePresenter presenter) {
        this.presenter = presenter;
    }
    public final UpdatePresenter presenter;
}
