package z.k;

import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for kotlin.collections.CollectionsKt under its minified package.
 */
public final class CollectionsKt {

    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        kotlin.collections.CollectionsKt.sortWith(list, comparator);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return kotlin.collections.CollectionsKt.sortedWith(iterable, comparator);
    }
}
