/*
 * Turns a report list from the server into at most two date groups for the attendance view. Each
 * run of entries sharing an attendance date is folded into the run's first entry, which becomes
 * the group parent. That parent collects one AttendanceEntity per entry, holding only the entry's
 * sign-in and sign-out signatures. The view receives the groups together with the centre id and
 * date passed to the constructor; a failure sends null in place of the list.
 */
package app.attendance2;

import app.network.BaseCallback;

import au.com.dortelio.entity.AttendanceEntity;
import au.com.dortelio.entity.ReportEntity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AttendanceListCallback
        extends BaseCallback<List<ReportEntity>> {

    public final String date;
    public final String centreId;
    public final VisitorPresenter presenter;

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Stays empty for a null or empty body, so the view then gets an empty list rather than
        // null.
        List<ReportEntity> reports = new ArrayList<>();
        Collection body = (Collection) response.body();
        int dateCount = 0;
        if (body != null && !body.isEmpty()) {
            ReportEntity lastParent = null;
            Object items = response.body();
            Intrinsics.checkNotNull(items);
            String lastDate = "";
            for (ReportEntity entity : (List<ReportEntity>) items) {
                // Only the two signature fields are carried over; every other constructor argument
                // is null.
                AttendanceEntity attendance = new AttendanceEntity(null,
                        null,
                        null,
                        entity.getSignatureIn(),
                        null,
                        null,
                        null,
                        entity.getSignatureOut());
                // Each entry is compared only with the previous group's date, so the input must
                // already be ordered by date. Example: dates A, A, B, B, C give group A with 2
                // attendances and group B with 2, and the loop stops when it reaches C.
                if (Intrinsics.areEqual(entity.getAttendanceDate(), lastDate)) {
                    if (lastParent != null) {
                        ArrayList<AttendanceEntity> attendances = lastParent.getAttendances();
                        if (attendances != null) {
                            attendances.add(attendance);
                        }
                    }
                } else {
                    // Reports are grouped by date; stop after the second date.
                    if (dateCount == 2) {
                        AttendanceView attendanceView = this.presenter.view;
                        if (attendanceView != null) {
                            attendanceView.showReports(reports, this.centreId, this.date);
                        }
                        return;
                    }

                    lastDate = entity.getAttendanceDate();
                    // An entry that opens a group with a null date fails this check and throws.
                    Intrinsics.checkNotNull(lastDate);
                    ArrayList<AttendanceEntity> attendances = new ArrayList<>();
                    attendances.add(attendance);
                    // The entity itself becomes the group parent, and its attendances list is
                    // replaced by a new one whose first item holds its own signatures.
                    entity.setAttendances(attendances);
                    reports.add(entity);
                    ++dateCount;
                    lastParent = entity;
                }
            }
        }
        // Reached when the body has at most two distinct dates, including when it is empty.
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.showReports(reports, this.centreId, this.date);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            // A failure sends null, whereas an empty body sends an empty list.
            attendanceView.showReports(null, this.centreId, this.date);
        }
    }

    public AttendanceListCallback(VisitorPresenter presenter, String centreId, String date) {
        super();
        this.presenter = presenter;
        this.centreId = centreId;
        this.date = date;
    }
}
