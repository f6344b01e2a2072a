/*
 * Reports the reply to a delete request to the PostActionCallback, together with the media and
 * list position captured when the request was sent.
 */
package app.notifications.decoration.listener;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MediaEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

/** Call back mechanism to notify on post deletion.*/
public final class PostDeleteCallback extends BaseCallback<BaseEntity> {
    public final MediaEntity media;
    public final int position;
    public final PostActionCallback callback;

    public PostDeleteCallback(final PostActionCallback callback, final MediaEntity media, final int position) {
        this.callback = callback;
        this.media = media;
        this.position = position;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The flag is true only when a body exists and its result equals "post_deleted". A null
        // body or any other result gives false, and the callback is invoked either way.
        callback.onPostDeleted(media, position,
                response.body() != null && "post_deleted".equals(response.body().getResult()));
    }
}
