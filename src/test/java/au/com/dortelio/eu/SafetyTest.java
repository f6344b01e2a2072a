/*
 * Checks the safety screens against the test server: the hazard log home for maintenance staff,
 * adding a hazard with a photo, resolving one, the evacuation roll call, the daily checklists and
 * an excursion permission. Each test signs in, starts its screen from an intent, presses the
 * screen's buttons and then awaits the record in the store, usually after running the started
 * services. The local sign fills a signature pad with a bitmap of the pad's own size. confirm
 * presses the newest dialog's positive button, idling the main looper first so the dialog exists
 * and again afterwards so the click's work runs. awaitShown and shown come from ReportHistoryTest
 * and wait for, or collect, the screen's text.
 */
package au.com.dortelio.eu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import au.com.dortelio.entity.HazardEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.checklist.ChecklistActivity;
import au.com.dortelio.ui.evacuation.EvacuationActivity;
import au.com.dortelio.ui.excursion.ExcursionActivity;
import au.com.dortelio.ui.hazardlogs.add.HazardLogAddActivity;
import au.com.dortelio.ui.hazardlogs.details.HazardLogDetailsActivity;
import au.com.dortelio.ui.hazardlogs.list.HazardLogActivity;
import server.RecordStore;

import static au.com.dortelio.eu.ReportHistoryTest.awaitShown;
import static au.com.dortelio.eu.ReportHistoryTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Safety and compliance: the hazard log (with the maintenance staff member's locked home),
 * adding a hazard with a photo, its resolution, the evacuation roll call, the
 * daily checklists and an excursion's parent permission.
 */
public class SafetyTest extends CentreTest {

    /**
     * Seeded record ids: FENCE is a hazardlogs record and GARDENS an excursion.
     */
    private static final String FENCE = "64a1f0c2e4b0a1c2d3e4f821";
    private static final String GARDENS = "64a1f0c2e4b0a1c2d3e4fa31";

    private static void sign(Activity screen, int signatureView) {
        SignaturePad pad = screen.findViewById(signatureView).findViewById(ViewIds.signature_pad);
        // The bitmap takes the pad's measured size, so the pad must already be laid out;
        // createBitmap rejects a zero width or height.
        pad.setSignatureBitmap(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888));
    }

    private static void confirm() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void maintenanceStaffAreLockedInTheHazardLogWithTheChecklistAndSignOut() throws Exception {
        signIn(MAINTENANCE_EMAIL, MAINTENANCE_PASSWORD);
        HazardLogActivity home = start(HazardLogActivity.class,
                new Intent().putExtra("intent_check_list_certain_staff", true));
        // Waiting for one hazard's text and then finding another shows the list has loaded, and
        // the progress dialog must be closed by then.
        assertTrue(awaitShown(home, "Loose fence paling near the sandpit").contains("Cracked step at the back door"));
        assertFalse(home.getProgressDialog().isShowing());

        // Back must not leave this home screen for maintenance staff.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.findViewById(ViewIds.toolbar_btn_right).performClick();
        Intent checklist = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ChecklistActivity.class.getName(), checklist.getComponent().getClassName());
        // The checklist is started with the same restricted-staff flag set.
        assertTrue(checklist.getBooleanExtra("intent_check_list_certain_staff", false));

        home.findViewById(ViewIds.hazard_log_btn_log_out).performClick();
        // Sign-out asks for confirmation. Once confirmed, the screen starts AuthActivity and
        // finishes.
        confirm();
        assertEquals(AuthActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aHazardIsLoggedWithItsPhotoOnceItHasAnIssueAndDate() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        HazardLogAddActivity add = start(HazardLogAddActivity.class, new Intent());
        // Sending with empty fields puts an error icon on the issue field's right-hand drawable
        // and must start no service.
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        assertNotNull("the error icon", ((EditText) add.findViewById(ViewIds.hazard_log_add_edt_issue)).getCompoundDrawables()[2]);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        // A small file on disk is handed back as a list of one MediaEntity, so the screen has a
        // real path to upload.
        File photo = File.createTempFile("hazard", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        MediaEntity media = new MediaEntity();
        media.setData(photo.getAbsolutePath());
        media.setThumbnail(Uri.fromFile(photo).toString());
        ArrayList<MediaEntity> medias = new ArrayList<>();
        medias.add(media);
        add.findViewById(ViewIds.hazard_log_add_rl_media).performClick();
        // The click on the media row starts the picker, and that intent is answered with RESULT_OK
        // and the list under intent_injury_media.
        Shadows.shadowOf(add).receiveResult(Shadows.shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_injury_media", medias));
        ((EditText) add.findViewById(ViewIds.hazard_log_add_edt_issue)).setText("Broken tap in the bathroom");
        ((EditText) add.findViewById(ViewIds.hazard_log_add_edt_comment)).setText("Drips all day");
        ((EditText) add.findViewById(ViewIds.hazard_log_add_edt_date)).setText("2026-12-18");
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        runStartedServices();

        awaitUntil(add::isFinishing);
        JsonObject log = record("hazardlogs", "issue", "Broken tap in the bathroom");
        assertEquals("Drips all day", RecordStore.string(log, "description"));
        assertEquals("Open", RecordStore.string(log, "status"));
        // A mediaurl ending in .jpg shows the photo was uploaded along with the log, which is
        // stored with status Open.
        assertTrue(RecordStore.string(log, "mediaurl").endsWith(".jpg"));
        assertEquals(add.getString(R.string.hazard_log_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHazardsResolutionIsRecorded() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // The stored record is turned into a HazardEntity with Gson and passed in the intent,
        // because the details screen takes the hazard itself rather than an id.
        HazardEntity log = new Gson().fromJson(server.getStore().get("hazardlogs", FENCE), HazardEntity.class);
        HazardLogDetailsActivity details = start(HazardLogDetailsActivity.class,
                new Intent().putExtra("intent_post_media", log));
        assertTrue(shown(details.getWindow().getDecorView()).contains("Screw the palings back on"));

        details.findViewById(R.id.hazard_rb_status_resolve).performClick();
        ((EditText) details.findViewById(R.id.hazard_detail_edt_progress_notes)).setText("Palings screwed back on");
        details.findViewById(R.id.hazard_btn_submit).performClick();

        awaitUntil(details::isFinishing);
        JsonObject saved = server.getStore().get("hazardlogs", FENCE);
        assertEquals(details.getString(R.string.resolved), RecordStore.string(saved, "status"));
        assertEquals("Palings screwed back on", RecordStore.string(saved, "progressnotes"));
        // The status is stored as the resolved string resource, and the progress dialog must be
        // closed once the screen finishes.
        assertFalse(details.getProgressDialog().isShowing());
    }

    @Test
    public void theRollCallListsChildrenStaffAndVisitorsAndIsSignedOff() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        EvacuationActivity roll = start(EvacuationActivity.class, new Intent());
        String listed = awaitShown(roll, "Sam Porter");
        assertTrue(listed.contains("Possums") && listed.contains("Ruby Harper") && listed.contains("Jack Wilson"));

        roll.findViewById(R.id.evacuation_btn_sign_off).performClick();
        // Signing off without a signature is refused with a toast and starts no service.
        assertEquals(roll.getString(R.string.must_sign_signature), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        ((EditText) roll.findViewById(ViewIds.evacuation_edt_where_was_incident)).setText("Front lawn ");
        sign(roll, R.id.evacuation_signature);
        roll.findViewById(R.id.evacuation_btn_sign_off).performClick();
        runStartedServices();
        awaitUntil(() -> server.getStore().list("evacuations").size() == 3);
        // The location was typed with a trailing space and must be stored trimmed. The new
        // evacuation is the third in the store, so it is read at index 2.
        assertEquals("Front lawn", RecordStore.string(server.getStore().list("evacuations").get(2), "location"));
        // Sign-off disables its own button once saved, so it cannot be sent twice.
        awaitUntil(() -> !roll.findViewById(R.id.evacuation_btn_sign_off).isEnabled());
        assertFalse(roll.getProgressDialog().isShowing());
    }

    @Test
    public void aDaysChecklistIsAnsweredAndSignedOff() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ChecklistActivity checklists = start(ChecklistActivity.class,
                new Intent().putExtra("intent_check_list_certain_staff", false));
        assertTrue(awaitShown(checklists, "Opening").contains("Closing"));

        RecyclerView types = checklists.findViewById(ViewIds.checklist_recycler_view);
        shown(types);
        types.getChildAt(0).findViewById(ViewIds.item_checklist_ll).performClick();
        awaitShown(checklists, "Gates locked");
        // The type list and the item list share the checklist_recycler_view id, so the items are
        // looked up inside the container fragment's view.
        RecyclerView items = checklists.getSupportFragmentManager().findFragmentById(R.id.activity_container)
                .requireView().findViewById(ViewIds.checklist_recycler_view);
        shown(items);
        // sign-off is offered once every item to tick is ticked
        assertFalse(checklists.findViewById(ViewIds.checklist_btn_sign_off).isEnabled());
        // In the seeded opening list, ticking the first row's switch is enough to enable sign-off.
        items.getChildAt(0).findViewById(ViewIds.item_checklist_sw).performClick();
        assertTrue(checklists.findViewById(ViewIds.checklist_btn_sign_off).isEnabled());
        checklists.findViewById(ViewIds.checklist_btn_sign_off).performClick();
        runStartedServices();

        awaitUntil(() -> server.getStore().find("checklistreports", "status", "SignedOff").size() == 2);
        // Two signed-off reports are awaited and the new one is read at index 1; its first item
        // must be stored as checked.
        JsonObject report = server.getStore().find("checklistreports", "status", "SignedOff").get(1);
        assertEquals("checked", report.getAsJsonArray("checklist").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(checklists.getString(R.string.checklist_signed_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChecklistSignedOffEarlierShowsWhenItWasSignedOff() throws Exception {
        JsonObject signedOff = record("checklistreports", "status", "SignedOff");
        // The seeded signed-off report is moved to today before the screen loads, so it is shown
        // as today's sign-off.
        signedOff.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ChecklistActivity checklists = start(ChecklistActivity.class,
                new Intent().putExtra("intent_check_list_certain_staff", false));
        awaitShown(checklists, "Opening");
        RecyclerView types = checklists.findViewById(ViewIds.checklist_recycler_view);
        shown(types);
        types.getChildAt(0).findViewById(ViewIds.item_checklist_ll).performClick();

        // The expected label formats the signoff's dateadded millis as yyyy-MM-dd hh:mma in
        // Locale.US, so nine in the morning shows as 09:00AM.
        long signedAt = signedOff.getAsJsonArray("signoff").get(0).getAsJsonObject()
                .getAsJsonObject("dateadded").get("$date").getAsLong();
        awaitShown(checklists, "Sign Off: Liam Carter ("
                + new SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.US).format(new Date(signedAt)) + ")");
    }

    @Test
    public void aParentSignsAnExcursionsPermission() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        ExcursionActivity excursion = start(ExcursionActivity.class,
                new Intent().putExtra("intent_program_detail", GARDENS));
        awaitShown(excursion, "Botanic Gardens walk");
        excursion.findViewById(ViewIds.excursion_tv_risk_plan).performClick();
        // The risk plan link opens an intent whose data holds the excursion's id.
        assertTrue(Shadows.shadowOf(excursion).getNextStartedActivity().getDataString().contains(GARDENS));

        ((EditText) excursion.findViewById(ViewIds.excursion_edt_child_name)).setText("Leo Harper");
        excursion.findViewById(ViewIds.excursion_btn_submit).performClick();
        // A child name without a parent signature is refused with the must-sign toast.
        assertEquals(excursion.getString(R.string.must_sign_signature), ShadowToast.getTextOfLatestToast());

        sign(excursion, ViewIds.excursion_signature_view_parent);
        excursion.findViewById(ViewIds.excursion_btn_submit).performClick();
        runStartedServices();
        // A parentpermission array of size 1 marks this parent's permission as stored.
        awaitUntil(() -> server.getStore().get("excursions", GARDENS).getAsJsonArray("parentpermission").size() == 1);
        JsonObject permission = server.getStore().get("excursions", GARDENS)
                .getAsJsonArray("parentpermission").get(0).getAsJsonObject();
        // The permission must carry the parent's id and the typed child name under children.
        assertEquals("64a1f0c2e4b0a1c2d3e4f201", RecordStore.string(permission, "parentid"));
        assertEquals("Leo Harper", RecordStore.string(permission, "children"));
        // After the send, the submit button is hidden and the progress dialog closed.
        awaitUntil(() -> excursion.findViewById(ViewIds.excursion_btn_submit).getVisibility() == View.GONE);
        assertFalse(excursion.getProgressDialog().isShowing());
    }
}
