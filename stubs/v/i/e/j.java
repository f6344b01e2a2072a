package v.i.e;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for the minified name of androidx.core.app.NotificationCompat.Builder: a() is build().
 */
public class j extends NotificationCompat.Builder {

    public j(Context context, String channelId) {
        super(context, channelId);
    }

    public Notification a() {
        return build();
    }
}
