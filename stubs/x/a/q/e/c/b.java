package x.a.q.e.c;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

/**
 * Stand-in for the minified name of RxJava 2's SingleFromCallable, which the code constructs
 * itself: it wraps Single.fromCallable, with g = subscribeOn, b = observeOn and
 * e = subscribe(onSuccess, onError).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class b<T> {

    private final Single<T> single;

    // Unlike SingleFromCallable, this is no Single, and Single.fromCallable rejects a null
    // callable.
    public b(Callable<? extends T> callable) {
        this(Single.<T>fromCallable(callable));
    }

    private b(Single<T> single) {
        this.single = single;
    }

    public b<T> g(Scheduler scheduler) {
        return new b<>(single.subscribeOn(scheduler));
    }

    public b<T> b(Scheduler scheduler) {
        return new b<>(single.observeOn(scheduler));
    }

    public Disposable e(Consumer onSuccess, Consumer onError) {
        return single.subscribe(onSuccess, onError);
    }
}
