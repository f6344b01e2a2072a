/*
 * Holds an EvacuationView through BaseViewModel; the evacuation callbacks read its view field.
 */
package app.evacuation;

import app.base.BaseViewModel;

@SuppressWarnings("WeakerAccess")
public final class EvacuationPresenter extends BaseViewModel<EvacuationView> {
}
