/*
 * Reports the outcome of a save request to the presenter's view. The checked flag is fixed when
 * the callback is built and passed unchanged to onSaveResult, which runs after dismissProgress for
 * any response, successful or not. On failure the base callback handles the error first, then
 * progress is dismissed, and onSaveResult is not called. The view is null-checked before each use
 * because it may have been detached.
 */
package app.checklist;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class SaveChecklistCallback extends BaseCallback<BaseEntity> {
    public final ChecklistPresenter presenter;
    public final boolean checked;

    public SaveChecklistCallback(ChecklistPresenter checklistPresenter, boolean checked) {
        this.presenter = checklistPresenter;
        this.checked = checked;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ChecklistView checklistView = this.presenter.view;
        if (checklistView != null) {
            checklistView.dismissProgress();
        }
        ChecklistView checklistView2 = this.presenter.view;
        if (checklistView2 != null) {
            checklistView2.onSaveResult(this.checked);
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        super.onFailure(call, th);
        ChecklistView checklistView = this.presenter.view;
        if (checklistView != null) {
            checklistView.dismissProgress();
        }
    }
}
