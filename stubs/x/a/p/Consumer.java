package x.a.p;

/**
 * Stand-in for io.reactivex.functions.Consumer under its minified package; implementors write
 * accept, so it is the real interface under this name.
 */
public interface Consumer<T> extends io.reactivex.functions.Consumer<T> {
}
