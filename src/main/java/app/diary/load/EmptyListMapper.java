package app.diary.load;

import java.util.ArrayList;

public final class EmptyListMapper<T, R> implements x.a.p.e {
    public static final EmptyListMapper INSTANCE;

    @Override
    public Object d(final Object o) {
        return new ArrayList<>();
    }

    static {
        INSTANCE = new EmptyListMapper();
    }
}
