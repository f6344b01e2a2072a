/*
 * On a form-load failure only the progress indicator is hidden; the throwable is ignored and
 * showForm is not called.
 */
package d.a.a.a.v0.formdetails;

import io.reactivex.functions.Consumer;

public final class FormsLoadErrorConsumer<T> implements Consumer<Throwable> {
    public final FormDetailsPresenter view;

    public FormsLoadErrorConsumer(FormDetailsPresenter formDetailsPresenter) {
        this.view = formDetailsPresenter;
    }

    @Override
    public final void accept(Throwable th) {
        FormDetailsView formDetailsView = this.view.view;
        if (formDetailsView != null) {
            formDetailsView.hideProgress();
        }
    }
}
