package app.report.touchscroll;

import io.reactivex.functions.Consumer;

/**
 * Shared stateless consumer whose accept does nothing, so any value given to it, such as a save
 * error, is dropped.
 */
public final class ErrorIgnorerTemperatureSave<T> implements Consumer {
    public static final ErrorIgnorerTemperatureSave INSTANCE = new ErrorIgnorerTemperatureSave<>();

    @Override
    public final void accept(Object obj) {
    }
}
