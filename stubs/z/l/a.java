package z.l;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the minified name of the comparator that kotlin.comparisons.compareBy(selectors)
 * builds: it hands on to compareBy.
 */
public final class a<T> implements Comparator<T> {

    private final Comparator<T> comparator;

    @SafeVarargs
    public a(Function1<? super T, ? extends Comparable<?>>... selectors) {
        this.comparator = ComparisonsKt.compareBy(selectors);
    }

    @Override
    public int compare(T first, T second) {
        return comparator.compare(first, second);
    }
}
