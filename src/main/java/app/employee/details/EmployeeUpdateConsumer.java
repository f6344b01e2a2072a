/*
 * RxJava success handler for an employee update: it casts the emitted value to BaseEntity, hides
 * progress, and posts the employee_details_updated string only when the result matches. Every
 * access to presenter.view is null-checked separately.
 */
package app.employee.details;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class EmployeeUpdateConsumer<T> implements Consumer {

    public final EmployeeDetailsPresenter presenter;

    public EmployeeUpdateConsumer(EmployeeDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        BaseEntity baseEntity = (BaseEntity) obj;
        // Progress ends before the result check, so it stops for every result.
        EmployeeDetailsView view = presenter.view;
        if(view != null) {
            view.hideProgress();
        }

        // Only a result equal to "updated" shows the confirmation. Any other result ends after
        // hideProgress with no message.
        if(Intrinsics.areEqual(baseEntity.getResult(), "updated")) {
            EmployeeDetailsView view2 = presenter.view;
            if(view2 != null) {
                view2.showMessageRes(R.string.employee_details_updated);
            }
        }
    }

}
