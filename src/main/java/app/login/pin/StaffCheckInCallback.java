/*
 * Reacts to the attendance dialog opened from the PIN screen by showing a message on the fragment;
 * on duty it also refreshes the responsive person panel at once, and on error it reopens the
 * dialog with a fresh callback.
 */
package app.login.pin;

import app.attendance.dialog.AttendanceCallback;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.responsiveperson.ResponsivePersonFragment;

public final class StaffCheckInCallback implements AttendanceCallback {
    public final PinFragment fragment;

    public StaffCheckInCallback(PinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDutyChecked(boolean isDuty) {
        if (isDuty) {
            this.fragment.showMessageRes(R.string.now_on_duty);
            PinFragment pinFragment = this.fragment;
            try {
                // Same lookup and refresh as a timer tick, with any exception discarded.
                ResponsivePersonFragment responsiveFragment = (ResponsivePersonFragment) pinFragment.getChildFragmentManager().findFragmentById(R.id.login_fm_responsive);
                if (responsiveFragment != null) {
                    responsiveFragment.fetchUvInfo();
                }
            } catch (Exception e) {
            }
            return;
        }
        this.fragment.showMessageRes(R.string.booking_error);
    }

    @Override
    public void onError(int msgId) {
        this.fragment.showMessageRes(R.string.err_attendance_staff_check_in_fails);
        PinFragment pinFragment = this.fragment;
        // Reopening with msgId as the message lets the user try again; each further error repeats
        // this.
        pinFragment.dialogs.showAttendanceDialog(pinFragment.requireBaseActivity(), msgId, new StaffCheckInCallback(pinFragment));
    }

    @Override
    public void onSuccess(int msgId, UserEntity userEntity) {
    }
}
