/*
 * Presenter for the attendance report; formatAttendance builds the text of each weekday cell for
 * AttendanceReportTask.
 */
package app.report.attendance;

import au.com.dortelio.entity.ReportEntity;

import app.base.BaseViewModel;

import java.util.Objects;

public final class AttendancePresenter extends BaseViewModel<AttendanceView> {
    /**
     * Returns the text of isAttending(), with " Casual" appended for casual bookings; for example,
     * true with a casual booking gives "true Casual".
     */
    public static final String formatAttendance(AttendancePresenter attendancePresenter, ReportEntity reportEntity) {
        Objects.requireNonNull(attendancePresenter);
        String valueOf = String.valueOf(reportEntity.isAttending());
        return reportEntity.isCasualBooking() ? valueOf + " Casual" : valueOf;
    }
}
