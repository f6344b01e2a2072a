/*
 * Presenter whose view field the settings-list callbacks read to reach the SettingListView.
 */
package app.settings.list;

import app.base.BaseViewModel;

public final class SettingListPresenter extends BaseViewModel<SettingListView> {}
