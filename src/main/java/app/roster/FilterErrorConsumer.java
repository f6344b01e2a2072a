/*
 * Shared error handler for the background roster filter. It only reads the throwable's message and
 * checks a fixed tag, so the view is left as it was.
 */
package app.roster;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class FilterErrorConsumer<T> implements Consumer<Throwable> {

    public static final FilterErrorConsumer INSTANCE;

    @Override
    public final void accept(final Throwable it) {
        it.getMessage();
        Intrinsics.checkNotNullParameter("Filter", "tag");
    }

    static {
        INSTANCE = new FilterErrorConsumer();
    }
}
