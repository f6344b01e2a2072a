package x.a.p;

/**
 * Stand-in for io.reactivex.functions.Function under its minified package; implementors write
 * apply, so it is the real interface under this name.
 */
public interface Function<T, R> extends io.reactivex.functions.Function<T, R> {
}
