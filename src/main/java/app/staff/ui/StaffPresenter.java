/*
 * Binds BaseViewModel to StaffView; StaffListCallback reads its view field.
 */
package app.staff.ui;

import app.base.BaseViewModel;

public final class StaffPresenter extends BaseViewModel<StaffView>
{
}
