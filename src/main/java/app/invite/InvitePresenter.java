/*
 * Adds nothing to BaseViewModel; the invite consumers use its view field.
 */
package app.invite;

import app.base.BaseViewModel;

public final class InvitePresenter extends BaseViewModel<InviteView> {

}
