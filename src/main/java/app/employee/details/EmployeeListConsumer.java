/*
 * RxJava success handler for the employee lookup: it casts the emitted value to a list of
 * UserEntity, hides progress, and shows only the first entry. A null or empty list yields
 * showEmployee(null), the same call the error handler makes.
 */
package app.employee.details;

import au.com.dortelio.entity.UserEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class EmployeeListConsumer<T> implements Consumer {

    public final EmployeeDetailsPresenter presenter;

    public EmployeeListConsumer(EmployeeDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        List<UserEntity> userEntityList = (List<UserEntity>) obj;
        EmployeeDetailsView view = presenter.view;
        if(view != null) {
            view.hideProgress();
        }

        if(userEntityList== null || userEntityList.isEmpty()) {
            EmployeeDetailsView view2 = presenter.view;
            if(view2 != null) {
                view2.showEmployee((UserEntity) null);
            }
        } else {
            EmployeeDetailsView view3 = presenter.view;
            if(view3 != null) {
                // Example: a list of two users shows only the user at index 0.
                view3.showEmployee(userEntityList.get(0));
            }
        }
    }

}
