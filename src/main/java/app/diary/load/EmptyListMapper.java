/*
 * RxJava function that ignores its input and returns a new empty ArrayList on every call, shared
 * through one static instance.
 */
package app.diary.load;

import java.util.ArrayList;

public final class EmptyListMapper<T, R> implements io.reactivex.functions.Function {
    public static final EmptyListMapper INSTANCE;

    @Override
    public Object apply(final Object o) {
        return new ArrayList<>();
    }

    static {
        INSTANCE = new EmptyListMapper();
    }
}
