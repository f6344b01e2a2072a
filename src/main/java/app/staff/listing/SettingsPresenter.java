package app.staff.listing;

import app.base.BaseViewModel;

/**
 * Holds the view reference that the callbacks read and check for null.
 */
public final class SettingsPresenter extends BaseViewModel<SettingsView> {}
