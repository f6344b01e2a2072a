package app.hazard.update;

import app.base.BaseViewModel;

/**
 * Presenter for updating a hazard; the update consumers report to its view.
 */
public final class UpdatePresenter extends BaseViewModel<UpdateView> {
}
