/*
 * Handles the loaded form list; only element 0 reaches showForm. For example, a three-item list
 * shows its first form and drops the other two.
 */
package d.a.a.a.v0.formdetails;

import au.com.dortelio.entity.FormBuilderEntity;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class FormsLoadedConsumer<T> implements Consumer<List<? extends FormBuilderEntity>> {
    public final FormDetailsPresenter view;

    public FormsLoadedConsumer(FormDetailsPresenter formDetailsPresenter) {
        this.view = formDetailsPresenter;
    }

    @Override
    public final void accept(List<? extends FormBuilderEntity> list) {
        // A null or empty list skips showForm, but progress is still hidden below so the spinner
        // does not stay up.
        if (!(list == null || list.isEmpty())) {
            FormDetailsView formDetailsView = this.view.view;
            if (formDetailsView != null) {
                formDetailsView.showForm((FormBuilderEntity) list.get(0));
            }
        }
        FormDetailsView formDetailsView2 = this.view.view;
        if (formDetailsView2 != null) {
            formDetailsView2.hideProgress();
        }
    }
}
