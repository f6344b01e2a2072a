/*
 * Handles the reply to a like request. It copies the server's like count and, when present, its
 * liked-by list into the MediaEntity held for the list row. It then reports that entity and its
 * list position to the PostActionCallback.
 */
package app.notifications.decoration.listener;

import au.com.dortelio.entity.MediaEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

/** Callback to notify media like action. */
public final class LikeCallback extends BaseCallback<MediaEntity> {
    public final MediaEntity media;
    public final PostActionCallback callback;
    public final int position;

    public LikeCallback(MediaEntity media, final PostActionCallback callback, final int position) {
        this.media = media;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onResponse(Call<MediaEntity> call, Response<MediaEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        MediaEntity body = response.body();
        if (body != null) {
            // The count is overwritten whenever a body arrives.
            media.setLikes(body.getTotalLikes());
            Collection<?> likedBy = body.getLikedBy();
            // A null or empty liked-by list leaves the previous one in place.
            if (!(likedBy == null || likedBy.isEmpty())) {
                media.setLikedBy(body.getLikedBy());
            }
        }

        // Runs even with a null body, so the listener still receives the media, unchanged.
        callback.onLikesUpdated(media, position);
    }
}
