/*
 * Holds the WaitListStep2View through BaseViewModel, where WaitListCallback reads it; adds no
 * behaviour.
 */
package app.waitlist;

import app.base.BaseViewModel;

public final class WaitListPresenter extends BaseViewModel<WaitListStep2View> {


}
