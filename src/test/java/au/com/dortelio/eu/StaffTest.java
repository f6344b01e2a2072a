/*
 * Robolectric tests cover staff presence and HR screens: room sign-in, centre check-in and
 * check-out, the roster, timesheets, staff profiles, employee details and personal stats. A shared
 * row helper re-lays a list inside a wait until a row whose text starts with a given value
 * appears. toastAfter clears earlier toasts, runs an action and returns the next toast's text.
 * location and timesheet read the store for a staff member's latest location record and today's
 * timesheet. Each test signs in as the role the screen needs, acts through views, menus and
 * dialogs, and compares the screen with the store.
 */
package au.com.dortelio.eu;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import app.session.Prefs;
import app.session.SessionPrefs;
import au.com.dortelio.ui.AuthActivity;
import server.RecordStore;
import app.staff.ui.StaffWindowFragment;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.centercheckin.QuaneRiaActivity;
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity;
import au.com.dortelio.ui.mystats.MyStatsActivity;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity;
import au.com.dortelio.ui.staffprofile.StaffProfileActivity;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Staff presence and HR: room sign-in, centre check-in and out, the roster,
 * timesheets, staff profiles, my employee details and my stats.
 */
public class StaffTest extends CentreTest {

    /**
     * Ids of seeded staff users. JACK is the user that signs in with the maintenance credentials,
     * as the location checks show.
     */
    private static final String LIAM = "64a1f0c2e4b0a1c2d3e4f302";
    private static final String JACK = "64a1f0c2e4b0a1c2d3e4f303";

    /**
     * The row of a list whose text view with the given id shows text, once the list holds it.
     */
    static View row(RecyclerView list, int textId, String text) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        View[] found = new View[1];
        awaitUntil(() -> {
            // Exact 1080 by 4000 specs are applied on every retry, so rows bound after a late
            // reply are laid out too. A row below 4000 pixels is never a child and would not be
            // found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(textId);
                // Matching is by prefix. No break follows, so when several rows match, the last
                // matching child wins.
                if (view != null && view.getText().toString().startsWith(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String toastAfter(Runnable action) throws InterruptedException {
        // Without the reset, a toast from an earlier step would satisfy the wait before the action
        // had any effect.
        ShadowToast.reset();
        action.run();
        awaitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String today() {
        // Formats today in the default time zone, in the same yyyy-MM-dd form the timesheet
        // reportdate values are compared with.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private JsonObject location(String staffId) {
        java.util.List<JsonObject> locations = server.getStore().find("stafflocations", "userid", staffId);
        // The last match is taken as the latest. With no record, an empty object lets
        // has("status") return false instead of throwing.
        return locations.isEmpty() ? new JsonObject() : locations.get(locations.size() - 1);
    }

    private JsonObject timesheet(String staffId) {
        // Returns null when the staff member has no timesheet dated today.
        return server.getStore().find("timesheets", "staffid", staffId).stream()
                .filter(sheet -> sheet.get("reportdate").getAsString().equals(today())).findFirst().orElse(null);
    }

    @Test
    public void aRoomSignInIsRefusedUntilTheCentreCheckInThenChangesTheStatus() throws Exception {
        signIn(MAINTENANCE_EMAIL, MAINTENANCE_PASSWORD);
        StaffCheckInActivity screen = start(StaffCheckInActivity.class, new Intent());
        RecyclerView rooms = screen.findViewById(R.id.staff_check_in_recycler_view);

        // Before any centre check-in, confirming the room sign-in shows an error toast and writes
        // no status.
        row(rooms, ViewIds.item_room_tv, "Koalas").findViewById(ViewIds.item_room_ll).performClick();
        assertEquals(screen.getString(R.string.err_please_check_in_centre_before_sign_in_room), toastAfter(StaffTest::confirm));
        assertFalse(location(JACK).has("status"));

        QuaneRiaActivity centre = start(QuaneRiaActivity.class, new Intent());
        TextView submit = centre.findViewById(ViewIds.centre_check_in_btn_submit);
        // The button label shows check-in only once the current status has loaded. Tapping earlier
        // could act on an unknown state.
        awaitUntil(() -> submit.getText().toString().equals(centre.getString(R.string.check_in_centre)));
        // The returned toast is ignored. Waiting for it is what makes sure the check-in reached
        // the server before the room is tried again.
        toastAfter(submit::performClick);
        // The row is looked up again, because the list may have rebound since the first tap.
        row(rooms, ViewIds.item_room_tv, "Koalas").findViewById(ViewIds.item_room_ll).performClick();
        assertEquals(screen.getString(R.string.checked_in), toastAfter(StaffTest::confirm));
        assertEquals("signin", location(JACK).get("status").getAsString());
        assertEquals("Koalas", location(JACK).get("roomname").getAsString());
    }

    @Test
    public void theCentreCheckInTurnsIntoACheckOutAndBothLandOnTodaysTimesheet() throws Exception {
        signIn(MAINTENANCE_EMAIL, MAINTENANCE_PASSWORD);
        QuaneRiaActivity screen = start(QuaneRiaActivity.class, new Intent());
        TextView submit = screen.findViewById(ViewIds.centre_check_in_btn_submit);
        awaitUntil(() -> submit.getText().toString().equals(screen.getString(R.string.check_in_centre)));

        // One button toggles. The first tap checks in and relabels it check-out, the second checks
        // out and relabels it back, and each tap writes both a location status and a time on
        // today's timesheet.
        assertEquals(screen.getString(R.string.msg_checked_in_centre), toastAfter(submit::performClick));
        assertEquals(screen.getString(R.string.check_out_centre), submit.getText().toString());
        assertEquals("centre checkin", location(JACK).get("status").getAsString());
        assertTrue(timesheet(JACK).has("checkintime"));

        assertEquals(screen.getString(R.string.msg_checked_out_centre), toastAfter(submit::performClick));
        assertEquals(screen.getString(R.string.check_in_centre), submit.getText().toString());
        assertEquals("centre checkout", location(JACK).get("status").getAsString());
        assertTrue(timesheet(JACK).has("checkouttime"));
    }

    @Test
    public void aStaleTokenIsRefusedAndEndsTheSession() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // With the token replaced, the first request is refused. The app must clear the session,
        // so the user id becomes empty, and start the auth screen.
        Prefs.INSTANCE.putString("pref_user_tkn", "stale");
        StaffCheckInActivity screen = start(StaffCheckInActivity.class, new Intent());

        awaitUntil(() -> SessionPrefs.getUserId().isEmpty());
        assertEquals(AuthActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRosterShowsTheWeeksShiftsAndLeaveByDay() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // The extra carries the seeded week day, so the roster loads that week. Seven day groups
        // must come back.
        RosterActivity roster = start(RosterActivity.class, new Intent().putExtra("intent_event_details", server.getStore().seedDay("2026-12-14")));
        awaitUntil(() -> roster.leaveStaffs != null);

        assertEquals(7, roster.rosters.size());
        // Monday holds two entries, and the first is LIAM's shift. Day 1's second child is a leave
        // entry, not a shift.
        HomePopupEntity monday = (HomePopupEntity) roster.rosters.get(0).getChildList().get(0);
        assertEquals(LIAM, monday.getStaffId());
        assertEquals(2, roster.rosters.get(0).getChildList().size());
        UserEntity leave = (UserEntity) roster.rosters.get(1).getChildList().get(1);
        assertEquals("Grace Mitchell", leave.getStaff());
        assertEquals(2, roster.leaveStaffs.size());

        // The toolbar popup is created asynchronously, so the tap waits until it exists.
        awaitUntil(() -> roster.popupWindow != null);
        roster.findViewById(ViewIds.toolbar_btn_right).performClick();
        // The last popup item opens the leave dialog, which lists each staff member on leave with
        // the day it falls on.
        roster.popupWindow.performItemClick(roster.popupWindow.getListView().getAdapter().getCount() - 1);
        View liam = row(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_roster_leave_recycler_view),
                ViewIds.item_roster_leave_name, "Liam Carter");
        assertEquals(roster.getString(R.string.friday), ((TextView) liam.findViewById(ViewIds.item_roster_leave_day)).getText().toString());
    }

    @Test
    public void anAdminChecksAStaffMemberInOnTodaysTimesheet() throws Exception {
        signIn("grace.mitchell@example.com", "Mitchell#2024");
        StaffTimeSheetsActivity sheets = start(StaffTimeSheetsActivity.class, new Intent());
        StaffTimeSheetsFragment[] page = new StaffTimeSheetsFragment[1];
        // The timesheets screen holds one fragment per day. The loop picks today's page and waits
        // until its sheets have loaded.
        awaitUntil(() -> {
            for (Fragment fragment : sheets.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof StaffTimeSheetsFragment && today().equals(((StaffTimeSheetsFragment) fragment).getTimeSheetDate())) {
                    page[0] = (StaffTimeSheetsFragment) fragment;
                }
            }
            return page[0] != null && !page[0].getTimeSheets().isEmpty();
        });
        RecyclerView list = page[0].requireView().findViewById(R.id.fm_staff_time_sheets_rv);

        row(list, ViewIds.item_time_sheet_tv_name, "Liam Carter").findViewById(ViewIds.item_time_sheet_imv_select_child).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 0 is taken as check-in. The confirmation dialog then sends it, and a timesheet
        // for LIAM appears only after the server reply.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        confirm();
        awaitUntil(() -> timesheet(LIAM) != null);
        settle();

        String time = timesheet(LIAM).get("checkintime").getAsString();
        View liam = row(list, ViewIds.item_time_sheet_tv_name, "Liam Carter");
        // With a check-in and no check-out, the row shows the stored check-in time followed by a
        // dash and nothing after it.
        assertEquals(time + " - ", ((TextView) liam.findViewById(ViewIds.item_time_sheet_tv_in_out)).getText().toString());
    }

    @Test
    public void theStaffProfilesListTheCentresStaffAndOpenOne() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        StaffProfileActivity profiles = start(StaffProfileActivity.class, new Intent());
        RecyclerView grid = profiles.findViewById(ViewIds.staff_profile_recycler_view);

        // The name text is matched by prefix, so a partial string is enough to find the row.
        row(grid, ViewIds.item_staff_tv_name, "grace.mitchell").findViewById(ViewIds.item_staff_ll).performClick();
        settle();
        // The seed has three staff, and all of them are listed for a parent.
        assertEquals(3, grid.getAdapter().getItemCount());
        // get throws if no StaffWindowFragment was added, which fails the test with that error.
        Fragment window = profiles.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof StaffWindowFragment).findFirst().get();
        assertNotNull(findText(window.requireView(), "grace.mitchell"));
    }

    private static View findText(View view, String text) {
        // Searches depth first for a TextView with exactly this text and returns the first match,
        // or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void myEmployeeDetailsLoadAndSaveAndNeedTheirRequiredFields() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        EmployeeDetailsActivity details = start(EmployeeDetailsActivity.class, new Intent());
        EditText firstName = details.findViewById(ViewIds.employee_details_edt_first_name);
        awaitUntil(() -> firstName.getText().toString().equals("Liam"));
        ((EditText) details.findViewById(ViewIds.employee_details_edt_dob)).setText("1994-03-02");
        ((EditText) details.findViewById(ViewIds.employee_details_edt_suburb)).setText("Greenfield");

        assertEquals(details.getString(R.string.employee_details_updated),
                toastAfter(() -> details.findViewById(ViewIds.toolbar_btn_right).performClick()));
        JsonObject liam = record("users", "email", STAFF_EMAIL);
        assertEquals("Greenfield", liam.get("suburb").getAsString());
        // The date of birth is stored as $date milliseconds. Converting it back through DateEntity
        // must give the typed date.
        assertEquals("1994-03-02", new BaseEntity().new DateEntity(liam.getAsJsonObject("dob").get("$date").getAsLong()).getDateString("yyyy-MM-dd"));

        // Emptying a required field blocks the save, so the changed suburb must not reach the
        // store.
        firstName.setText("");
        ((EditText) details.findViewById(ViewIds.employee_details_edt_suburb)).setText("Elsewhere");
        details.findViewById(ViewIds.toolbar_btn_right).performClick();
        // No toast is awaited on the refused path, so settle lets any request that was wrongly
        // sent complete before the store is read.
        settle();
        assertEquals("Greenfield", record("users", "email", STAFF_EMAIL).get("suburb").getAsString());
    }

    @Test
    public void myStatsCountMyReportsAndListMyStatusLog() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // Adds a centre check-in for LIAM now, so the status log has at least one entry from
        // today.
        JsonObject location = new JsonObject();
        location.addProperty("userid", LIAM);
        location.addProperty("status", "centre checkin");
        location.add("statusdate", RecordStore.date(System.currentTimeMillis()));
        server.getStore().add("stafflocations", location);
        MyStatsActivity stats = start(MyStatsActivity.class, new Intent());
        TextView sleeps = stats.findViewById(ViewIds.my_stats_tv_sleep);
        // The sleep count arriving marks the stats reply as handled, so the other counters can be
        // read at once.
        awaitUntil(() -> sleeps.getText().toString().equals("2"));

        assertEquals("2", ((TextView) stats.findViewById(ViewIds.my_stats_tv_sytalio)).getText().toString());
        assertEquals("3", ((TextView) stats.findViewById(ViewIds.my_stats_tv_total_post)).getText().toString());
        assertEquals("1", ((TextView) stats.findViewById(ViewIds.my_stats_tv_total_ref)).getText().toString());
        RecyclerView logs = stats.findViewById(ViewIds.my_stats_recycler_view);
        // The status log must list every location record the store holds for LIAM, seeded ones
        // included.
        assertEquals(server.getStore().find("stafflocations", "userid", LIAM).size(), logs.getAdapter().getItemCount());
    }
}
