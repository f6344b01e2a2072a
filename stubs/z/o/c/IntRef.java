package z.o.c;

/**
 * Stand-in for kotlin.jvm.internal.Ref.IntRef under its minified package: a mutable holder of
 * one int.
 */
public final class IntRef {

    public int element;
}
