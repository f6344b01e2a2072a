/*
 * RxJava Function that ignores its input and returns a new empty ArrayList for ids 0, 1 and 2; any
 * other id throws NullPointerException on apply.
 */
package unnamed;

import java.util.ArrayList;

public final class EmptyListErrorFunction<T, R> implements io.reactivex.functions.Function {
    /**
     * Sharing these instances works because each apply builds a fresh list, so no caller sees
     * another's additions.
     */
    public static final EmptyListErrorFunction EMPTY_LIST_0 = new EmptyListErrorFunction(0);
    public static final EmptyListErrorFunction EMPTY_LIST_1 = new EmptyListErrorFunction(1);
    public static final EmptyListErrorFunction EMPTY_LIST_2 = new EmptyListErrorFunction(2);
    public final int id;

    public EmptyListErrorFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.id;
        if (i != 0) {
            switch (i) {
                case 1:
                    return new ArrayList();
                case 2:
                    return new ArrayList();
                default:
                    throw null;
            }
        }
        return new ArrayList();
    }
}
