package m.h.d.w;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

/**
 * Stand-in for a class of R8-merged Kotlin stdlib statics that landed in a firebase package:
 * q is compareValues, s0 reverse, A0 sortWith, C0 take, H0 toDoubleOrNull, J0 toMutableList.
 */
public final class g {

    public static <T extends Comparable<?>> int q(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }

    public static <T> void s0(List<T> list) {
        CollectionsKt.reverse(list);
    }

    public static <T> void A0(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt.sortWith(list, comparator);
    }

    public static String C0(String text, int n) {
        return StringsKt.take(text, n);
    }

    public static Double H0(String text) {
        return StringsKt.toDoubleOrNull(text);
    }

    public static <T> List<T> J0(T[] array) {
        return ArraysKt.toMutableList(array);
    }
}
