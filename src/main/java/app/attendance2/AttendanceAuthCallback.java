/*
 * Acts on the outcome of the PIN dialog shown by the attendance-mode activity. A success for the
 * staff-PIN message switches attendance mode off and logs an admin or staff user into the normal
 * session. A success for the staff sign-in message, or an on-duty check that comes back true,
 * calls showResponsivePerson on the activity. An error shows a failure message and reopens the PIN
 * dialog with a new callback of this type, so the prompt repeats until it succeeds.
 */
package app.attendance2;

import app.attendance.dialog.AttendanceCallback;
import app.attendance.dialog.PinDialog;
import app.session.NavigationHolder;
import app.session.Prefs;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceAuthCallback
        implements AttendanceCallback {

    public final AttendanceModeActivity activity;

    @Override
    public void onSuccess(int messageId, UserEntity user) {
        // Only users of type admin or staff go on; any other type, or a null user, returns before
        // the prefs change. Because of this check, user is non-null by the time setUserType is
        // called.
        if (messageId == R.string.staff_enter_pin) {
            boolean isAdmin =
                    Intrinsics.areEqual(user != null ? user.getStaffType() : null, "admin");
            if (!isAdmin && !Intrinsics.areEqual(user != null
                                                         ? user.getStaffType()
                                                         : null, "staff")) {
                return;
            }

            // The prefs are written first so that attendance mode is already off when loginUser
            // runs.
            Prefs.INSTANCE.putBoolean("pref_is_attendance_mode_enabled", Boolean.FALSE);
            Prefs.INSTANCE.putString("pref_attendance_mode_user_id", "");
            user.setUserType("staff");
            NavigationHolder.NavigationHelper.loginUser(this.activity, user, "");
        } else {
            if (messageId == R.string.staff_sign_in) {
                this.activity.showResponsivePerson();
            }
        }
    }

    @Override
    public void onDutyChecked(boolean isOnDuty) {
        if (isOnDuty) {
            this.activity.showResponsivePerson();
            this.activity.showMessageRes(R.string.now_on_duty);
        } else {
            this.activity.showMessageRes(R.string.booking_error);
        }
    }

    @Override
    public void onError(int messageId) {
        this.activity.showMessageRes(R.string.err_attendance_staff_check_in_fails);
        AttendanceModeActivity act = this.activity;
        PinDialog pinDialog = act.getPinDialog();
        Intrinsics.checkNotNull(pinDialog);
        // The same messageId is passed back so the reopened dialog asks for the same thing;
        // checkNotNull throws if the activity has no PIN dialog.
        pinDialog.showAttendanceDialog(act, messageId, new AttendanceAuthCallback(act));
    }

    public AttendanceAuthCallback(AttendanceModeActivity activity) {
        this.activity = activity;
    }
}
