/*
 * Turns the reply to an add-comment request into a single onCommented call on the listener, true
 * only when the body's result string is exactly commented.
 */
package app.message.actions;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class CommentCallback extends BaseCallback<BaseEntity> {

    public final MessageActionListener listener;

    public CommentCallback(MessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // A missing body, as on a non-success HTTP status, still reports false rather than
        // skipping the listener.
        if (response.body() != null) {
            listener.onCommented(response.body() != null && response.body().getResult() != null && Intrinsics.areEqual(response.body().getResult(), "commented"));
        } else {
            listener.onCommented(false);
        }
    }
}
