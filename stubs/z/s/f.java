package z.s;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Stand-in for the minified name of kotlin.text.StringsKt. The members ending in a mask are the
 * $default forms: a set bit n means value parameter n (after the receiver) takes its default.
 */
public final class f {

    /** contains$default */
    public static boolean b(CharSequence text, CharSequence other, boolean ignoreCase, int mask) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    /** endsWith$default */
    public static boolean c(String text, String suffix, boolean ignoreCase, int mask) {
        return StringsKt.endsWith(text, suffix, (mask & 2) == 0 && ignoreCase);
    }

    /** startsWith$default */
    public static boolean A(String text, String prefix, boolean ignoreCase, int mask) {
        return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }

    /** startsWith */
    public static boolean y(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** equals */
    public static boolean d(String text, String other, boolean ignoreCase) {
        return StringsKt.equals(text, other, ignoreCase);
    }

    /** equals$default */
    public static boolean e(String text, String other, boolean ignoreCase, int mask) {
        return StringsKt.equals(text, other, (mask & 2) == 0 && ignoreCase);
    }

    /** toDoubleOrNull */
    public static Double D(String text) {
        return StringsKt.toDoubleOrNull(text);
    }

    /** split$default */
    public static List<String> w(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask) {
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) == 0 ? limit : 0);
    }

    /** replace$default */
    public static String t(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    /** lastIndexOf$default */
    public static int o(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.lastIndexOf(text, string, (mask & 2) == 0 ? startIndex : StringsKt.getLastIndex(text),
                (mask & 4) == 0 && ignoreCase);
    }
}
