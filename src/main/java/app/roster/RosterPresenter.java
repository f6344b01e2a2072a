/*
 * Helpers that turn roster data into display entities. createLeaveStaff builds the row placed
 * ahead of a day's leave entries, and toPopupEntities converts one day's roster entries into popup
 * entities with absolute start and end times. filterRosterEntities narrows grouped rosters to one
 * staff member or one room. The static helpers take the presenter as their first argument and
 * throw NullPointerException when it is null. The staff filter reads the user id through Prefs,
 * and as a side effect it reassigns Prefs.preferences and Prefs.editor on every call.
 */
package app.roster;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.BaseViewModel;
import app.session.Prefs;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class RosterPresenter extends BaseViewModel<RosterView> {

    /**
     * Builds a checked room-object row named from the leave_staffs string resource;
     * RosterWeekCallback adds it to a day just before that day's leave users.
     */
    public static final UserEntity createLeaveStaff(RosterPresenter rosterPresenter, Context context) {
        if (rosterPresenter == null) {
            // throw null raises NullPointerException, so a null presenter fails before any work is
            // done.
            throw null;
        }
        UserEntity userEntity = new UserEntity();
        userEntity.setName(context.getString(R.string.leave_staffs));
        userEntity.setChecked(true);
        userEntity.setRoomObject(true);
        return userEntity;
    }

    /**
     * Copies every field of each RosterEntity into a HomePopupEntity and derives its start and end
     * instants from the calendar day of date plus the entry's times. A null list yields null and
     * an empty list yields an empty list; the output keeps the input order.
     */
    public static final List toPopupEntities(RosterPresenter rosterPresenter, List list, Date date) {
        ArrayList arrayList;
        if (rosterPresenter == null) {
            throw null;
        }
        if (list != null) {
            arrayList = new ArrayList();
            for (Iterator<RosterEntity> it = list.iterator(); it.hasNext(); ) {
                RosterEntity rosterEntity = it.next();
                String id = rosterEntity.getId();
                String staffId = rosterEntity.getStaffId();
                String roomId = rosterEntity.getRoomId();
                String staff = rosterEntity.getStaff();
                String room = rosterEntity.getRoom();
                String lunch = rosterEntity.getLunch();
                String shift = rosterEntity.getShift();
                String start = rosterEntity.getStart();
                String end = rosterEntity.getEnd();
                String qualifications = rosterEntity.getQualifications();
                boolean asthma = rosterEntity.isAsthma();
                boolean firstAid = rosterEntity.isFirstAid();
                boolean anaphylaxis = rosterEntity.isAnaphylaxis();
                HomePopupEntity homePopupEntity = new HomePopupEntity(id, staffId, roomId, staff, room, lunch, shift, start, end, qualifications, asthma, firstAid, anaphylaxis);
                try {
                    // Only the year, month and day of date are kept and the entry's clock time is
                    // appended, so a start of "09:30" becomes 09:30 local time on that day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    // date may be null only when the list has no entries; otherwise this throws
                    // NullPointerException.
                    Intrinsics.checkNotNull(date);
                    String format = simpleDateFormat.format(date);
                    String startDateTime = format + " " + rosterEntity.getStart();
                    String endDateTime = format + " " + rosterEntity.getEnd();
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                    long time = simpleDateFormat2.parse(startDateTime).getTime();
                    long time2 = simpleDateFormat2.parse(endDateTime).getTime();
                    // DateEntity is an inner class, so an enclosing BaseEntity is built just to
                    // construct each date.
                    homePopupEntity.setStartDate(new BaseEntity(false, 1, null).new DateEntity(time));
                    homePopupEntity.setEndDate(new BaseEntity(false, 1, null).new DateEntity(time2));
                } catch (ParseException e) {
                    Intrinsics.checkNotNull(date);
                    homePopupEntity.setStartDate(new BaseEntity(false, 1, null).new DateEntity(date.getTime()));
                    homePopupEntity.setEndDate(new BaseEntity(false, 1, null).new DateEntity(date.getTime()));
                }
                arrayList.add(homePopupEntity);
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * Filters the rosters for the signed-in staff member (byStaff) or for the room whose id is
     * filter, as filterRosterEntities$default does with the stored user id.
     */
    public final List<RosterEntity> filterRosterEntities(List<RosterEntity> rosters, boolean byStaff, String filter) {
        // Mask 8 makes the bridge ignore the null staffId and use the stored user id instead.
        return filterRosterEntities$default(this, rosters, byStaff, filter, null, 8);
    }

    /**
     * When bit 8 of mask is set, staffId is replaced by the stored "pref_user_id" value; otherwise
     * the staffId passed in is used as given.
     */
    public static List filterRosterEntities$default(RosterPresenter rosterPresenter, List list, boolean byStaff, String filter, String staffId, int mask) {
        // bit 8 set: the staff id is read from the stored user preferences
        if ((mask & 8) != 0) {
            Intrinsics.checkNotNullParameter("pref_user_id", "preName");
            Intrinsics.checkNotNullParameter("", "defaultValue");
            // With a context, preferences and editor are reopened from CUSTOM_SHARED_PREFERENCES;
            // without one, both are cleared and the staff id becomes "".
            Context context = Prefs.context;
            if (context != null) {
                Intrinsics.checkNotNull(context);
                String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
                if (prefsName != null) {
                    Prefs.preferences = context.getSharedPreferences(prefsName, 0);
                    SharedPreferences sharedPreferences = Prefs.preferences;
                    Intrinsics.checkNotNull(sharedPreferences);
                    Prefs.editor = sharedPreferences.edit();
                } else {
                    // This throws when the preferences name was never set, so the throw null after
                    // it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                    throw null;
                }
            } else {
                Prefs.editor = null;
                Prefs.preferences = null;
            }
            SharedPreferences sharedPreferences2 = Prefs.preferences;
            if (sharedPreferences2 != null) {
                // A missing key and a stored null both end up as "".
                staffId = sharedPreferences2.getString("pref_user_id", "");
                if (staffId == null) {
                    staffId = "";
                }
            } else {
                staffId = "";
            }
        }
        if (rosterPresenter == null) {
            throw null;
        }
        // filter and staffId must both be non-null, even though byStaff decides which of them is
        // compared.
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(staffId, "staffId");
        ArrayList arrayList = new ArrayList();
        // A null list throws NullPointerException.
        Intrinsics.checkNotNull(list);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            RosterEntity rosterEntity = (RosterEntity) it.next();
            // Every group is rebuilt with only its matching children. A group stays in the result
            // even when nothing matches, so the output has the same size and order as the input.
            ArrayList arrayList2 = new ArrayList();
            for (BaseEntity child : rosterEntity.getChildList()) {
                // Any child that is not a HomePopupEntity is dropped. With byStaff true and stored
                // id "42", only entries whose staffId is "42" remain; with byStaff false and
                // filter "", only entries whose roomId is "" remain.
                if (child instanceof HomePopupEntity && (byStaff && Intrinsics.areEqual(((HomePopupEntity) child).getStaffId(), staffId)
                        || !byStaff && Intrinsics.areEqual(((HomePopupEntity) child).getRoomId(), filter))) {
                    arrayList2.add(child);
                }
            }
            RosterEntity rosterEntity2 = new RosterEntity(rosterEntity.getGroupTitle(), arrayList2);
            // The group's rp is carried over as it is; it is not filtered.
            rosterEntity2.setRp(rosterEntity.getRp());
            arrayList.add(rosterEntity2);
        }
        return arrayList;
    }
}
