/*
 * Presenter whose attached ExcursionView is updated by the diary handlers and
 * SignedStatusCallback.
 */
package app.excursion.risk;

import app.base.BaseViewModel;

public final class ExcursionPresenter extends BaseViewModel<ExcursionView> {
}
