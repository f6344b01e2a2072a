/*
 * RxJava success handler for a poll update. A "poll_updated" result becomes a PollResultEntity
 * reported with showResult true, and any other result is reported as null with false.
 */
package app.notifications.decoration.listener;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.PollResultEntity;

import app.session.SessionPrefsKt;

import io.reactivex.functions.Consumer;

/** Handles poll update callback. */
public final class PollUpdateConsumer<T> implements Consumer<BaseEntity> {

    public final String postId;
    public final PostActionCallback callback;

    public PollUpdateConsumer(final String postId, PostActionCallback callback) {
        this.postId = postId;
        this.callback = callback;
    }

    @Override
    public void accept(BaseEntity response) {
        if ("poll_updated".equals(response.getResult())) {
            // The entity is built locally from the post id given at construction and the session's
            // user id and username, with an empty first value. None of it is read from the
            // response.
            PollResultEntity value = new PollResultEntity(
                    "",
                    postId,
                    SessionPrefsKt.getUserId(),
                    SessionPrefsKt.getUsername());

            callback.onPollUpdated(value, true);
        } else {
            callback.onPollUpdated(null, false);
        }
    }
}
