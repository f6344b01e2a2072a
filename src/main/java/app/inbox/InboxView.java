package app.inbox;

import app.base.BaseView;
import au.com.dortelio.entity.MediaEntity;

import java.util.List;

public interface InboxView extends BaseView {

    void showMedia(List<MediaEntity> list, boolean append);
    /**
     * This is true when unread messages exist and false after an unread lookup error.
     */
    void setUnreadIndicator(boolean indicator);
    void onMessagesCleared();
}
