/*
 * Robolectric tests of the attendance screens against the CentreTest server; the kiosk tests begin
 * with a staff sign-in. kiosk opens attendance mode, row lays out a list so its rows can be
 * clicked, sign puts a bitmap on a signature pad, and today finds a child's attendance record for
 * the current date. Sign-ins and sign-outs go through a started service, so tests call
 * runStartedServices after each sign button and then wait on the stored records and the toast.
 */
package au.com.dortelio.eu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.attendance2.VisitorAdapter;
import app.session.Prefs;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.view.SignatureView;
import server.RecordStore;

import static org.junit.Assert.assertEquals;

/**
 * Attendance: the kiosk, a parent signing children in and out there,
 * visitors, staff PIN check-in, the responsible person and UV banner, the room
 * attendance sheet.
 */
public class AttendanceTest extends CentreTest {

    /**
     * Record ids of three seeded children, matched against an attendance record's childid.
     */
    private static final String RUBY = "64a1f0c2e4b0a1c2d3e4f401";
    private static final String LEO = "64a1f0c2e4b0a1c2d3e4f402";
    private static final String ISLA = "64a1f0c2e4b0a1c2d3e4f403";

    private AttendanceModeActivity kiosk() throws InterruptedException {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // Set before the activity starts, so the setting is already in place when the activity is
        // created.
        Prefs.INSTANCE.putBoolean("pref_is_attendance_mode_enabled", true);
        return start(AttendanceModeActivity.class, new Intent());
    }

    static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1000 by 3000 pixels makes the list bind its rows now.
        // getChildAt takes a child index, which equals the adapter position only while the list is
        // unscrolled and every row up to that position fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position);
    }

    static void sign(SignatureView view) {
        // Sets a 40 by 20 bitmap as the pad's signature; each test calls this before pressing a
        // sign button.
        view.getSignaturePad().setSignatureBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
    }

    private JsonObject today(String childId) {
        for (JsonObject day : server.getStore().find("attendances", "childid", childId)) {
            // Compares attendancedate with the JVM clock's date in LocalDate's ISO text. The first
            // match is returned, and null means there is no record for today.
            if (RecordStore.string(day, "attendancedate").equals(LocalDate.now().toString())) {
                return day;
            }
        }
        return null;
    }

    /**
     * Olivia Harper's PIN typed at the kiosk; answers the list of her two children it shows.
     */
    private static RecyclerView oliviasChildren(AttendanceModeActivity kiosk) throws InterruptedException {
        EditText code = kiosk.findViewById(R.id.attendance_edt_code);
        RecyclerView children = kiosk.findViewById(R.id.attendance_rl);
        // Kept so that the wait needs a fresh adapter; otherwise an earlier list with two rows
        // would pass at once.
        RecyclerView.Adapter<?> before = children.getAdapter();
        code.setText("5101");
        // The Done action submits the PIN, as pressing Done on the keyboard would.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitUntil(() -> children.getAdapter() != before && children.getAdapter().getItemCount() == 2);
        return children;
    }

    /**
     * Olivia Harper's PIN typed at the kiosk, Leo ticked and signed for with the comment typed.
     */
    private static void signLeo(AttendanceModeActivity kiosk, String comment) throws InterruptedException {
        RecyclerView children = oliviasChildren(kiosk);

        // Row 1 is taken as Leo, the second of her two children. Clicking it ticks him and opens
        // the signature form.
        row(children, 1).findViewById(R.id.item_attendance_ll).performClick();
        settle();
        ((EditText) kiosk.findViewById(R.id.signature_edt_comment)).setText(comment);
        sign(kiosk.findViewById(R.id.attendance_signature_view));
        kiosk.findViewById(R.id.signature_btn_sign_in).performClick();
        // The sign-in is sent from a started service, which Robolectric only runs when asked to.
        runStartedServices();
    }

    @Test
    public void aParentSignsTheirChildInAtTheKioskWithTheirPin() throws Exception {
        AttendanceModeActivity kiosk = kiosk();
        signLeo(kiosk, "Spare clothes in the blue bag");

        awaitUntil(() -> today(LEO) != null && today(LEO).has("signin"));
        // The sign-in is recorded with the id of the parent whose PIN was typed.
        assertEquals("64a1f0c2e4b0a1c2d3e4f201", today(LEO).get("signinparentid").getAsString());
        awaitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(kiosk.getString(R.string.attendance_singed_in), ShadowToast.getTextOfLatestToast());

        // A second signature for the same child is a sign-out. Its empty comment leaves the first
        // comment stored.
        signLeo(kiosk, "");
        awaitUntil(() -> today(LEO).has("signout"));
        assertEquals("Spare clothes in the blue bag", today(LEO).get("comments").getAsString());

        // the staff see the kiosk's day on his profile
        TextView signedIn = ChildProfileTest.todayPage(ChildProfileTest.openProfile(LEO)).findViewById(R.id.child_detail_tv_sign_in_value);
        awaitUntil(() -> signedIn.getText().toString().startsWith("Olivia Harper ("));
    }

    @Test
    public void aRegularVisitorSignsInAtTheKioskAndOutAgain() throws Exception {
        AttendanceModeActivity kiosk = kiosk();
        RecyclerView home = kiosk.findViewById(R.id.attendance_mode_recycler_home);
        // Home row 0 opens visitor sign-in, whose spinner lists the regular visitors.
        row(home, 0).findViewById(R.id.item_listing_ll).performClick();
        Spinner regulars = kiosk.findViewById(R.id.signature_spinner_regular_visitors);
        awaitUntil(() -> regulars.getAdapter() != null && regulars.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, regulars.getVisibility());
        // Choosing the regular at index 1 fills in the name field, which is checked next.
        regulars.setSelection(1);
        settle();
        assertEquals("Ben Lawson", ((EditText) kiosk.findViewById(R.id.signature_edt_name)).getText().toString());
        sign(kiosk.findViewById(R.id.attendance_signature_view));
        kiosk.findViewById(R.id.signature_btn_sign_in).performClick();
        runStartedServices();
        awaitUntil(() -> record("visitors", "name", "Ben Lawson") != null);
        assertEquals(kiosk.getString(R.string.attendance_visitor_signed_in), ShadowToast.getTextOfLatestToast());

        // Row 1 lists the visitors who are signed in; the test takes Ben Lawson as the last,
        // newest row.
        row(home, 1).findViewById(R.id.item_listing_ll).performClick();
        RecyclerView visitors = kiosk.findViewById(R.id.attendance_rl);
        awaitUntil(() -> visitors.getAdapter() instanceof VisitorAdapter);
        int last = visitors.getAdapter().getItemCount() - 1;
        row(visitors, last).findViewById(R.id.item_attendance_ll).performClick();
        sign(kiosk.findViewById(R.id.attendance_signature_view));
        kiosk.findViewById(R.id.signature_btn_sign_in).performClick();
        runStartedServices();
        // A second signature on his row signs him out, which the stored signout field shows.
        awaitUntil(() -> record("visitors", "name", "Ben Lawson").has("signout"));
        assertEquals(kiosk.getString(R.string.attendance_visitor_signed_out), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTickedChildIsCheckedForUnsignedInjuryReports() throws Exception {
        AttendanceModeActivity kiosk = kiosk();
        // Set only for this test; with it on, ticking the second child still brings up the
        // unsigned injury report dialog.
        Prefs.INSTANCE.putBoolean("PREF_CONFIG_DISABLE_ATTENDANCE_VERIFY", true);
        RecyclerView children = oliviasChildren(kiosk);

        row(children, 1).findViewById(R.id.item_attendance_ll).performClick();
        settle();
        row(children, 0).findViewById(R.id.item_attendance_ll).performClick();
        settle();
        assertEquals(kiosk.getString(R.string.unsigned_incident_report),
                Shadows.shadowOf(dialog()).getMessage().toString());
    }

    private static AlertDialog dialog() throws InterruptedException {
        // Waits for the latest dialog to be showing, not only created.
        awaitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void staffCheckIntoARoomWithTheirPinAndOutAgain() throws Exception {
        AttendanceModeActivity kiosk = kiosk();
        RecyclerView home = kiosk.findViewById(R.id.attendance_mode_recycler_home);
        // Home row 7 opens the staff check-in dialog with its room list and PIN field.
        row(home, 7).findViewById(R.id.item_listing_ll).performClick();
        AlertDialog pin = dialog();
        RecyclerView rooms = pin.findViewById(R.id.dialog_attendance_recycler_view);
        // More than three rooms means the list has loaded; the test takes row 1 as Koalas.
        awaitUntil(() -> rooms.getAdapter().getItemCount() > 3);
        row(rooms, 1).findViewById(R.id.item_room_ll).performClick();
        ((EditText) pin.findViewById(R.id.dialog_attendance_pin_edt)).setText("2222");
        pin.findViewById(R.id.dialog_attendance_btn_ok).performClick();

        // Two staff attendances exist before this one, so a count of three places the new check-in
        // at index 2.
        awaitUntil(() -> server.getStore().list("staffattendances").size() == 3);
        JsonObject entry = server.getStore().list("staffattendances").get(2);
        assertEquals("Koalas", entry.get("room").getAsString());
        assertEquals("Liam Carter signed in to Koalas", ShadowToast.getTextOfLatestToast());

        // Row 5 opens check-out, where the same PIN closes his open entry.
        row(home, 5).findViewById(R.id.item_listing_ll).performClick();
        AlertDialog again = dialog();
        ((EditText) again.findViewById(R.id.dialog_attendance_pin_edt)).setText("2222");
        again.findViewById(R.id.dialog_attendance_btn_ok).performClick();
        // entry is the object the store holds, so this wait sees the checkout the store adds
        // later.
        awaitUntil(() -> entry.has("checkout"));
    }

    @Test
    public void aStaffMemberSignsOnAsResponsiblePersonAndTheBannerNamesThem() throws Exception {
        AttendanceModeActivity kiosk = kiosk();
        TextView uv = kiosk.findViewById(R.id.responsive_person_tv_uv_new);
        // The UV banner is filled when the kiosk opens, without any action by the test.
        awaitUntil(() -> uv.getText().toString().equals("UV Alert: Very High (9)"));
        RecyclerView home = kiosk.findViewById(R.id.attendance_mode_recycler_home);
        // Row 6 opens the responsible-person sign-on, which takes a PIN, a signature and an
        // agreement box.
        row(home, 6).findViewById(R.id.item_listing_ll).performClick();
        AlertDialog rp = dialog();
        ((EditText) rp.findViewById(R.id.dialog_attendance_pin_edt)).setText("2222");
        sign(rp.findViewById(R.id.centre_check_in_sv));
        ((CheckBox) rp.findViewById(R.id.centre_check_in_cb_agreement)).setChecked(true);
        rp.findViewById(R.id.dialog_attendance_btn_ok).performClick();
        // Waiting until a service is queued means runStartedServices has the sign-on to run.
        awaitUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runStartedServices();

        TextView name = kiosk.findViewById(R.id.responsive_person_tv_name_new);
        awaitUntil(() -> name.getText().toString().equals("Liam Carter"));
        assertEquals(kiosk.getString(R.string.now_on_duty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRoomSheetSignsAChildInAndMarksAnotherAbsent() throws Exception {
        // Opened as the Attendance entry of the task list.
        ReportActivity sheet = start(ReportActivity.class, fromTaskList(R.string.title_attendance));
        awaitUntil(() -> sheet.findViewById(R.id.report_list_recycler_view) != null);
        RecyclerView rows = sheet.findViewById(R.id.report_list_recycler_view);
        // The list first holds one row; selecting room 0 fills it with four.
        awaitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        ((Spinner) sheet.findViewById(R.id.report_list_spn_room)).setSelection(0);
        awaitUntil(() -> rows.getAdapter().getItemCount() == 4);

        // the sheet tells today by Android's clock, which Robolectric starts long ago
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Row 0 is Ruby; the confirm dialog's positive button signs her in.
        row(rows, 0).findViewById(R.id.item_attendance_report_ll).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitUntil(() -> today(RUBY) != null && today(RUBY).has("signin"));
        assertEquals("64a1f0c2e4b0a1c2d3e4f302", today(RUBY).get("signinparentid").getAsString());
        TextView count = sheet.findViewById(R.id.report_list_tv_child_count);
        // The count line ends with the number of children now in the centre, which is one.
        awaitUntil(() -> count.getText().toString().endsWith("In Centre: #1"));

        // The not-attending button on row 1 marks Isla absent, which is stored as attending false.
        row(rows, 1).findViewById(R.id.item_attendance_btn_not_att).performClick();
        awaitUntil(() -> today(ISLA) != null && !today(ISLA).get("attending").getAsBoolean());
        // The total for today is then three of the room's four children.
        awaitUntil(() -> count.getText().toString().startsWith("Total Today: #3"));
    }
}
