/*
 * Reports the outcome of a message-delete request through onDeleted, true only for a result of
 * deleted.
 */
package app.message.actions;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class MessageUpdateCallback extends BaseCallback<BaseEntity> {

    public final MessageActionListener listener;

    public MessageUpdateCallback(MessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // No body means no callback, so the listener hears nothing on that path.
        if (response.body() != null) {
            this.listener.onDeleted(Intrinsics.areEqual(response.body().getResult(), "deleted"));
        }
    }
}
