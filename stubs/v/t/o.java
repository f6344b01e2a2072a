package v.t;

import androidx.core.util.Preconditions;

/**
 * Stand-in for a minified class of merged library statics: h is Preconditions.checkArgument.
 */
public class o {

    public static void h(boolean expression, Object errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }
}
