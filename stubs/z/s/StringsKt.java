package z.s;

/**
 * Stand-in for kotlin.text.StringsKt under its minified package.
 */
public final class StringsKt {

    public static boolean equals(String text, String other, boolean ignoreCase) {
        return kotlin.text.StringsKt.equals(text, other, ignoreCase);
    }
}
