/*
 * Receives attendance outcomes: success with user data, error, or on-duty status.
 */
package app.attendance.dialog;

import au.com.dortelio.entity.UserEntity;

public interface AttendanceCallback {
    void onSuccess(int code, UserEntity entity);

    void onError(int code);

    void onDutyChecked(boolean isOnDuty);
}
