package z.m.e;

import kotlin.coroutines.ContinuationInterceptor;

/**
 * Stand-in for the minified name of kotlin.coroutines.ContinuationInterceptor.Key: a is the key.
 */
public final class a {

    public static final ContinuationInterceptor.Key a = ContinuationInterceptor.Key;
}
