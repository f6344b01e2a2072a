package app.diary.load;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Function;

/**
 * Maps any input to a new BaseEntity with no result, which stands for no value, since RxJava
 * carries no null.
 */
public final class ErrorToEmptyEntityMapper<T, R> implements Function {
    public static final ErrorToEmptyEntityMapper INSTANCE = new ErrorToEmptyEntityMapper<>();

    @Override
    public Object apply(Object obj) {
        return new BaseEntity();
    }
}
