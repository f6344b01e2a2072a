/*
 * Contract for a single-setting screen: showSetting displays one setting, and showSaveResult
 * reports whether acknowledging it succeeded.
 */
package app.settings.presenter;

import au.com.dortelio.entity.SettingEntity;

import app.base.BaseView;

public interface SettingView extends BaseView {

    void showSaveResult(final boolean isOk);

    void showSetting(final SettingEntity setting);
}
