package app.staff.ui;

import app.network.BaseCallback;

import e0.a0_2;
import e0.d_2;

import java.util.List;

public final class StaffListCallback extends BaseCallback {

    public final StaffPresenter presenter;

    public StaffListCallback(StaffPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(d_2 call, Throwable t) {
        super.a(call, t);
        StaffView view = this.presenter.view;
        if (view != null) view.showProgress();
    }

    @Override
    public void b(d_2 call, a0_2 response) {
        StaffView view = this.presenter.view;
        if (view != null) view.showProgress();
        view = this.presenter.view;
        if (view != null) view.showStaffList((List) response.b);
    }
}
