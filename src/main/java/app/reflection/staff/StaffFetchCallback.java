/*
 * Retrofit callback that loads all staff and pre-checks those already in the given selection
 * before handing the full list to the view. Progress is hidden on failure and on every response,
 * before the body is looked at.
 */
package app.reflection.staff;

import au.com.dortelio.entity.UserEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;
import java.util.Objects;

public final class StaffFetchCallback extends BaseCallback<List<UserEntity>> {

    public final ReflectionStaffPresenter presenter;
    /**
     * Members already chosen, matched against the fetched list by id. Its entries are cast to
     * UserEntity.
     */
    public final List staffList;

    public StaffFetchCallback(ReflectionStaffPresenter presenter, List staffList) {
        this.presenter = presenter;
        this.staffList = staffList;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        ReflectionStaffView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ReflectionStaffView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        List allStaff = (List) response.body();
        // Retrofit gives a null body for unsuccessful HTTP responses, and then the view gets no
        // list.
        if (allStaff != null) {
            // Mark the already selected staff in the fetched list
            for (Object staffItem : staffList) {
                UserEntity staff = (UserEntity) staffItem;
                for (Object userItem : allStaff) {
                    UserEntity user = (UserEntity) userItem;
                    if (Objects.equals(staff.getId(), user.getId())) {
                        user.setChecked(true);
                        // Stops at the first match, so if the fetched list repeats an id only its
                        // first entry is checked. For example, selection id 2 against fetched ids
                        // 1, 2, 2 ticks only the first 2.
                        break;
                    }
                }
            }
            ReflectionStaffView staffView = presenter.view;
            if (staffView != null) {
                staffView.showStaff(allStaff);
            }
        }
    }

}
