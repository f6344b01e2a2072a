/*
 * View contract for the form-details screen: show a loaded form and report whether a submit
 * succeeded.
 */
package d.a.a.a.v0.formdetails;

import au.com.dortelio.entity.FormBuilderEntity;

import app.base.BaseView;

public interface FormDetailsView extends BaseView {
    void onFormSubmitted(boolean z);

    void showForm(FormBuilderEntity formBuilderEntity);
}
