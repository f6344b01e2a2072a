/*
 * Handles a successful form-submit response. It tells the presenter's view whether the server
 * result equals "added", then hides the progress indicator.
 */
package d.a.a.a.v0.formdetails;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class FormAddedConsumer<T> implements Consumer<BaseEntity> {
    public final FormDetailsPresenter view;

    public FormAddedConsumer(FormDetailsPresenter formDetailsPresenter) {
        this.view = formDetailsPresenter;
    }

    @Override
    public final void accept(BaseEntity baseEntity) {
        FormDetailsView formDetailsView = this.view.view;
        if (formDetailsView != null) {
            // Intrinsics.areEqual is null-safe, so a null result reports false instead of
            // throwing.
            formDetailsView.onFormSubmitted(Intrinsics.areEqual(baseEntity.getResult(), "added"));
        }
        FormDetailsView formDetailsView2 = this.view.view;
        if (formDetailsView2 != null) {
            formDetailsView2.hideProgress();
        }
    }
}
