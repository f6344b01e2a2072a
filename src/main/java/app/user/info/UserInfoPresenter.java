/*
 * Holds the UserInfoView used by both response callbacks.
 */
package app.user.info;

import app.base.BaseViewModel;

public final class UserInfoPresenter extends BaseViewModel<UserInfoView> {
}
