package x.a.p;

/**
 * Stand-in for the minified name of io.reactivex.functions.Function, whose implementors write
 * d(value); apply hands each value on to d.
 */
public interface e<T, R> extends io.reactivex.functions.Function<T, R> {

    R d(T value) throws Exception;

    @Override
    default R apply(T value) throws Exception {
        return d(value);
    }
}
