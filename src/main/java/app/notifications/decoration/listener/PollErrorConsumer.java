/*
 * RxJava error handler for a poll update: any Throwable is reported as a failed update, with no
 * result and showResult false.
 */
package app.notifications.decoration.listener;

import io.reactivex.functions.Consumer;

/** Handles failure call for poll update. */
public final class PollErrorConsumer<T> implements Consumer<Throwable> {

    public final PostActionCallback callback;

    public PollErrorConsumer(PostActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable throwable) {
        callback.onPollUpdated(null, false);
    }
}
