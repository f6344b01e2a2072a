package z.o.c;

/**
 * Stand-in for kotlin.jvm.internal.Lambda under its minified package: the base of the code's
 * own function classes, keeping their arity. The classes themselves implement the real
 * kotlin.jvm.functions interfaces (through z.o.b), so they are not tied to Lambda's type
 * parameter.
 */
public abstract class Lambda {

    private final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }
}
