/*
 * An RxJava consumer, shared through one static instance, that casts each value it receives to
 * Throwable and then does nothing with it.
 */
package app.roster;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer<>();

    // errors are ignored
    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
    }
}
