package z.k;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * Stand-in for the minified name of kotlin.collections.ArrayAsCollection: a read-only collection
 * over an array, handed on to ArraysKt.asList.
 */
public final class c<T> extends AbstractCollection<T> {

    private final List<T> values;

    /**
     * isVarargs is ignored; ArrayAsCollection reads it only in toArray.
     */
    public c(T[] values, boolean isVarargs) {
        this.values = ArraysKt.asList(values);
    }

    @Override
    public Iterator<T> iterator() {
        return values.iterator();
    }

    @Override
    public int size() {
        return values.size();
    }
}
