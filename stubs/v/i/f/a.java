package v.i.f;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the minified name of androidx.core.content.ContextCompat: a(context, permission) is
 * checkSelfPermission; the field a is the lock object the library keeps for its own use, which the
 * code only reads.
 */
public class a {
    /**
     * A new object of this stub's own, not the private lock that ContextCompat keeps inside
     * itself.
     */
    public static final Object a = new Object();

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
