/*
 * Adds nothing to BaseViewModel; the form-list consumers read its inherited view field.
 */
package d.a.a.a.v0.formlist;

import app.base.BaseViewModel;

public final class FormListPresenter extends BaseViewModel<FormListView> {
}
