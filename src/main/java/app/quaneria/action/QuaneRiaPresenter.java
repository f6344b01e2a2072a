/*
 * Carries the QuaneRiaView that the check-in callbacks read through its view field, which may be
 * null.
 */
package app.quaneria.action;

import app.base.BaseViewModel;

public final class QuaneRiaPresenter extends BaseViewModel<QuaneRiaView> {
}
