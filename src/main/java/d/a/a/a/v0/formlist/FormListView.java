/*
 * View contract for the form list screen, which receives its forms through showForms.
 */
package d.a.a.a.v0.formlist;

import au.com.dortelio.entity.FormBuilderEntity;

import app.base.BaseView;

import java.util.List;

public interface FormListView extends BaseView {
    void showForms(List<FormBuilderEntity> list);
}
