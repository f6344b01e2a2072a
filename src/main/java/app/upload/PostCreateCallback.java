/*
 * Turns the response to a new-post request into one onPostResult call on the UploadPresenter's
 * view. Success means the body's result equals "media_posted". The result string, or an empty
 * string when there is no body, is passed along as the message.
 */
package app.upload;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class PostCreateCallback extends BaseCallback<BaseEntity> {

    public final UploadPresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        UploadView view = presenter.view;
        if (view != null) {
            // A network failure reports false with the throwable's message, which may be null.
            view.onPostResult(false, t.getMessage());
        }

    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        UploadView view = presenter.view;
        if (view != null) {
            boolean success = Intrinsics.areEqual(
                    response.body() != null
                            ? response.body().getResult()
                            : null,
                    "media_posted"
            );
            view.onPostResult(
                    success,
                    response.body() != null
                            ? response.body().getResult()
                            : ""
            );
        }

    }

    public PostCreateCallback(UploadPresenter presenter) {this.presenter = presenter;}
}
