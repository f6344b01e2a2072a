/*
 * A shared Boolean consumer that ignores every value it is given.
 */
package app.splash;

import io.reactivex.functions.Consumer;

public final class NoOpConsumer<T> implements Consumer<Boolean> {

    public static final NoOpConsumer instance = new NoOpConsumer();

    @Override
    public void accept(Boolean result) {
        // no operation
    }
}
