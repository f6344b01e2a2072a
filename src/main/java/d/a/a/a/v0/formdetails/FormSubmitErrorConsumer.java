package d.a.a.a.v0.formdetails;

import io.reactivex.functions.Consumer;

/**
 * On a submit failure loading is hidden and the form is reported as not submitted.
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
            formDetailsView.onFormSubmitted(false);
        }
    }
}
