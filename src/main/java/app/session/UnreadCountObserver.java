package app.session;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.dortelio.entity.NotificationEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Sends the number of unread notifications to the main screen, which shows it on the
 * notifications tab (0 hides the badge).
 */
public final class UnreadCountObserver implements Consumer<List<NotificationEntity>> {

    public final Context context;

    public UnreadCountObserver(Context context) {
        this.context = context;
    }

    @Override
    public void accept(List<NotificationEntity> unread) {
        Intent intent = new Intent("intent_update_unread_notification");
        intent.putExtra("intent_unread_notification", unread.size());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
