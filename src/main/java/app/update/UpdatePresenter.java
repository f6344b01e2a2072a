/*
 * Binds an UpdateView to the base view model, which UpdateCallback reads.
 */
package app.update;

import app.base.BaseViewModel;

public final class UpdatePresenter extends BaseViewModel<UpdateView> {
}
