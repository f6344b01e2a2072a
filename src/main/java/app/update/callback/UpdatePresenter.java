package app.update.callback;

import app.base.BaseViewModel;

/**
 * Holds the UpdateView that the update callbacks read, which they treat as possibly null.
 */
public final class UpdatePresenter extends BaseViewModel<UpdateView> {

}
