package app.report.touchscroll;

import io.reactivex.functions.Consumer;

/**
 * Shared stateless consumer whose accept does nothing, so any value given to it, such as a load
 * error, is dropped.
 */
public final class ErrorIgnorerTemperature<T> implements Consumer {
    public static final ErrorIgnorerTemperature INSTANCE = new ErrorIgnorerTemperature<>();

    @Override
    public final void accept(Object obj) {
    }
}
