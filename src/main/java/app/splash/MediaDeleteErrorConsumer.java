package app.splash;

import io.reactivex.functions.Consumer;

/**
 * Shared stateless instance that drops every error it gets.
 */
public final class MediaDeleteErrorConsumer<T> implements Consumer<Throwable> {

    public static final MediaDeleteErrorConsumer instance = new MediaDeleteErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        // failures while deleting the private media folder are ignored
    }
}
