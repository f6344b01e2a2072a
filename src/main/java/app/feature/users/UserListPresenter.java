/*
 * Types BaseViewModel's view as UserListView for the two user callbacks; adds nothing else.
 */
package app.feature.users;

import app.base.BaseViewModel;

public final class UserListPresenter extends BaseViewModel<UserListView> {
}
