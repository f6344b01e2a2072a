package x.a.q.e.b;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

/**
 * Stand-in for the minified name of RxJava 2's ObservableFromCallable, which the code constructs
 * itself: it wraps Observable.fromCallable, with h = subscribeOn, e = observeOn and
 * f = subscribe(onNext, onError, onComplete, onSubscribe).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class e<T> {

    private final Observable<T> observable;

    // Unlike ObservableFromCallable, this is no Observable, and fromCallable rejects a null
    // callable and runs RxJavaPlugins assembly hooks.
    public e(Callable<? extends T> callable) {
        this(Observable.<T>fromCallable(callable));
    }

    private e(Observable<T> observable) {
        this.observable = observable;
    }

    public e<T> h(Scheduler scheduler) {
        return new e<>(observable.subscribeOn(scheduler));
    }

    public e<T> e(Scheduler scheduler) {
        return new e<>(observable.observeOn(scheduler));
    }

    public Disposable f(Consumer onNext, Consumer onError, Action onComplete, Consumer onSubscribe) {
        return observable.subscribe(onNext, onError, onComplete, onSubscribe);
    }
}
