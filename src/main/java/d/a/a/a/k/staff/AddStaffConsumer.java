/*
 * After a staff member is added, passes the name captured at construction to the view and hides
 * progress. The response entity is not checked, so any emitted result counts as success.
 */
package d.a.a.a.k.staff;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

public final class AddStaffConsumer<T> implements Consumer {

    public final StaffPresenter presenter;
    public final String staffName;

    public AddStaffConsumer(StaffPresenter staffPresenter, String str) {
        this.presenter = staffPresenter;
        this.staffName = str;
    }

    @Override
    public final void accept(Object o) {
        BaseEntity baseEntity = (BaseEntity) o;

        StaffView staffView = presenter.view;
        if (staffView != null) {
            staffView.showStaffAdded(staffName);
        }
        StaffView staffView2 = presenter.view;
        if (staffView2 != null) {
            staffView2.hideProgress();
        }
    }
}
