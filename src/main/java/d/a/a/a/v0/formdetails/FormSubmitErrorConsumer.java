package d.a.a.a.v0.formdetails;

import io.reactivex.functions.Consumer;

/**
 * On a submit failure only loading is hidden, and onFormSubmitted is not called.
 */
public final class FormSubmitErrorConsumer<T> implements Consumer<Throwable> {
    public final FormDetailsPresenter view;

    public FormSubmitErrorConsumer(FormDetailsPresenter formDetailsPresenter) {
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
