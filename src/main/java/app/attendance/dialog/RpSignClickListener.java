/*
 * Handles OK in the responsible-person dialog. It checks that a signature was drawn and a PIN
 * entered, then closes the dialog and starts a PIN login in responsible-person mode carrying the
 * signature bitmap. From there PinLoginCallback uploads the signature, and StaffSignInCallback
 * reports whether the person is now on duty.
 */
package app.attendance.dialog;

import android.app.AlertDialog;
import android.view.View;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.SignatureView;

import app.core.ViewIds;
import app.session.UiHelper;

import support.generated.outline.helper.OutlineSupport;

public final class RpSignClickListener implements View.OnClickListener {
    public final PinDialog owner;

    public final View view;

    public final BaseActivity activity;

    public final AlertDialog dialog;

    public final AttendanceCallback callback;

    public RpSignClickListener(
        PinDialog pinDialog,
        View view,
        BaseActivity activity,
        AlertDialog attendanceDialog,
        AttendanceCallback attendanceCallback
    ) {
        this.owner = pinDialog;
        this.view = view;
        this.activity = activity;
        this.dialog = attendanceDialog;
        this.callback = attendanceCallback;
    }

    @Override
    public final void onClick(View v) {
        // The signature is checked first, so a blank pad shows its message even when the PIN is
        // empty as well.
        if (((SignatureView)view.findViewById(ViewIds.centre_check_in_sv)).isEmpty()) {
            activity.showMessageRes(R.string.must_sign_signature);
            return;
        }

        if (!UiHelper.INSTANCE.validateNotEmpty((CustomEditText) view.findViewById(ViewIds.dialog_attendance_pin_edt))) {
            return;
        }

        String pin = OutlineSupport.textOf(
            (CustomEditText) view.findViewById(ViewIds.dialog_attendance_pin_edt),
            "view.dialog_attendance_pin_edt"
        );

        // Dismissed only after both checks pass; a failed check leaves the dialog open with its
        // input.
        dialog.dismiss();

        owner.attendanceService.verifyPinWithSignature(
            activity,
            pin,
            R.string.public_mode_rp,
            ((SignatureView)view.findViewById(ViewIds.centre_check_in_sv)).getSignaturePad().getSignatureBitmap(),
            callback
        );
    }
}
