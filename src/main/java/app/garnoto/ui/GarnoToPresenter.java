/*
 * Declares a view model whose view is a GarnoToView, read by GarnoToCallback.
 */
package app.garnoto.ui;

import app.base.BaseViewModel;

public final class GarnoToPresenter extends BaseViewModel<GarnoToView> {}
