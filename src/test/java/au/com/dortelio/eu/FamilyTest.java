/*
 * Exercises a parent's family screens end to end. Each test signs in as the parent, fills a screen
 * through its views and submits it. It then checks the record the server's store kept, usually
 * found by a field value through record. Screens that send through a started service need
 * runStartedServices after submitting, before the activity's finishing is awaited. Signatures and
 * list rows reuse AttendanceTest's sign and row helpers.
 */
package au.com.dortelio.eu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.ui.casualbooking.CasualBookingActivity;
import au.com.dortelio.ui.casualdetail.CasualDetailActivity;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import au.com.dortelio.ui.handover.HandOverActivity;
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity;
import au.com.dortelio.ui.notattending.NotAttendingActivity;
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity;
import au.com.dortelio.ui.reenrolments.ReEnrolmentActivity;
import upcoming.days.UpcomingDaysAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A parent's family services: not attending, handover, inviting a family
 * member, the parent's details, booking a casual day, cancelling one, a child's
 * attendance history, re-enrolment.
 */
public class FamilyTest extends CentreTest {

    /**
     * Id of the child whose records these tests expect; submissions are checked by comparing their
     * childid with it.
     */
    private static final String RUBY = "64a1f0c2e4b0a1c2d3e4f401";

    @Test
    public void aParentTellsTheCentreTheirChildWillNotAttendToday() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        NotAttendingActivity form = start(NotAttendingActivity.class, new Intent());
        Spinner children = form.findViewById(R.id.not_attendance_spn_child);
        // The child spinner fills after loading. Waiting for its two entries keeps the submit from
        // running before a child is selected.
        awaitUntil(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        ((EditText) form.findViewById(R.id.not_attendance_edt_comment)).setText("Has a cold");
        // A signature is drawn before the toolbar's right button submits the form.
        AttendanceTest.sign(form.findViewById(R.id.not_attendance_signature_view));
        form.findViewById(R.id.toolbar_btn_right).performClick();
        // The submit hands its work to a started service, which is run here. Only after that can
        // the activity be seen finishing.
        runStartedServices();

        awaitUntil(form::isFinishing);
        JsonObject day = record("attendances", "comments", "Has a cold");
        assertEquals(RUBY, day.get("childid").getAsString());
        // The absence is expected under today's date in ISO form, with attending false.
        assertEquals(LocalDate.now().toString(), day.get("attendancedate").getAsString());
        assertFalse(day.get("attending").getAsBoolean());
    }

    @Test
    public void aParentHandsTheirChildOverWithANote() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        HandOverActivity form = start(HandOverActivity.class, new Intent());
        Spinner children = form.findViewById(R.id.report_list_spn_room);
        awaitUntil(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        ((EditText) form.findViewById(R.id.handover_edt_comment)).setText("Slept badly");
        form.findViewById(R.id.toolbar_btn_right).performClick();

        // record returns null until a matching handover exists. It is polled first, then read
        // again for its child.
        awaitUntil(() -> record("handovers", "additionalcomments", "Slept badly") != null);
        assertEquals(RUBY, record("handovers", "additionalcomments", "Slept badly").get("childid").getAsString());
        awaitUntil(form::isFinishing);
    }

    @Test
    public void aParentInvitesAFamilyMember() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        InviteMembersActivity form = start(InviteMembersActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.invite_members_edt_first_name)).setText("Tom");
        ((EditText) form.findViewById(R.id.invite_members_edt_surname)).setText("Harper");
        ((EditText) form.findViewById(R.id.invite_members_edt_email)).setText("tom.harper@example.com");
        form.findViewById(R.id.toolbar_btn_right).performClick();

        awaitUntil(() -> record("familyinvites", "email", "tom.harper@example.com") != null);
        // The invite carries, under id, the same id that other tests expect as the parent's
        // userid.
        assertEquals("64a1f0c2e4b0a1c2d3e4f201", record("familyinvites", "email", "tom.harper@example.com").get("id").getAsString());
        awaitUntil(form::isFinishing);
    }

    @Test
    public void aParentUpdatesTheirDetailsAndSeesThemOnReopening() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        ParentDetailsActivity form = start(ParentDetailsActivity.class, new Intent());
        EditText email = form.findViewById(R.id.parent_details_edt_email);
        // The fields are filled once the details load. Waiting for the email first keeps that load
        // from overwriting the edits made next.
        awaitUntil(() -> email.getText().toString().equals(PARENT_EMAIL));
        ((EditText) form.findViewById(R.id.parent_details_edt_suburb)).setText("Greenfield");
        ((EditText) form.findViewById(R.id.parent_details_edt_dob)).setText("1990-04-12");
        form.findViewById(R.id.toolbar_btn_right).performClick();
        // The users record gains a suburb only once the save reaches the server.
        awaitUntil(() -> record("users", "email", PARENT_EMAIL).has("suburb"));

        // A fresh activity loads the details again, so matching fields show the save was kept.
        ParentDetailsActivity again = start(ParentDetailsActivity.class, new Intent());
        EditText dob = again.findViewById(R.id.parent_details_edt_dob);
        awaitUntil(() -> dob.getText().toString().equals("1990-04-12"));
        assertEquals("Greenfield", ((EditText) again.findViewById(R.id.parent_details_edt_suburb)).getText().toString());
    }

    @Test
    public void aParentBooksACasualDayNextWeek() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        CasualBookingActivity booking = start(CasualBookingActivity.class, new Intent());
        LinearLayout days = booking.findViewById(R.id.casual_booking_ll_days);
        // The strip shows seven day views per week, and the right arrow moves it one week ahead.
        awaitUntil(() -> days.getChildCount() == 7);
        booking.findViewById(R.id.casual_booking_imv_right).performClick();
        // Child 1 is the Tuesday view. Waiting for it to be enabled means next week's availability
        // has arrived.
        awaitUntil(() -> days.getChildCount() == 7 && days.getChildAt(1).isEnabled());
        assertEquals("Tue", ((TextView) days.getChildAt(1).findViewById(R.id.item_day_avai_tv_day)).getText().toString());
        assertEquals(booking.getString(R.string.available), ((TextView) days.getChildAt(1).findViewById(R.id.item_day_avai_tv_status)).getText().toString());
        days.getChildAt(1).performClick();
        booking.findViewById(R.id.casual_booking_btn_submit).performClick();

        // Two bookings already exist in the store, so the new one is the third.
        awaitUntil(() -> server.getStore().list("casualbookings").size() == 3);
        JsonObject booked = server.getStore().list("casualbookings").get(2);
        assertEquals(RUBY, booked.get("childid").getAsString());
        // On a Thursday, for example, with(MONDAY) steps back three days to this week's Monday.
        // Adding one week and one day then lands on next week's Tuesday, the day clicked above. On
        // a Sunday it steps back six days, since weeks begin on Monday.
        assertEquals(LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(1).plusDays(1).toString(),
                booked.get("attendancedate").getAsString());
        awaitUntil(() -> booking.getString(R.string.casual_booked).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aParentCancelsABookedCasualDay() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        CasualDetailActivity booked = start(CasualDetailActivity.class, new Intent());
        RecyclerView list = booked.findViewById(R.id.casual_detail_recycler_view);
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // getChildAt needs rows that exist in the layout. The list is therefore measured and laid
        // out at a fixed 1000 by 2000 before its first row is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.item_casual_booking_btn_cancel).performClick();

        awaitUntil(() -> list.getAdapter().getItemCount() == 0);
        // After the cancel, no booking names the child, so record returns null.
        assertEquals(null, record("casualbookings", "childid", RUBY));
    }

    @Test
    public void aParentSeesTheirChildsAttendanceHistoryNewestFirst() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        UpcomingDaysActivity history = start(UpcomingDaysActivity.class, new Intent()
                .putExtra("intent_injury_child", RUBY).putExtra("intent_injury_child_name", "Ruby Harper"));
        RecyclerView list = history.findViewById(R.id.upcoming_days_recycler_view);
        // Five past days are expected. The first three checked descend by date, showing newest
        // first, and the newest also records who signed the child in.
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        List<ReportEntity> days = ((UpcomingDaysAdapter) list.getAdapter()).getItems();
        assertEquals(server.getStore().seedDay("2026-12-11"), days.get(0).getAttendanceDate());
        assertEquals(server.getStore().seedDay("2026-12-09"), days.get(1).getAttendanceDate());
        assertEquals(server.getStore().seedDay("2026-11-30"), days.get(2).getAttendanceDate());
        assertEquals("Olivia Harper", days.get(0).getSignInParent());
    }

    @Test
    public void aParentMarksAnUpcomingDayAbsentFromTheAttendanceHistory() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        UpcomingDaysActivity history = start(UpcomingDaysActivity.class, new Intent()
                .putExtra("intent_injury_child", RUBY).putExtra("intent_injury_child_name", "Ruby Harper"));
        ((Spinner) history.findViewById(R.id.upcoming_days_spn_filter)).setSelection(0);
        RecyclerView list = history.findViewById(R.id.upcoming_days_recycler_view);
        // her Mondays, Wednesdays and Fridays of the next four weeks
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        // The first row's date is kept so its absence record can be found afterwards.
        String day = ((ReportEntity) ((UpcomingDaysAdapter) list.getAdapter()).getItems().get(0)).getAttendanceDate();
        AttendanceTest.row(list, 0).findViewById(R.id.item_notification_btn_delete).performClick();
        // The delete button opens a non-attendance dialog. The latest dialog is taken, and settle
        // lets pending work run before its views are used.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        settle();
        AttendanceTest.sign(dialog.findViewById(R.id.dialog_non_attendance_signature_view));
        dialog.findViewById(R.id.dialog_non_attendance_btn_ok).performClick();
        runStartedServices();

        awaitUntil(() -> history.getString(R.string.msg_not_attendance_success).equals(ShadowToast.getTextOfLatestToast()));
        // Several attendances can share the same date, so the match is narrowed to this child's.
        JsonObject absent = server.getStore().find("attendances", "attendancedate", day).stream()
                .filter(record -> RUBY.equals(record.get("childid").getAsString())).findFirst().get();
        assertFalse(absent.get("attending").getAsBoolean());
    }

    @Test
    public void aParentReEnrolsTheirChildForNextYear() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        ReEnrolmentActivity form = start(ReEnrolmentActivity.class, new Intent());
        TextView intro = form.findViewById(R.id.re_enrolment_lb_intro);
        // The intro text is set once the form has loaded its data, and its prefix is the readiness
        // signal.
        awaitUntil(() -> intro.getText().toString().startsWith("Please confirm the days"));
        ((EditText) form.findViewById(R.id.re_enrolment_edt_first_name)).setText("Ruby");
        ((EditText) form.findViewById(R.id.re_enrolment_edt_sur_name)).setText("Harper");
        ((EditText) form.findViewById(R.id.re_enrolment_edt_dob)).setText("2022-03-01");
        // Ticking this box is expected to store carerequired as 'Require Care'.
        form.findViewById(R.id.re_enrolment_cb_require).performClick();
        // at most two sessions a day: the third Monday ticked is undone
        ViewGroup sessions = form.findViewById(R.id.re_enrolment_ll_session);
        for (int i = 0; i < 3; i++) {
            // Each session row has its own Monday box. Ticking it in three rows tests the cap of
            // two sessions per day.
            sessions.getChildAt(i).findViewById(R.id.re_enrolment_cb_mon).performClick();
        }
        assertFalse(((CheckBox) sessions.getChildAt(2).findViewById(R.id.re_enrolment_cb_mon)).isChecked());
        form.findViewById(R.id.re_enrolment_btn_submit).performClick();

        awaitUntil(() -> record("reenrolments", "childfirstname", "Ruby") != null);
        JsonObject added = record("reenrolments", "childfirstname", "Ruby");
        assertEquals("64a1f0c2e4b0a1c2d3e4f201", added.get("userid").getAsString());
        assertEquals("Require Care", added.get("carerequired").getAsString());
        // The two checked Monday sessions are joined by '|' in row order: the first row's time
        // range, then the second's.
        assertEquals("7:00am - 6:00pm|9:00am - 3:00pm", added.get("monday").getAsString());
    }
}
