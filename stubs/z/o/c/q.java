package z.o.c;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Stand-in for the minified name of kotlin.jvm.internal.Reflection: a is getOrCreateKotlinClass.
 */
public final class q {

    public static KClass a(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
