/*
 * Holds the UserView that the user-detail consumers read on each emission.
 */
package app.employee.details2;

import app.base.BaseViewModel;

public final class UserPresenter extends BaseViewModel<UserView> {

}
