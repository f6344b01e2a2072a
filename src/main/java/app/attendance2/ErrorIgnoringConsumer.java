/*
 * RxJava error consumer that takes a Throwable and does nothing with it, shared through the single
 * INSTANCE.
 */
package app.attendance2;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoringConsumer<T> implements Consumer {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer<>();

    @Override
    public void accept(Object it) {
        Throwable error = (Throwable) it;
    }

}
