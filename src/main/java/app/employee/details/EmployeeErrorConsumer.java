/*
 * RxJava error handler for the employee lookup: given a Throwable, it ends the progress indicator
 * and then calls showEmployee(null). Each step rereads presenter.view and skips when it is null,
 * so a missing view is ignored.
 */
package app.employee.details;

import au.com.dortelio.entity.UserEntity;

import io.reactivex.functions.Consumer;

public final class EmployeeErrorConsumer<T> implements Consumer {

    public final EmployeeDetailsPresenter presenter;

    public EmployeeErrorConsumer(EmployeeDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        EmployeeDetailsView view = presenter.view;
        if(view != null) {
            view.hideProgress();
        }

        EmployeeDetailsView view2 = presenter.view;
        if(view2 != null) {
            view2.showEmployee((UserEntity) null);
        }
    }

}
