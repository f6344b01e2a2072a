/*
 * Kotlin one-argument function that ignores its input and returns null for ids 0 and 1; any other
 * id throws NullPointerException on invoke.
 */
package unnamed;

public final class IgnoreErrorFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final IgnoreErrorFunction IGNORE_ERROR_0 = new IgnoreErrorFunction(0);
    public static final IgnoreErrorFunction IGNORE_ERROR_1 = new IgnoreErrorFunction(1);
    public final int id;

    public IgnoreErrorFunction(int i) {
        // Arity 1 is passed to Lambda to match Function1.
        super(1);
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.id;
        if (i != 0) {
            switch (i) {
                case 1:
                    return null;
                default:
                    throw null;
            }
        }
        return null;
    }
}
