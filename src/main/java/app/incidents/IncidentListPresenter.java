/*
 * Binds IncidentListView to BaseViewModel and declares no members of its own.
 */
package app.incidents;

import app.base.BaseViewModel;

public final class IncidentListPresenter extends BaseViewModel<IncidentListView> {

}
