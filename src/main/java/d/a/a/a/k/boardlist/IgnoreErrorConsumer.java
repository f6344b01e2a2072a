/*
 * Shared instance that accepts a throwable and does nothing with it, for requests whose failure
 * needs no reaction.
 */
package d.a.a.a.k.boardlist;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer<T> implements Consumer {

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer<>();

    @Override
    public final void accept(Object o) {
        // the error is ignored
        Throwable th = (Throwable) o;
    }
}
