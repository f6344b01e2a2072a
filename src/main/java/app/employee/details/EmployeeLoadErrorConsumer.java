package app.employee.details;

import io.reactivex.functions.Consumer;

public final class EmployeeLoadErrorConsumer<T> implements Consumer {

    public final EmployeeDetailsPresenter presenter;

    public EmployeeLoadErrorConsumer(EmployeeDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        // The error is ignored: only hideProgress runs, and no employee or message is shown.
        Throwable throwable = (Throwable) obj;
        EmployeeDetailsView view = presenter.view;
        if(view != null) {
            view.hideProgress();
        }
    }

}
