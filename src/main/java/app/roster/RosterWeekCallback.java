/*
 * Turns one week's roster response into seven day groups, beginning at the calendar's day, each
 * titled with its weekday and date. It then passes them, with the leave users and notes, to the
 * presenter's view. Only the first element of the body is read. Day entries become popup entities
 * through RosterPresenter.toPopupEntities. rp items are filed under their named weekday, and leave
 * users are grouped by a numeric day and appended after a leave-staff row. The shared calendar is
 * mutated: after a response it sits six days after its starting day.
 */
package app.roster;

import android.content.Context;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;

import retrofit2.Response;
import retrofit2.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class RosterWeekCallback extends BaseCallback<List<RosterEntity>> {

    public final RosterPresenter presenter;
    /**
     * First day of the week. onResponse advances this object in place, so passing the same
     * Calendar to a second response would start from the later day.
     */
    public final Calendar calendar;
    /**
     * Used only to resolve the leave_staffs label for the rows placed ahead of each day's leaves.
     */
    public final Context context;

    public RosterWeekCallback(RosterPresenter rosterPresenter, Calendar calendar, Context context) {
        this.presenter = rosterPresenter;
        this.calendar = calendar;
        this.context = context;
    }

    /**
     * BaseCallback handles the error first; the only addition here is hiding the progress
     * indicator.
     */
    @Override
    public void onFailure(Call call, Throwable error) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(error, "t");
        super.onFailure(call, error);
        RosterView rosterView = this.presenter.view;
        if (rosterView != null) {
            rosterView.hideProgress();
        }

    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // Group titles are an abbreviated English weekday, a space, a newline, a space, then the
        // abbreviated month and two-digit day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE \n MMM dd", Locale.US);
        // Hour and minute are zeroed, so when toPopupEntities cannot parse a time, its fallback
        // dates land at the start of the day. Seconds and milliseconds are left unchanged.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        ArrayList<RosterEntity> rosterEntities = new ArrayList<>();
        ArrayList<UserEntity> leaves = new ArrayList<>();
        List<RosterEntity> rosters = (List<RosterEntity>) response.body();
        // A null or empty body leaves rosterEntity null and takes the empty-week path.
        RosterEntity rosterEntity = rosters != null && !rosters.isEmpty() ? rosters.get(0) : null;
        // Notes come from the first element's comments and are "" when that element or its
        // comments are missing.
        String notes = "";
        if(rosterEntity != null){
            notes = rosterEntity.getComments() == null ? "" : rosterEntity.getComments();
        }

        // With no data, seven groups with null children are still built, so the view always
        // receives a full week.
        if (rosterEntity == null) {
            rosterEntities.add(new RosterEntity(simpleDateFormat.format(calendar.getTime()), null));
            // Each add moves one day forward before the next title is formatted.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            rosterEntities.add(new RosterEntity(simpleDateFormat.format(calendar.getTime()), null));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            rosterEntities.add(new RosterEntity(simpleDateFormat.format(calendar.getTime()), null));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            rosterEntities.add(new RosterEntity(simpleDateFormat.format(calendar.getTime()), null));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            rosterEntities.add(new RosterEntity(simpleDateFormat.format(calendar.getTime()), null));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            rosterEntities.add(new RosterEntity(simpleDateFormat.format(calendar.getTime()), null));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            rosterEntities.add(new RosterEntity(simpleDateFormat.format(calendar.getTime()), null));

        } else {
            // The weekday getters are paired with calendar days in sequence, so the first group
            // always takes getMonday() whatever weekday the calendar actually holds.
            // calendar.getTime() returns a new Date, so later add calls do not shift dates already
            // passed on.
            RosterEntity mondayRoster = new RosterEntity(simpleDateFormat.format(calendar.getTime()), RosterPresenter.toPopupEntities(presenter, rosterEntity.getMonday(), calendar.getTime()));
            rosterEntities.add(mondayRoster);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity tuesdayRoster = new RosterEntity(simpleDateFormat.format(calendar.getTime()), RosterPresenter.toPopupEntities(presenter, rosterEntity.getTuesday(), calendar.getTime()));
            rosterEntities.add(tuesdayRoster);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity wednesdayRoster = new RosterEntity(simpleDateFormat.format(calendar.getTime()), RosterPresenter.toPopupEntities(presenter, rosterEntity.getWednesday(), calendar.getTime()));
            rosterEntities.add(wednesdayRoster);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity thursdayRoster = new RosterEntity(simpleDateFormat.format(calendar.getTime()), RosterPresenter.toPopupEntities(presenter, rosterEntity.getThursday(), calendar.getTime()));
            rosterEntities.add(thursdayRoster);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity fridayRoster = new RosterEntity(simpleDateFormat.format(calendar.getTime()), RosterPresenter.toPopupEntities(presenter, rosterEntity.getFriday(), calendar.getTime()));
            rosterEntities.add(fridayRoster);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity saturdayRoster = new RosterEntity(simpleDateFormat.format(calendar.getTime()), RosterPresenter.toPopupEntities(presenter, rosterEntity.getSaturday(), calendar.getTime()));
            rosterEntities.add(saturdayRoster);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity sundayRoster = new RosterEntity(simpleDateFormat.format(calendar.getTime()), RosterPresenter.toPopupEntities(presenter, rosterEntity.getSunday(), calendar.getTime()));
            rosterEntities.add(sundayRoster);

            List<RosterEntity> rps = rosterEntity.getRp();
            // A null or empty rp list skips this distribution step entirely.
            boolean isEmptyRps = rps == null || rps.isEmpty();
            if (!isEmptyRps) {
                List<RosterEntity> rp = rosterEntity.getRp();
                Intrinsics.checkNotNull(rp);
                for (RosterEntity item : rp) {
                    // Day names are lower-cased with Locale.US first, so "Tuesday" and "TUESDAY"
                    // both go to the Tuesday group.
                    List<RosterEntity> listRp = null;
                    // entries without a known weekday go to Sunday
                    switch (item.getDay() != null ? item.getDay().toLowerCase(Locale.US) : "") {
                        case "monday":
                            listRp = mondayRoster.getRp();
                            break;
                        case "tuesday":
                            listRp = tuesdayRoster.getRp();
                            break;
                        case "wednesday":
                            listRp = wednesdayRoster.getRp();
                            break;
                        case "thursday":
                            listRp = thursdayRoster.getRp();
                            break;
                        case "friday":
                            listRp = fridayRoster.getRp();
                            break;
                        case "saturday":
                            listRp = saturdayRoster.getRp();
                            break;
                        case "sunday":
                            listRp = sundayRoster.getRp();
                            break;
                        default:
                            listRp = sundayRoster.getRp();
                    }
                    // If a day's getRp() returns null, the item is dropped, because no list is
                    // created for it here.
                    if (listRp != null) {
                        listRp.add(item);
                    }
                }
            }

            // getLeaves() is dereferenced directly, so it must be non-null. Only a non-empty leave
            // list replaces the empty one sent to the view.
            if (!rosterEntity.getLeaves().isEmpty()) {
                leaves = rosterEntity.getLeaves();
                ArrayList<UserEntity> mondayLeaves = new ArrayList<>();
                ArrayList<UserEntity> tuesdayLeaves = new ArrayList<>();
                ArrayList<UserEntity> wednesdayLeaves = new ArrayList<>();
                ArrayList<UserEntity> thursdayLeaves = new ArrayList<>();
                ArrayList<UserEntity> fridayLeaves = new ArrayList<>();
                ArrayList<UserEntity> saturdayLeaves = new ArrayList<>();
                ArrayList<UserEntity> sundayLeaves = new ArrayList<>();
                for (UserEntity leave : rosterEntity.getLeaves()) {
                    // Every leave is marked checked. The same objects appear both in the day rows
                    // and in the leaves list sent to the view.
                    leave.setChecked(true);
                    // Days 1 to 6 map Monday to Saturday; any other value, including 0 or 7, goes
                    // to Sunday.
                    switch (leave.getDay()) {
                        case 1:
                            mondayLeaves.add(leave);
                            break;
                        case 2:
                            tuesdayLeaves.add(leave);
                            break;
                        case 3:
                            wednesdayLeaves.add(leave);
                            break;
                        case 4:
                            thursdayLeaves.add(leave);
                            break;
                        case 5:
                            fridayLeaves.add(leave);
                            break;
                        case 6:
                            saturdayLeaves.add(leave);
                            break;
                        default:
                            sundayLeaves.add(leave);
                    }
                }
                // A day gets the leave-staff row only when it has at least one leave, and that row
                // is followed by the leaves after the day's existing children.
                if (!mondayLeaves.isEmpty()) {
                    final ArrayList<BaseEntity> mondayChildList = mondayRoster.getChildList();
                    mondayChildList.add(RosterPresenter.createLeaveStaff(presenter, this.context));
                    mondayChildList.addAll(mondayLeaves);
                }
                if (!tuesdayLeaves.isEmpty()) {
                    final ArrayList<BaseEntity> tuesdayChildList = tuesdayRoster.getChildList();
                    tuesdayChildList.add(RosterPresenter.createLeaveStaff(presenter, this.context));
                    tuesdayChildList.addAll(tuesdayLeaves);
                }
                if (!wednesdayLeaves.isEmpty()) {
                    final ArrayList<BaseEntity> wednesdayChildList = wednesdayRoster.getChildList();
                    wednesdayChildList.add(RosterPresenter.createLeaveStaff(presenter, this.context));
                    wednesdayChildList.addAll(wednesdayLeaves);
                }
                if (!thursdayLeaves.isEmpty()) {
                    final ArrayList<BaseEntity> thursdayChildList = thursdayRoster.getChildList();
                    thursdayChildList.add(RosterPresenter.createLeaveStaff(presenter, this.context));
                    thursdayChildList.addAll(thursdayLeaves);
                }
                if (!fridayLeaves.isEmpty()) {
                    final ArrayList<BaseEntity> fridayChildList = fridayRoster.getChildList();
                    fridayChildList.add(RosterPresenter.createLeaveStaff(presenter, this.context));
                    fridayChildList.addAll(fridayLeaves);
                }
                if (!saturdayLeaves.isEmpty()) {
                    final ArrayList<BaseEntity> saturdayChildList = saturdayRoster.getChildList();
                    saturdayChildList.add(RosterPresenter.createLeaveStaff(presenter, this.context));
                    saturdayChildList.addAll(saturdayLeaves);
                }
                if (!sundayLeaves.isEmpty()) {
                    final ArrayList<BaseEntity> sundayChildList = sundayRoster.getChildList();
                    sundayChildList.add(RosterPresenter.createLeaveStaff(presenter, this.context));
                    sundayChildList.addAll(sundayLeaves);
                }
            }
        }

        // Without an attached view the built week is discarded, but the calendar has still been
        // advanced.
        RosterView rosterView = this.presenter.view;
        if (rosterView != null) {
            rosterView.showRostersAndUsers(rosterEntities, leaves, notes);
        }
    }
}
