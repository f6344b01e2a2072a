/*
 * Declares an empty view model bound to the generic BaseView, adding no members.
 */
package app.garnoto.base;

import app.base.BaseView;
import app.base.BaseViewModel;

public final class GarnoToBaseFragment extends BaseViewModel<BaseView> {}
