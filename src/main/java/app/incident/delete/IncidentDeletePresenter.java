/*
 * Handles the outcome of an incident delete through one DeleteCallback, created in the constructor
 * and handed to a Retrofit call. On a response the view's progress is hidden and showDeleteResult
 * gets true or false; on failure only progress is hidden.
 */
package app.incident.delete;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseViewModel;
import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class IncidentDeletePresenter extends BaseViewModel<DeleteView> {

    public final DeleteCallback deleteCallback;

    public IncidentDeletePresenter() {
        this.deleteCallback = new DeleteCallback();
    }

    public final class DeleteCallback extends BaseCallback<BaseEntity> {
        public DeleteCallback() {
            super();
        }

        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            DeleteView view = IncidentDeletePresenter.this.view;
            if(view != null) {
                view.hideProgress();
            }

            DeleteView view2 = IncidentDeletePresenter.this.view;
            if(view2 != null) {
                BaseEntity body = response.body();
                // True only for a non-null body whose result equals "acknowledged"; a body with
                // any other result, or a null body as Retrofit gives for an error status, yields
                // false.
                view2.showDeleteResult(body != null && Intrinsics.areEqual(body.getResult(), "acknowledged"));
            }
        }

        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            // The base handling runs before progress is hidden; showDeleteResult is not called on
            // failure.
            super.onFailure(call, t);
            DeleteView view = IncidentDeletePresenter.this.view;
            if(view != null) {
                view.hideProgress();
            }
        }
    }
}
