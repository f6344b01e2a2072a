package d.a.a.a.k.staff;

import x.a.p.d_2;

/**
 * Error handler for staff requests. The throwable is not inspected; only showProgress is called.
 */
public final class StaffErrorConsumer<T> implements d_2 {

    public final StaffPresenter presenter;

    public StaffErrorConsumer(StaffPresenter staffPresenter) {
        this.presenter = staffPresenter;
    }

    @Override
    public final void a(Object o) {
        Throwable th = (Throwable) o;

        StaffView staffView = presenter.view;
        if (staffView != null) {
            staffView.hideProgress();
        }
    }
}
