package app.reflection.staff;

import app.base.BaseViewModel;

/**
 * Holds the staff screen view that StaffFetchCallback reaches through its view field.
 */
public final class ReflectionStaffPresenter extends BaseViewModel<ReflectionStaffView> {}
