/*
 * Contract for the medication screen: showMedications receives the fetched list, and
 * setButtonState toggles the approval and administer buttons.
 */
package app.medication.admin;

import app.base.BaseView;
import au.com.dortelio.entity.MedicationEntity;

import java.util.List;

public interface MedicationView extends BaseView {
    void showMedications(List<MedicationEntity> mMedications);

    void setButtonState(boolean showApproval, boolean showAdmin);
}
