package app.update.callback;

import app.base.BaseView;
import app.network.BaseCallback;
import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

/**
 * Failure goes through BaseCallback's handling first, then showProgress. A response calls
 * showProgress and then reports the result.
 */
public final class MessagePostCallback extends BaseCallback<BaseEntity> {
    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        BaseView view = presenter.view;
        if (view != null) {
            view.showProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseView view1 = presenter.view;
        if (view1 != null) {
            view1.showProgress();
        }

        UpdateView view = presenter.view;
        if (view != null)
        {
            BaseEntity body = response.body();
            // A missing body counts as failure. Success requires the result to equal
            // "message_posted".
            view.showUpdateResult(Intrinsics.areEqual(body != null ? body.getResult() : null, "message_posted"), "");
        }
    }

    public MessagePostCallback(UpdatePresenter updatePresenter) {
        super();
        presenter = updatePresenter;
    }
    public final UpdatePresenter presenter;
}
