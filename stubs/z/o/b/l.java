package z.o.b;

/**
 * Stand-in for the minified name of kotlin.jvm.functions.Function1, whose implementors write
 * c(value); invoke hands on to c.
 */
public interface l<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {

    R c(P1 value);

    @Override
    default R invoke(P1 value) {
        return c(value);
    }
}
