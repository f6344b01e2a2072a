/*
 * Success handler for a staff update: it shows a confirmation message when the server result says
 * the staff record was updated, then ends the progress indicator on every emission.
 */
package app.employee.details2;

import app.base.BaseView;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class StaffUpdateConsumer<T> implements Consumer<BaseEntity> {

    public final UserPresenter presenter;

    public StaffUpdateConsumer(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(BaseEntity baseEntity) {
        BaseEntity it = baseEntity;
        // Intrinsics.areEqual is null-safe, so a null result simply skips the message.
        if (it != null && Intrinsics.areEqual(it.getResult(), "staff_updated")) {
            UserView v = presenter.view;
            if (v != null)
                v.showMessageRes(R.string.employee_details_updated);
        }


        BaseView v2 = presenter.view;
        if (v2 != null) {
            v2.hideProgress();
        }
    }
}
