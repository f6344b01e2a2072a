package x.a.q.e.b;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Stand-in for the minified name of RxJava 2's ObservableZip, which the code constructs itself
 * (sources array or iterable, zipper, buffer size, delayError): it wraps Observable.zipArray or
 * Observable.zipIterable, with h = subscribeOn, e = observeOn and
 * f = subscribe(onNext, onError, onComplete, onSubscribe).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class p<T, R> {

    private final Observable<R> observable;

    public p(ObservableSource<? extends T>[] sources, Iterable<? extends ObservableSource<? extends T>> sourcesIterable,
             Function<? super Object[], ? extends R> zipper, int bufferSize, boolean delayError) {
        // Unlike a bare ObservableZip, this is no Observable, and zipArray and zipIterable check
        // zipper and bufferSize and run RxJavaPlugins assembly hooks.
        this(sources != null
                ? Observable.zipArray(zipper, delayError, bufferSize, sources)
                : Observable.zipIterable(sourcesIterable, zipper, delayError, bufferSize));
    }

    private p(Observable<R> observable) {
        this.observable = observable;
    }

    public p<T, R> h(Scheduler scheduler) {
        return new p<>(observable.subscribeOn(scheduler));
    }

    public p<T, R> e(Scheduler scheduler) {
        return new p<>(observable.observeOn(scheduler));
    }

    public Disposable f(Consumer onNext, Consumer onError, Action onComplete, Consumer onSubscribe) {
        return observable.subscribe(onNext, onError, onComplete, onSubscribe);
    }
}
