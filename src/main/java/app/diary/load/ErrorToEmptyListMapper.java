/*
 * Maps any input to a new empty ArrayList, so each call returns a separate list.
 */
package app.diary.load;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class ErrorToEmptyListMapper<T, R> implements Function {
    public static final ErrorToEmptyListMapper INSTANCE = new ErrorToEmptyListMapper<>();

    @Override
    public Object apply(Object obj) {
        return new ArrayList<>();
    }
}
