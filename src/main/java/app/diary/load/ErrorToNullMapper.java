package app.diary.load;

import io.reactivex.functions.Function;

/**
 * Maps any input to null, whatever its value.
 */
public final class ErrorToNullMapper<T, R> implements Function {
    public static final ErrorToNullMapper INSTANCE = new ErrorToNullMapper<>();

    @Override
    public Object apply(Object obj) {
        return null;
    }
}
