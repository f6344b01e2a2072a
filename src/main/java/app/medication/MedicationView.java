/*
 * View contract reporting whether a medication request was recorded.
 */
package app.medication;

import app.base.BaseView;

public interface MedicationView extends BaseView {
    void onMedicationRecorded(boolean recorded);
}
