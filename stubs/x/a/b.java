package x.a;

import io.reactivex.Flowable;

/**
 * Stand-in for the minified name of io.reactivex.Flowable: a is its buffer size.
 */
public final class b {

    public static final int a = Flowable.bufferSize();
}
