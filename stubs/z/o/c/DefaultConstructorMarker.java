package z.o.c;

/**
 * Stand-in for kotlin.jvm.internal.DefaultConstructorMarker under its minified package: the
 * unused marker parameter of synthetic constructors.
 */
public final class DefaultConstructorMarker {
}
