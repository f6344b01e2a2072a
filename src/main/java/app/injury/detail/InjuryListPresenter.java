/*
 * Presenter typed to InjuryListView; the list and refresh callbacks read its view.
 */
package app.injury.detail;

import app.base.BaseViewModel;

public final class InjuryListPresenter extends BaseViewModel<InjuryListView> {

}
