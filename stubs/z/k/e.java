package z.k;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Stand-in for the minified name of kotlin.collections.CollectionsKt: i is first, j listOf,
 * n sortWith.
 */
public final class e {

    public static <T> T i(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    @SafeVarargs
    public static <T> List<T> j(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T> void n(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt.sortWith(list, comparator);
    }
}
