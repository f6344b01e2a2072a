/*
 * Adds nothing to BaseViewModel; the login callback reads its PinView through the inherited view
 * field.
 */
package app.login.pin;

import app.base.BaseViewModel;

public final class PinPresenter extends BaseViewModel<PinView> {
}
