/*
 * Turns the flat attendance rows from the reports load into one entry per child with a status,
 * then hands the sorted list to showReports. Rows are grouped by child id into the first row seen
 * for that child, each group's attendances are ordered by SignInTimeComparator, a status is set
 * from the group's last attendance, and StatusComparator orders the groups. Nothing happens when
 * the view is null, and loading is left as it is.
 */
package app.attendance.report;

import au.com.dortelio.entity.AttendanceEntity;
import au.com.dortelio.entity.ReportEntity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReportConsumer<T> implements Consumer<List<ReportEntity>> {
    public final AttendancePresenter presenter;
    public final boolean refresh;

    public ReportConsumer(AttendancePresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void accept(List<ReportEntity> reports) {
        List<ReportEntity> list;
        AttendanceView view = this.presenter.view;
        if (view != null) {
            if (reports != null) {
                // groupList keeps one ReportEntity per child id, in the order each child first
                // appears in the rows.
                ArrayList<ReportEntity> groupList = new ArrayList<>();
                for (ReportEntity item : reports) {
                    // position stays -1 when no existing group has this child id, which makes the
                    // row start a new group.
                    int position = -1;
                    int i = 0;
                    Iterator<ReportEntity> it = groupList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        if (Intrinsics.areEqual(it.next().getChildId(), item.getChildId())) {
                            position = i;
                            break;
                        }
                        i++;
                    }
                    // Each row contributes one attendance built from its sign-in and sign-out
                    // fields, with two fields set to empty strings.
                    AttendanceEntity attendance = new AttendanceEntity(item.getSignInParent(), item.getSignInParentId(), item.getSignIn(), "", item.getSignOutParent(), item.getSignOutParentId(), item.getSignOut(), "");
                    // A child's first row becomes the group entry: its attendances list is
                    // replaced by a new one holding only its own attendance, so any list the row
                    // arrived with is discarded.
                    if (position < 0) {
                        item.setAttendances(new ArrayList());
                        ArrayList<AttendanceEntity> attendances = item.getAttendances();
                        Intrinsics.checkNotNull(attendances);
                        attendances.add(attendance);
                        groupList.add(item);
                    } else {
                        ArrayList<AttendanceEntity> attendances2 = groupList.get(position).getAttendances();
                        Intrinsics.checkNotNull(attendances2);
                        attendances2.add(attendance);
                        ArrayList<AttendanceEntity> attendances3 = groupList.get(position).getAttendances();
                        Intrinsics.checkNotNull(attendances3);
                        // Re-sorting after every append means the last element ends up as an entry
                        // with no sign-in person if one exists, otherwise the latest signed-in
                        // entry.
                        CollectionsKt.sortWith(attendances3, SignInTimeComparator.INSTANCE);
                    }
                }
                // Status from the last attendance: 0 with neither sign-in nor sign-out id, 1 with
                // only a sign-in id, 2 with both, and 3 when the entry is not attending. A last
                // attendance with a sign-out id but no sign-in id matches none of the tests and
                // keeps the status it arrived with.
                for (ReportEntity item2 : groupList) {
                    if (item2.isAttending()) {
                        ArrayList<AttendanceEntity> attendances4 = item2.getAttendances();
                        Intrinsics.checkNotNull(attendances4);
                        AttendanceEntity lastAttendance = CollectionsKt.last(attendances4);
                        // Each filter below tests the last attendance for every entry
                        ArrayList<AttendanceEntity> attendances5 = item2.getAttendances();
                        Intrinsics.checkNotNull(attendances5);
                        List<AttendanceEntity> notSignedInList = new ArrayList<>();
                        for (AttendanceEntity attendance5 : attendances5) {
                            String signInPersonId = lastAttendance.getSignInPersonId();
                            if (signInPersonId == null || signInPersonId.length() == 0) {
                                String signOutPersonId = lastAttendance.getSignOutPersonId();
                                if (signOutPersonId == null || signOutPersonId.length() == 0) {
                                    notSignedInList.add(attendance5);
                                }
                            }
                        }
                        // The tests ignore the loop variable, so each list holds all of the
                        // group's attendances or none, and a non-empty list only means the
                        // condition held for the last attendance.
                        if (notSignedInList.size() > 0) {
                            item2.setStatus(0);
                        } else {
                            ArrayList<AttendanceEntity> attendances6 = item2.getAttendances();
                            Intrinsics.checkNotNull(attendances6);
                            List<AttendanceEntity> signedInList = new ArrayList<>();
                            for (AttendanceEntity attendance6 : attendances6) {
                                String signInPersonId = lastAttendance.getSignInPersonId();
                                if (signInPersonId != null && signInPersonId.length() != 0) {
                                    String signOutPersonId = lastAttendance.getSignOutPersonId();
                                    if (signOutPersonId == null || signOutPersonId.length() == 0) {
                                        signedInList.add(attendance6);
                                    }
                                }
                            }
                            if (signedInList.size() > 0) {
                                item2.setStatus(1);
                            } else {
                                ArrayList<AttendanceEntity> attendances7 = item2.getAttendances();
                                Intrinsics.checkNotNull(attendances7);
                                List<AttendanceEntity> signedOutList = new ArrayList<>();
                                for (AttendanceEntity attendance7 : attendances7) {
                                    String signInPersonId = lastAttendance.getSignInPersonId();
                                    if (signInPersonId != null && signInPersonId.length() != 0) {
                                        String signOutPersonId = lastAttendance.getSignOutPersonId();
                                        if (signOutPersonId != null && signOutPersonId.length() != 0) {
                                            signedOutList.add(attendance7);
                                        }
                                    }
                                }
                                if (signedOutList.size() > 0) {
                                    item2.setStatus(2);
                                }
                            }
                        }
                    } else {
                        // Non-attending entries get 3 without their attendances being checked,
                        // which puts them after every attending child in the sort below.
                        item2.setStatus(3);
                    }
                }
                // Kotlin's sortedWith is stable, so children with equal status keep their
                // first-appearance order; toMutableList returns a new list.
                list = CollectionsKt.toMutableList(CollectionsKt.sortedWith(groupList, new StatusComparator<>()));
            } else {
                // A null row list reaches showReports as null, the same value ReportErrorConsumer
                // sends on failure.
                list = null;
            }
            view.showReports(list, this.refresh);
        }
    }
}
