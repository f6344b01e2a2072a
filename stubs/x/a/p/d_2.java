package x.a.p;

/**
 * Stand-in for the minified name of io.reactivex.functions.Consumer, whose implementors write
 * a(value); accept hands each value on to a.
 */
public interface d_2<T> extends io.reactivex.functions.Consumer<T> {

    void a(T value) throws Exception;

    @Override
    default void accept(T value) throws Exception {
        a(value);
    }
}
