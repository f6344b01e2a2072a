package z.o.c;

/**
 * Stand-in for the minified name of kotlin.jvm.internal.Lambda: the base of the code's own
 * function classes, keeping their arity. The classes themselves implement the real
 * kotlin.jvm.functions interfaces (through z.o.b.l), so they are not tied to Lambda's type
 * parameter.
 */
public abstract class i {

    private final int arity;

    public i(int arity) {
        this.arity = arity;
    }
}
