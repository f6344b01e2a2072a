package app.report.reports;

import io.reactivex.functions.Consumer;

/**
 * Shared stateless consumer whose accept does nothing, so any value given to it, such as a stream
 * error, is dropped.
 */
public final class ErrorIgnorerSunscreen<T> implements Consumer {
    public static final ErrorIgnorerSunscreen INSTANCE = new ErrorIgnorerSunscreen<>();

    @Override
    public final void accept(Object obj) {
    }
}
