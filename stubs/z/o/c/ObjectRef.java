package z.o.c;

/**
 * Stand-in for kotlin.jvm.internal.Ref.ObjectRef under its minified package: a mutable holder
 * of one value.
 */
public final class ObjectRef<T> {

    public T element;
}
