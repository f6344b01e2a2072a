/*
 * Checks the QIP screen, the curriculum list, program detail and program editing against the
 * server store. Parents read the QIP and send feedback on it or on a program. Staff attach a
 * picked photo to a quality area, tick off an experience, and write an evaluation and reflection.
 * Each next screen is started from the intent the previous one recorded, and shown text is found
 * with the root and viewWithText helpers before anything is tapped.
 */
package au.com.dortelio.eu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Shadows;

import app.core.ViewIds;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.curriculum.CurriculumActivity;
import au.com.dortelio.ui.feedback.FeedbackActivity;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;
import au.com.dortelio.ui.qip.QIPActivity;
import au.com.dortelio.ui.updateprogram.UpdateProgramActivity;

import static au.com.dortelio.eu.DocumentsTest.clickRow;
import static au.com.dortelio.eu.DocumentsTest.root;
import static au.com.dortelio.eu.DocumentsTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The centre's QIP, the curriculum programs, a program's detail and editing a
 * program.
 */
public class ProgramsTest extends CentreTest {

    /**
     * Id of the curriculum program that the detail tests open and check in the store.
     */
    private static final String BUTTERFLY = "64a1f0c2e4b0a1c2d3e4fa61";

    /**
     * For a parent the QIP's media block is expected to be hidden. The toolbar button leads to
     * feedback, and sending stores a record holding the typed text.
     */
    @Test
    public void aParentReadsTheQipAndSendsFeedbackOnIt() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        QIPActivity qip = start(QIPActivity.class, new Intent());
        awaitUntil(() -> viewWithText(root(qip), "Sleep checks are recorded late") != null);
        assertEquals(View.GONE, qip.findViewById(ViewIds.qip_ll_media).getVisibility());

        qip.findViewById(ViewIds.toolbar_btn_right).performClick();
        FeedbackActivity feedback = start(FeedbackActivity.class, Shadows.shadowOf(qip).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.feedback_edt_msg)).setText("Lovely sun safety");
        feedback.findViewById(R.id.feedback_btn_send).performClick();
        // The feedback collection starts empty, so its first record is the one just sent.
        awaitUntil(() -> !server.getStore().list("feedback").isEmpty());
        assertEquals("Lovely sun safety", server.getStore().list("feedback").get(0).get("feedback").getAsString());
    }

    /**
     * The picker intent is answered with a temporary file wrapped in a MediaEntity, and then the
     * upload is tapped. The stored qa1images array must gain one entry whose mediaurl lies under
     * the server's storage URL.
     */
    @Test
    public void aStaffMemberAddsEvidenceToAQualityArea() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        QIPActivity qip = start(QIPActivity.class, new Intent());
        awaitUntil(() -> viewWithText(root(qip), "Programs built on children's interests.") != null);
        qip.findViewById(ViewIds.qip_rl_qa_media).performClick();
        Intent picker = Shadows.shadowOf(qip).getNextStartedActivity();

        File photo = File.createTempFile("evidence", ".jpg");
        // Three bytes are written so that the file is not empty.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        MediaEntity media = new MediaEntity();
        media.setData(photo.getPath());
        media.setThumbnail(android.net.Uri.fromFile(photo).toString());
        ArrayList<MediaEntity> picked = new ArrayList<>();
        picked.add(media);
        // Returns the list under intent_injury_media as the picker's OK result, which the QIP
        // screen takes as the chosen media.
        Shadows.shadowOf(qip).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_injury_media", picked));
        qip.findViewById(ViewIds.qip_btn_upload).performClick();
        // The upload runs in a started service, and Robolectric runs that service only when the
        // test asks it to.
        runStartedServices();

        awaitUntil(() -> server.getStore().list("qip").get(0).getAsJsonArray("qa1images").size() == 1);
        String url = server.getStore().list("qip").get(0).getAsJsonArray("qa1images").get(0).getAsJsonObject()
                .get("mediaurl").getAsString();
        // The URL doubles as the failure message, so a failing run shows what was stored.
        assertTrue(url, url.startsWith(server.getStorageUrl()));
    }

    /**
     * Opens the curriculum with ticking on, taps the butterfly program's row and ticks one
     * experience. The stored completed count becomes 2, and programs entry 1 is marked completed.
     */
    @Test
    public void aStaffMemberOpensAProgramAndTicksAnExperienceOff() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        CurriculumActivity list = start(CurriculumActivity.class, new Intent()
                .putExtra("intent_program_show_check", true).putExtra("intent_program_from_public_mode", false));
        awaitUntil(() -> viewWithText(root(list), "Our Community Helpers") != null);
        clickRow(list, "Life Cycle of a Butterfly");
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(BUTTERFLY, opened.getStringExtra("intent_program_detail"));

        ProgramDetailActivity detail = start(ProgramDetailActivity.class, opened);
        awaitUntil(() -> viewWithText(root(detail), "Paint butterfly wings") != null);
        View row = viewWithText(root(detail), "Paint butterfly wings");
        // Walks up from the matched text view until its parent is the RecyclerView, so row is the
        // whole item view holding the click target.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_program_detail_view_click).performClick();
        awaitUntil(() -> server.getStore().get("curriculum", BUTTERFLY).get("completed").getAsInt() == 2);
        assertTrue(server.getStore().get("curriculum", BUTTERFLY).getAsJsonArray("programs").get(1)
                .getAsJsonObject().get("completed").getAsBoolean());
    }

    /**
     * The edit screen is reached from the detail screen's toolbar. The evaluation is stored as a
     * string, the reflection is stored as the first object of programreflection, and the screen
     * finishes with RESULT_OK.
     */
    @Test
    public void aStaffMemberWritesTheProgramsEvaluationAndReflection() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ProgramDetailActivity detail = start(ProgramDetailActivity.class, new Intent()
                .putExtra("intent_program_detail", BUTTERFLY).putExtra("intent_program_show_check", true));
        awaitUntil(() -> viewWithText(root(detail), "Life Cycle of a Butterfly") != null);
        detail.findViewById(ViewIds.toolbar_btn_right).performClick();
        Intent edit = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(UpdateProgramActivity.class.getName(), edit.getComponent().getClassName());

        UpdateProgramActivity update = start(UpdateProgramActivity.class, edit);
        ((EditText) update.findViewById(R.id.btnUpdateProgramEvaluation)).setText("Strong interest in insects");
        ((EditText) update.findViewById(R.id.btnUpdateProgramReflection)).setText("Add a magnifying glass");
        update.findViewById(ViewIds.toolbar_btn_right).performClick();
        awaitUntil(update::isFinishing);

        JsonObject program = server.getStore().get("curriculum", BUTTERFLY);
        assertEquals("Strong interest in insects", program.get("programevaluation").getAsString());
        assertEquals("Add a magnifying glass", program.getAsJsonArray("programreflection").get(0)
                .getAsJsonObject().get("reflection").getAsString());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(update).getResultCode());
    }

    /**
     * Opened without the show-check extra, the parent's toolbar button leads to feedback, and the
     * stored feedback carries the program's id.
     */
    @Test
    public void aParentSendsFeedbackOnAProgram() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        ProgramDetailActivity detail = start(ProgramDetailActivity.class, new Intent()
                .putExtra("intent_program_detail", BUTTERFLY));
        awaitUntil(() -> viewWithText(root(detail), "Feed the caterpillars") != null);
        detail.findViewById(ViewIds.toolbar_btn_right).performClick();
        FeedbackActivity feedback = start(FeedbackActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.feedback_edt_msg)).setText("Ruby loves the caterpillars");
        feedback.findViewById(R.id.feedback_btn_send).performClick();
        awaitUntil(() -> !server.getStore().list("feedback").isEmpty());
        JsonObject kept = server.getStore().list("feedback").get(0);
        assertEquals(BUTTERFLY, kept.get("programid").getAsString());
        assertNotNull(kept.get("feedback"));
    }
}
