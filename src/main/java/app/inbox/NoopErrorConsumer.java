package app.inbox;

import io.reactivex.functions.Consumer;

/**
 * A shared instance that swallows errors, so nothing reaches the view.
 */
public final class NoopErrorConsumer<T> implements Consumer<Throwable> {

    public static final NoopErrorConsumer INSTANCE = new NoopErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
    }

}
