/*
 * Turns a flat list of daily attendance reports into one row per child for a Monday-to-Friday
 * grid. Reports are grouped by child id, in the order each child first appears. Each report's date
 * picks a weekday slot in that child's row, which is filled with
 * AttendancePresenter.formatAttendance. The first report seen for a child becomes the row itself,
 * so the input entities are changed in place.
 */
package app.report.attendance;

import au.com.dortelio.entity.ReportEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceReportTask<V> implements Callable<Object> {
    public final AttendancePresenter presenter;
    public final List reports;

    public AttendanceReportTask(AttendancePresenter attendancePresenter, List list) {
        this.presenter = attendancePresenter;
        this.reports = list;
    }

    @Override
    public Object call() throws ParseException {
        // One Calendar and one date format serve every report; both are local, so separate calls
        // share no state.
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ArrayList arrayList = new ArrayList();
        // One row per child, with the weekday columns Monday to Friday filled in
        for (ReportEntity reportEntity : (List<ReportEntity>) this.reports) {
            // A linear search of the rows built so far for this child id; a null id matches
            // another null id.
            Iterator it = arrayList.iterator();
            Object match;
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                match = it.next();
                if (Intrinsics.areEqual(((ReportEntity) match).getChildId(), reportEntity.getChildId())) {
                    break;
                }
            }
            ReportEntity childReport = (ReportEntity) match;
            if (childReport == null) {
                arrayList.add(reportEntity);
                childReport = reportEntity;
            }
            // An unparseable or null date throws and ends the whole call, so no partial rows are
            // returned.
            Date parse = simpleDateFormat.parse(reportEntity.getAttendanceDate());
            Intrinsics.checkNotNullExpressionValue(instance, "cal");
            instance.setTime(parse);
            // Field 7 is Calendar.DAY_OF_WEEK. Monday (2) to Friday (6) map to slots 0 to 4; for
            // example, a Wednesday (4) fills slot 2. Saturday and Sunday reports are skipped, and
            // the array must hold at least five slots. A later report for the same child and
            // weekday overwrites the earlier cell.
            int dayOfWeek = instance.get(7);
            if (dayOfWeek != 2) {
                if (dayOfWeek != 3) {
                    if (dayOfWeek != 4) {
                        if (dayOfWeek != 5) {
                            if (dayOfWeek == 6) {
                                childReport.getAttendanceReport()[4] = AttendancePresenter.formatAttendance(this.presenter, reportEntity);
                            }
                        } else {
                            childReport.getAttendanceReport()[3] = AttendancePresenter.formatAttendance(this.presenter, reportEntity);
                        }
                    } else {
                        childReport.getAttendanceReport()[2] = AttendancePresenter.formatAttendance(this.presenter, reportEntity);
                    }
                } else {
                    childReport.getAttendanceReport()[1] = AttendancePresenter.formatAttendance(this.presenter, reportEntity);
                }
            } else {
                childReport.getAttendanceReport()[0] = AttendancePresenter.formatAttendance(this.presenter, reportEntity);
            }
        }
        return arrayList;
    }
}
