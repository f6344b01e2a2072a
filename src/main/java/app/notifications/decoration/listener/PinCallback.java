/*
 * Receives the reply to a pin request and passes the server's result text to the
 * PostActionCallback as a message. In PostMenuItemListener that callback is the PostView itself.
 */
package app.notifications.decoration.listener;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

/** Callback to notify pin action status. */
public final class PinCallback extends BaseCallback<BaseEntity> {

    public final PostActionCallback callback;

    public PinCallback(PostActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        BaseEntity body = response.body();
        String result = body != null ? body.getResult() : null;
        // A null body or a null result sends nothing, so no message is shown in that case.
        if (result != null) {
            callback.onResultMessage(result);
        }
    }
}
