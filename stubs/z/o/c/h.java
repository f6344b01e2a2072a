package z.o.c;

/**
 * Second minified name of kotlin.jvm.internal.Intrinsics; the same checks as {@link Intrinsics}.
 */
public class h extends Intrinsics {
}
