/*
 * Types BaseViewModel's view as ResultView for BooleanResultCallback and adds nothing else.
 */
package app.feature.result;

import app.base.BaseViewModel;

public final class BooleanResultPresenter extends BaseViewModel<ResultView> {
}
