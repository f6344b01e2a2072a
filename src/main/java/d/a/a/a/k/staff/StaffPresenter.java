/*
 * Presenter for the staff screen; the consumers and callback in this package read its view.
 */
package d.a.a.a.k.staff;

import app.base.BaseViewModel;

public final class StaffPresenter extends BaseViewModel<StaffView> {

}
