package z.o.b;

/**
 * Stand-in for kotlin.jvm.functions.Function1 under its minified package; implementors write
 * invoke, so it is the real interface under this name.
 */
public interface Function1<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
