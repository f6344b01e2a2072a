/*
 * Declares no members of its own; the add consumers read the view it holds.
 */
package app.hazard.add;

import app.base.BaseViewModel;

public final class AddPresenter extends BaseViewModel<AddView> {
}
