/*
 * Binds EmployeeDetailsView to BaseViewModel and declares no members of its own.
 */
package app.employee.details;

import app.base.BaseViewModel;

public final class EmployeeDetailsPresenter extends BaseViewModel<EmployeeDetailsView> {

}
