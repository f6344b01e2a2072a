package app.medication;

import app.base.BaseViewModel;

/**
 * Holds the view that MedicationCallback null-checks before every call.
 */
public final class MedicationPresenter extends BaseViewModel<MedicationView> {
}
