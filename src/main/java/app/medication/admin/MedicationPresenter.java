/*
 * Binds BaseViewModel to MedicationView; MedicationCallback reads its view field.
 */
package app.medication.admin;

import app.base.BaseViewModel;

public final class MedicationPresenter extends BaseViewModel<MedicationView> {
}
