/*
 * Drives the child profile as staff and as a parent: opening it, picking items from its actions
 * menu, signing the child in for today, and sending notes, documents, private notes and
 * immunisation records. openProfile builds the profile activity and waits for the child's name and
 * the centre config. pick opens the actions menu, clicks an item and returns the intent of the
 * screen it starts, which the test then builds with start. Uploads go through started services, so
 * each upload test calls runStartedServices before it waits on the screen or on the server's
 * records. ComposerTest reuses openProfile and profileView.
 */
package au.com.dortelio.eu;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.session.CentreConfig;
import au.com.dortelio.ui.childdetail.ChildDetailActivity;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.childdocument.ChildDocumentActivity;
import au.com.dortelio.ui.garnoto.goals.GarnoToActivity;
import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;
import au.com.dortelio.ui.privatenotes.add.AddPrivateNoteActivity;
import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity;
import au.com.dortelio.ui.immunisationrecord.BelvelixRecordActivity;
import au.com.dortelio.entity.MediaEntity;
import app.childdetail.ChildDailyInfoFragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;

/**
 * The child profile and the screens its actions menu opens.
 */
public class ChildProfileTest extends CentreTest {

    /**
     * The child that every test opens; new records are checked against it through their childid.
     */
    static final String RUBY = "64a1f0c2e4b0a1c2d3e4f401";

    /**
     * The profile fragment's own view (it has its own toolbar).
     */
    static View profileView(ChildDetailActivity profile) {
        // The profile lives in a fragment inside activity_container. requireView throws if that
        // fragment has no view yet.
        return profile.getSupportFragmentManager().findFragmentById(R.id.activity_container).requireView();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the child profile as the side menu's child row does and waits for the child to load.
     */
    static ChildDetailActivity openProfile(String childId) throws InterruptedException {
        ChildDetailActivity profile = start(ChildDetailActivity.class, new Intent()
                .putExtra("intent_child_details", childId).putExtra("bundle_child_from_left_menu", true));
        // The wait ends once the title contains a space, which is taken as a sign that the child's
        // full name has arrived. A name without a space would never end the wait.
        awaitUntil(() -> text(profileView(profile), R.id.toolbar_txt_title).contains(" "));
        // the centre's feature flags, as the sign-in fetches them
        boolean[] loaded = new boolean[1];
        // The callback only sets the flag, and the next line blocks until the fetch has called it.
        CentreConfig.fetchCentreConfig(profile, false, true, () -> loaded[0] = true);
        awaitUntil(() -> loaded[0]);
        return profile;
    }

    /**
     * The view of the profile's page of today.
     */
    static View todayPage(ChildDetailActivity profile) {
        // The format must match the pages' detail_child_date arguments exactly; Locale.US keeps
        // the digits and separators fixed.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Fragment page = null;
        for (Fragment each : profile.getSupportFragmentManager().findFragmentById(R.id.activity_container).getChildFragmentManager().getFragments()) {
            // Keeps the last child fragment whose date argument is today. Every page must have
            // arguments, or requireArguments throws.
            page = today.equals(each.requireArguments().getString("detail_child_date")) ? each : page;
        }
        // Throws NullPointerException if no page is for today.
        return page.requireView();
    }

    /**
     * Picks an item of the profile's actions menu and answers the screen it starts.
     */
    static Intent pick(ChildDetailActivity profile, int itemId) {
        profileView(profile).findViewById(R.id.child_detail_imv_more).performClick();
        // Takes the most recently shown popup, so it must be the one the click just opened.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().findItem(itemId);
        // Calls the menu's listener directly with the item, as a tap on that item would.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        // Null for items that open a dialog instead of a screen, such as the note item.
        return Shadows.shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void theProfileShowsTheChildAndItsDay() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ChildDetailActivity profile = openProfile(RUBY);
        assertEquals("Ruby Harper", text(profileView(profile), R.id.toolbar_txt_title));
    }

    /**
     * Waits only until the adapter is set, then reads the count at that moment. A list whose rows
     * arrive after its adapter would therefore be counted short.
     */
    static int rows(android.app.Activity screen, int listId) throws InterruptedException {
        RecyclerView list = screen.findViewById(listId);
        awaitUntil(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theChildsDocumentsGoalsAndPrivateNotesOpenFromItsMenu() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ChildDetailActivity profile = openProfile(RUBY);

        Intent documents = pick(profile, R.id.item_menu_child_docs);
        // The list should show two documents here; the upload test later expects three after
        // adding one.
        assertEquals(2, rows(start(ChildDocumentActivity.class, documents), R.id.child_document_recycler_view));

        GarnoToActivity goals = start(GarnoToActivity.class, pick(profile, R.id.item_menu_child_goals));
        // mGoals is set once the goals have loaded; only after that is the title checked.
        awaitUntil(() -> goals.mGoals != null);
        assertEquals("Term 4 goals", text(goals.getWindow().getDecorView(), R.id.toolbar_txt_title));

        // Each pick opens the menu again, so one profile can serve several picks in a row.
        Intent notes = pick(profile, R.id.child_detail_more_note_private);
        assertEquals(2, rows(start(PrivateNoteActivity.class, notes), R.id.private_note_recycler_view));
    }

    /**
     * Answers the file picker the screen opened with one picture, as the camera screen does.
     */
    static void choosePicture(Activity screen) throws Exception {
        // A five-byte temp file serves as the picture. Its path becomes the media's data and its
        // file URI the thumbnail.
        File picture = File.createTempFile("record", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        MediaEntity media = new MediaEntity();
        media.setData(picture.getPath());
        media.setThumbnail(android.net.Uri.fromFile(picture).toString());
        ArrayList<MediaEntity> chosen = new ArrayList<>();
        chosen.add(media);
        // Answers the screen's latest started-for-result activity with RESULT_OK and the chosen
        // list under intent_injury_media. If no such activity was started, this throws
        // NullPointerException.
        Shadows.shadowOf(screen).receiveResult(Shadows.shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("intent_injury_media", chosen));
    }

    @Test
    public void staffSignAChildInForTodayAndLeaveANoteForTheParents() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ChildDetailActivity profile = openProfile(RUBY);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        View add = todayPage(profile).findViewById(R.id.check_detail_imv_add);
        // The add button on today's page is tapped only once it is visible.
        awaitUntil(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        // The new sign-in is looked up on the server by that signinparentid value, and its
        // attendancedate must be today's date string.
        awaitUntil(() -> record("attendances", "signinparentid", "64a1f0c2e4b0a1c2d3e4f302") != null);
        assertEquals(today, record("attendances", "signinparentid", "64a1f0c2e4b0a1c2d3e4f302").get("attendancedate").getAsString());

        // The note item opens a dialog, so the returned intent is ignored.
        pick(profile, R.id.child_detail_more_note);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.dialog_child_note_btn_ok).performClick();
        // settle gives any request time to go out before the dialog is checked.
        settle();
        assertTrue("an empty note leaves the dialog open, unsent", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_child_note_edt)).setText("Bring a sun hat tomorrow");
        dialog.findViewById(R.id.dialog_child_note_btn_ok).performClick();
        awaitUntil(() -> record("notes", "notes", "Bring a sun hat tomorrow") != null);
        // The note is found by its text and must belong to the opened child.
        assertEquals(RUBY, record("notes", "notes", "Bring a sun hat tomorrow").get("childid").getAsString());

        // the room sheet sees the day the profile signed her in on
        ReportActivity sheet = start(ReportActivity.class, fromTaskList(R.string.title_attendance));
        // Ends only when the count line shows exactly one child in the centre, the one signed in
        // above.
        awaitUntil(() -> sheet.findViewById(R.id.report_list_tv_child_count) != null
                && ((TextView) sheet.findViewById(R.id.report_list_tv_child_count)).getText().toString().endsWith("In Centre: #1"));
    }

    @Test
    public void staffUploadADocumentWhichThenShowsInTheList() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // The documents list is reached through the profile's menu, exactly as a user would reach
        // it.
        ChildDocumentActivity documents = start(ChildDocumentActivity.class, pick(openProfile(RUBY), R.id.item_menu_child_docs));
        documents.findViewById(R.id.toolbar_btn_right).performClick();
        // The toolbar's right button on the list starts the upload screen.
        UploadChildDocumentActivity upload = start(UploadChildDocumentActivity.class, Shadows.shadowOf(documents).getNextStartedActivity());
        ((EditText) upload.findViewById(R.id.upload_child_document_tv_title)).setText("Immunisation history");
        upload.findViewById(R.id.toolbar_btn_right).performClick();
        // With a title but no file, saving shows err_select_document as a toast.
        assertEquals(upload.getString(R.string.err_select_document), ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.upload_child_document_tv_file).performClick();
        // The file row starts a picker for a result, and choosePicture answers it.
        choosePicture(upload);
        upload.findViewById(R.id.toolbar_btn_right).performClick();
        // Saving starts the upload as a service; it runs here, and its result closes the screen.
        runStartedServices();
        awaitUntil(upload::isFinishing);
        JsonObject added = record("childdocuments", "title", "Immunisation history");
        assertEquals(RUBY, added.get("childid").getAsString());
        // The stored mediaurl points into the server's storage path, so the file itself was
        // stored, not only a local path.
        assertTrue(added.get("mediaurl").getAsString().contains("/storage/"));
        // A fresh list built with the first list's intent now shows three rows, the new document
        // included.
        assertEquals(3, rows(start(ChildDocumentActivity.class, documents.getIntent()), R.id.child_document_recycler_view));
    }

    @Test
    public void staffAddAPrivateNoteAboutTheChild() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        PrivateNoteActivity notes = start(PrivateNoteActivity.class, pick(openProfile(RUBY), R.id.child_detail_more_note_private));
        notes.findViewById(R.id.toolbar_btn_right).performClick();
        // The add screen is started for a result, but this test never delivers that result back to
        // the list.
        AddPrivateNoteActivity add = start(AddPrivateNoteActivity.class, Shadows.shadowOf(notes).getNextStartedActivityForResult().intent);
        add.findViewById(R.id.toolbar_btn_right).performClick();
        // Checks the add screen's own queue of started services; an empty note must leave it
        // empty.
        assertNull("an empty note starts no upload", Shadows.shadowOf(add).getNextStartedService());

        ((EditText) add.findViewById(R.id.add_private_note_edt_text)).setText("Speech therapist visits on Fridays");
        add.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedServices();
        awaitUntil(add::isFinishing);
        JsonObject note = record("privatenotes", "notes", "Speech therapist visits on Fridays");
        // The staff field holds the name of the signed-in staff account.
        assertEquals("Liam Carter", note.get("staff").getAsString());
        assertEquals(RUBY, note.get("childid").getAsString());
    }

    @Test
    public void aParentUploadsAnImmunisationRecord() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        ChildDetailActivity profile = openProfile(RUBY);
        // changing the child's photo is for staff
        assertEquals(View.GONE, profileView(profile).findViewById(R.id.child_detail_btn_edit).getVisibility());
        BelvelixRecordActivity belvelix = start(BelvelixRecordActivity.class, pick(profile, R.id.item_menu_belvelix));
        ((Spinner) belvelix.findViewById(R.id.belvelix_spn_time)).setSelection(2);
        belvelix.findViewById(R.id.toolbar_btn_right).performClick();
        // Saving with no picture shows err_belvelix_select.
        assertEquals(belvelix.getString(R.string.err_belvelix_select), ShadowToast.getTextOfLatestToast());

        // The add button lies inside a row of the recycler, so it is found by id within it.
        belvelix.findViewById(R.id.belvelix_recycler_view).findViewById(R.id.item_edit_media_btn_add).performClick();
        choosePicture(belvelix);
        belvelix.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedServices();
        // The wait is for exactly three records, and the new one is read at index 2, so it must be
        // appended last.
        awaitUntil(() -> server.getStore().list("belvelix").size() == 3);
        JsonObject added = server.getStore().list("belvelix").get(2);
        assertEquals(RUBY, added.get("childid").getAsString());
        assertEquals(((Spinner) belvelix.findViewById(R.id.belvelix_spn_time)).getSelectedItem().toString(), added.get("vaccinationtype").getAsString());
    }
}
