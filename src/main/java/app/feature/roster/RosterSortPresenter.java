/*
 * Drives the staff roster screen. loadTimeSheets fetches a day's time sheets, signInOut posts an
 * admin's check-in or check-out for one staff member, and sortRosters orders a list for display.
 * Both request methods build a new DataService per call, take the centre id, user id and token
 * from SessionPrefs, and hand the reply to a callback constructed with this presenter. The nested
 * types supply the field selectors and the name-only comparator that sortRosters chooses between.
 */
package app.feature.roster;

import android.app.Activity;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import com.google.gson.JsonObject;

import au.com.dortelio.entity.RosterEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import m.h.d.w.g;

import z.k.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RosterSortPresenter extends BaseViewModel<RosterSortView> {

    /**
     * Loads the staff time sheets from the given date; TimeSheetCallback keeps that day's entries
     * and shows them sorted.
     */
    public final void loadTimeSheets(Activity activity, String date) {
        // Unlike signInOut, this does not call showProgress. The date string is sent as given and
        // is also handed to the callback.
        new DataService().dataApi.getStaffTimesheet(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken(), date)
                .enqueue(new TimeSheetCallback(this, activity, date));
    }

    /**
     * Signs the staff member into or out of the centre at the time the admin picked;
     * EntityResponseCallback reloads the list when it is logged.
     */
    public final void signInOut(RosterEntity entity) {
        // Progress is shown before the body is built. With no view attached, the request still
        // goes out.
        if (view != null) view.showProgress();
        JsonObject staff = new JsonObject();
        staff.addProperty("Id", entity.getStaffId());
        staff.addProperty("AdminId", SessionPrefs.getUserId());
        staff.addProperty("Token", SessionPrefs.getUserToken());
        staff.addProperty("CentreId", SessionPrefs.getCentreId());
        staff.addProperty("Status", entity.getCheckInOutStatus());
        staff.addProperty("Time", entity.getCheckInOutTime());
        staff.addProperty("ReportDate", entity.getReportDate());
        // The fields are nested under one "staff" key, giving {"staff": {"Id": ..., "Status": ...,
        // "Time": ...}}. Status and Time are the entity fields that CheckTimeListener in
        // TimeSheetAdapter sets: "centre checkin" or "centre checkout", and an HH:mm time.
        JsonObject body = new JsonObject();
        body.add("staff", staff);
        new DataService().dataApi.checkInOutStaffAdmin(body).enqueue(new EntityResponseCallback(this));
    }

    /**
     * An empty input is returned as the same list object. Otherwise the result of sortedWith is
     * copied into a new ArrayList. sortType 0 uses the three selectors, and every other value,
     * such as 1 or -1, uses StaffNameComparator.
     */
    public final ArrayList<RosterEntity> sortRosters(ArrayList<RosterEntity> sheets, int sortType) {
        Intrinsics.checkNotNullParameter(sheets, "sheets");

        if (sheets.isEmpty()) {
            return sheets;
        }

        List result;
        if (sortType == 0) {
            // by leave type, then roster-in time, then staff name
            Function1[] selectors = new Function1[]{(Function1) RosterSortPresenter.RosterFieldSelector.LEAVE_TYPE, (Function1) RosterSortPresenter.RosterFieldSelector.ROSTER_IN, (Function1) RosterSortPresenter.RosterFieldSelector.STAFF_NAME};
            Intrinsics.checkNotNullParameter(selectors, "selectors");
            // The selector array, in the order above, is handed to z.l.a, and that object is the
            // second argument to sortedWith.
            result = CollectionsKt.sortedWith(sheets, new z.l.a<>(selectors));
        } else {
            result = CollectionsKt.sortedWith(sheets, new RosterSortPresenter.StaffNameComparator<>());
        }

        return new ArrayList(result);
    }


    /**
     * A one-argument function returning one RosterEntity field chosen by index: 0 leave type, 1
     * roster-in time, 2 staff name. The three constants are the only instances the presenter uses.
     */
    public static final class RosterFieldSelector extends Lambda<Comparable<?>> implements Function1<RosterEntity, Comparable<?>> {
        public static final RosterFieldSelector LEAVE_TYPE = new RosterSortPresenter.RosterFieldSelector(0);
        public static final RosterFieldSelector ROSTER_IN = new RosterSortPresenter.RosterFieldSelector(1);
        public static final RosterFieldSelector STAFF_NAME = new RosterSortPresenter.RosterFieldSelector(2);

        public RosterFieldSelector(int index) {
            super(1);
            this.index = index;
        }

        public final int index;

        @Override
        public final Comparable<?> invoke(RosterEntity item) {
            Comparable<?> result;
            switch(index) {
                case 0:
                    Intrinsics.checkNotNullParameter(item, "it");
                    result = item.getLeaveType();
                    break;
                case 1:
                    Intrinsics.checkNotNullParameter(item, "it");
                    result = item.getRosterIn();
                    break;
                case 2:
                    Intrinsics.checkNotNullParameter(item, "it");
                    result = item.getStaffName();
                    break;
                default:
                    // An index outside 0 to 2 reaches here, and throw null raises a
                    // NullPointerException.
                    throw null;
            }

            return result;
        }


    }

    /**
     * Orders two elements by passing their staff names to g.q. Elements are cast to RosterEntity,
     * so any other type fails with a ClassCastException.
     */
    public static final class StaffNameComparator<T> implements Comparator<T> {
        @Override
        public final int compare(T a, T b) {
            return g.q(((RosterEntity) a).getStaffName(), ((RosterEntity) b).getStaffName());
        }
    }

}
