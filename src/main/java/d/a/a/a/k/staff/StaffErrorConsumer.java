/*
 * On a failed staff request only the progress indicator is hidden; this consumer shows no error.
 */
package d.a.a.a.k.staff;

import io.reactivex.functions.Consumer;

public final class StaffErrorConsumer<T> implements Consumer {

    public final StaffPresenter presenter;

    public StaffErrorConsumer(StaffPresenter staffPresenter) {
        this.presenter = staffPresenter;
    }

    @Override
    public final void accept(Object o) {
        Throwable th = (Throwable) o;

        StaffView staffView = presenter.view;
        if (staffView != null) {
            staffView.hideProgress();
        }
    }
}
