/*
 * Reports the response to a post edit request to the UploadPresenter's view: success only when the
 * body's result equals "post_updated", with an empty message in every case.
 */
package app.upload;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public final class PostUpdateCallback extends BaseCallback<BaseEntity> {

    public final UploadPresenter presenter;

    @Override
    public void onResponse(@NotNull Call<BaseEntity> call, @NotNull Response<BaseEntity> response) {
        UploadView view = presenter.view;
        if (view != null) {
            boolean success = Intrinsics.areEqual(
                    response.body() != null
                            ? response.body().getResult()
                            : null,
                    "post_updated"
            );
            view.onPostResult(success, "");
        }
    }

    public PostUpdateCallback(UploadPresenter presenter) {this.presenter = presenter;}
}
