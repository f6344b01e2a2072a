/*
 * Handles the response to a request whose body is a list of checklist entities. Progress is hidden
 * first, then the first entity, if there is one, goes to the presenter's view through showEntity.
 * A null or empty body only hides progress, and so does a failure, after the base callback's own
 * handling. The presenter's view is read fresh and null-checked each time because it may be
 * detached.
 */
package app.checklist;

import app.network.BaseCallback;
import app.base.BaseView;

import au.com.dortelio.entity.ChecklistEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChecklistEntityCallback extends BaseCallback {
    public final ChecklistPresenter presenter;

    public ChecklistEntityCallback(ChecklistPresenter checklistPresenter) {
        this.presenter = checklistPresenter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        List parseFailedList = (List) response.body();
        BaseView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        if (!(parseFailedList == null || parseFailedList.isEmpty())) {
            ChecklistView checklistView = this.presenter.view;
            if (checklistView != null) {
                checklistView.showEntity((ChecklistEntity) parseFailedList.get(0));
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        super.onFailure(call, th);
        BaseView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
