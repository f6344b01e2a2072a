/*
 * Contract the settings-list callbacks drive; showSettings receives the fetched list.
 */
package app.settings.list;

import app.base.BaseView;

import au.com.dortelio.entity.SettingEntity;

import java.util.List;

public interface SettingListView extends BaseView {

    void showSettings(List<? extends SettingEntity> list);

}
