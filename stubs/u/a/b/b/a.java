package u.a.b.b;

import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Stand-in for the minified name of androidx.core.widget.TextViewCompat: Q is setLineHeight.
 */
public final class a {

    public static void Q(TextView textView, int lineHeight) {
        TextViewCompat.setLineHeight(textView, lineHeight);
    }
}
