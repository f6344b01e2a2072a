/*
 * Adds nothing to BaseViewModel and is typed to a plain BaseView.
 */
package app.splash;

import app.base.BaseView;
import app.base.BaseViewModel;

public final class CleanupPresenter extends BaseViewModel<BaseView> {

}
