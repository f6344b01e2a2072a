/*
 * Presenter typed to InjuryAddView; InjuryAddCallback reads its inherited view field.
 */
package app.belviren;

import app.base.BaseViewModel;

public final class InjuryAddPresenter extends BaseViewModel<InjuryAddView> {
}
