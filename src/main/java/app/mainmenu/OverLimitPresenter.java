/*
 * Holds the optional OverLimitView that OverLimitCallback reads and checks for null.
 */
package app.mainmenu;

import app.base.BaseViewModel;

public final class OverLimitPresenter extends BaseViewModel<OverLimitView> {
}
