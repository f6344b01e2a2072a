/*
 * Adds nothing to BaseViewModel; NotTaggedCallback reads its view field to reach the screen.
 */
package app.notTagged;

import app.base.BaseViewModel;

public final class NotTaggedPresenter extends BaseViewModel<NotTaggedView> {

}
