package x.a.q.b;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * Stand-in for the minified name of RxJava 2's Functions: b is EMPTY_ACTION, c the empty
 * consumer, d ON_ERROR_MISSING (the same defaults subscribe(onNext) fills in).
 */
public final class a {

    public static final Action b = Functions.EMPTY_ACTION;

    public static final Consumer<Object> c = Functions.emptyConsumer();

    public static final Consumer<Throwable> d = Functions.ON_ERROR_MISSING;
}
