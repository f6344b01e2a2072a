package app.staff.listing;

import app.base.BaseView;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface SettingsView extends BaseView {
    /**
     * Receives the menu entries in the order they are displayed.
     */
    void showSettings(List<? extends SettingEntity> data);

    void showUnreadCount(int unreadCount);

    void onUserLoaded(UserEntity userEntity);
}
