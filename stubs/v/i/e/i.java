package v.i.e;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for the minified name of androidx.core.app.NotificationCompat.BigTextStyle: b(text) is
 * bigText(text).
 */
public class i extends NotificationCompat.BigTextStyle {

    public i b(CharSequence text) {
        bigText(text);
        return this;
    }
}
