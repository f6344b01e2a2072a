package x.a.q.h;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Stand-in for the minified name of RxJava 2's OpenHashSet, which the code builds to hold a
 * subscription (an inlined CompositeDisposable.add): a(disposable) hands on to
 * CompositeDisposable.add.
 */
public final class c<T extends Disposable> {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * True even for duplicates, unlike OpenHashSet.add.
     */
    public boolean a(T disposable) {
        return disposables.add(disposable);
    }
}
