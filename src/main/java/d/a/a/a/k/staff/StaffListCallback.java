/*
 * Retrofit callback for the staff list. On a response it hides progress, then, when the body is
 * present, passes it with a StaffNameComparator to g.A0. It marks entries matching already
 * selected members and hands the list to the view. A failure defers to BaseCallback and then hides
 * progress.
 */
package d.a.a.a.k.staff;

import au.com.dortelio.entity.UserEntity;

import app.network.BaseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import m.h.d.w.g;

import kotlin.jvm.internal.Intrinsics;

public final class StaffListCallback extends BaseCallback {

    public final StaffPresenter presenter;
    /**
     * The already selected members; their staff ids are compared against each loaded entry's id.
     */
    public final List staffList;

    public StaffListCallback(StaffPresenter staffPresenter, List list) {
        this.presenter = staffPresenter;
        this.staffList = list;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        super.onFailure(call, th);

        StaffView staffView = presenter.view;
        if (staffView != null) {
            staffView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        StaffView staffView = presenter.view;
        if (staffView != null) {
            staffView.hideProgress();
        }

        // A null body leaves the view without a list, although progress is already hidden.
        List list = (List) response.body();
        if (list != null) {
            // Assumes the body is an ArrayList; any other List type throws ClassCastException.
            ArrayList list2 = (ArrayList) list;
            if (list2.size() > 1) {
                g.A0(list2, new StaffNameComparator<>());
            }
            // mark every staff member that is already selected
            for (UserEntity userEntity : (List<UserEntity>) staffList) {
                // For each selected member only the first matching entry is marked; entries marked
                // for earlier members stay checked.
                Iterator it = list2.iterator();
                while (true) {
                    if (it.hasNext()) {
                        UserEntity userEntity2 = (UserEntity) it.next();
                        if (Intrinsics.areEqual(userEntity.getStaffId(), userEntity2.getId())) {
                            userEntity2.setChecked(true);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }

            StaffView staffView2 = presenter.view;
            if (staffView2 != null) {
                staffView2.showStaff(list);
            }
        }
    }
}
