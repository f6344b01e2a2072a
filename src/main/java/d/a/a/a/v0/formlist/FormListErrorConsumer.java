/*
 * On a form-list load failure it only hides the presenter's progress indicator; the throwable is
 * ignored and showForms is not called.
 */
package d.a.a.a.v0.formlist;

import io.reactivex.functions.Consumer;

public final class FormListErrorConsumer<T> implements Consumer<Throwable> {
    public final FormListPresenter presenter;

    public FormListErrorConsumer(FormListPresenter formListPresenter) {
        this.presenter = formListPresenter;
    }

    @Override
    public final void accept(Throwable th) {
        FormListView formListView = this.presenter.view;
        if (formListView != null) {
            formListView.hideProgress();
        }
    }
}
