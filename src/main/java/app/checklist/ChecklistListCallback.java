/*
 * Passes the list body of a checklist request to the presenter's view after hiding progress. The
 * body goes to showChecklists without a check, so a null body, which Retrofit returns for
 * unsuccessful responses, reaches the view as null. On failure the base callback runs first and
 * progress is then hidden. The view is null-checked each time because it may be detached.
 */
package app.checklist;

import app.network.BaseCallback;
import app.base.BaseView;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChecklistListCallback extends BaseCallback<List<au.com.dortelio.entity.ChecklistEntity>> {
    public final ChecklistPresenter presenter;

    public ChecklistListCallback(ChecklistPresenter checklistPresenter) {
        this.presenter = checklistPresenter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        List list = (List) response.body();
        BaseView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        ChecklistView checklistView = this.presenter.view;
        if (checklistView != null) {
            checklistView.showChecklists(list);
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
