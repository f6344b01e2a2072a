package x.a;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

/**
 * Stand-in for the static factories of io.reactivex.Observable under its minified name: d is
 * fromIterable, c fromCallable. Both hand back the real Observable.
 */
public final class d_2 {

    public static <T> Observable<T> d(Iterable<? extends T> source) {
        return Observable.fromIterable(source);
    }

    public static <T> Observable<T> c(Callable<? extends T> supplier) {
        return Observable.fromCallable(supplier);
    }
}
