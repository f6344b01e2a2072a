/*
 * Handles a loaded form list by hiding progress, then passing the list unchanged to showForms,
 * empty lists included.
 */
package d.a.a.a.v0.formlist;

import au.com.dortelio.entity.FormBuilderEntity;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class FormListLoadedConsumer<T> implements Consumer<List<FormBuilderEntity>> {
    public final FormListPresenter presenter;

    public FormListLoadedConsumer(FormListPresenter formListPresenter) {
        this.presenter = formListPresenter;
    }

    @Override
    public final void accept(List<FormBuilderEntity> list) {
        // Progress is hidden before the list is shown, and each step checks the view for null
        // separately.
        FormListView loadingView = this.presenter.view;
        if (loadingView != null) {
            loadingView.hideProgress();
        }
        FormListView formListView = this.presenter.view;
        if (formListView != null) {
            formListView.showForms(list);
        }
    }
}
