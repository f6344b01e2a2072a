package z.s;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/**
 * Stand-in for the minified name of kotlin.text.Charsets: a is UTF_8.
 */
public final class a {

    public static final Charset a = Charsets.UTF_8;
}
