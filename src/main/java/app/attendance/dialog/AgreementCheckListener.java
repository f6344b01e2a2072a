/*
 * Enables the dialog view's OK button exactly while the agreement checkbox is checked, looking the
 * button up in the stored view on every change.
 */
package app.attendance.dialog;

import android.view.View;
import android.widget.CompoundButton;

import app.core.ViewIds;

public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final View view;

    public AgreementCheckListener(View view) {
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(
        CompoundButton compoundButton,
        boolean isChecked
    ) {
        view.findViewById(ViewIds.dialog_attendance_btn_ok).setEnabled(isChecked);
    }
}
