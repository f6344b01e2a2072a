/*
 * Adds nothing to BaseViewModel; the callbacks read its view field to reach the screen.
 */
package app.dietary;

import app.base.BaseViewModel;

public final class DietaryPresenter extends BaseViewModel<DietaryView> {

}
