/*
 * Drives the documents screens under Robolectric and checks what the server's store keeps. Each
 * test signs in, starts an activity and waits for text to appear. It then taps rows and toolbar
 * buttons and reads the resulting records from the store. Screens are chained by hand: the Intent
 * an activity would launch is read from its shadow and passed to start. The static helpers find
 * and tap views by their visible text rather than by id, and FormsTest imports them too.
 */
package au.com.dortelio.eu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import au.com.dortelio.ui.documents.details.DocumentDetailActivity;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.documents.questions.DocumentQuestionActivity;
import au.com.dortelio.ui.feedback.FeedbackActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The documents lists, a document's detail and acknowledging it, answering its
 * questions and feedback on it.
 */
public class DocumentsTest extends CentreTest {

    /**
     * The shown view whose text is the given one, or null.
     */
    static View viewWithText(View view, String text) {
        // This is a depth-first, pre-order search. A TextView matches only when its characters
        // equal the given text exactly and it is shown, so hidden copies of the same title are
        // skipped. contentEquals compares against the CharSequence, so styled text matches by its
        // characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The instanceof check in the loop condition gives a plain View no children. The first
        // match in child order wins, so a duplicate later in the tree is never returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View root(Activity activity) {
        // The decor view is the window's topmost view, so a search from it covers the toolbar as
        // well as the content.
        return activity.getWindow().getDecorView();
    }

    /**
     * Clicks the row holding the text, as a finger would: the nearest view around it that listens.
     */
    static void clickRow(Activity activity, String text) {
        View row = viewWithText(root(activity), text);
        // Fails with the searched text as the message when no shown view carries it.
        assertNotNull(text, row);
        // Climbs from the matched TextView to the first ancestor with a click listener, the way a
        // tap on a row's label reaches the row. The precondition is that some ancestor listens.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void aParentSeesTheCentreDocumentsInTheirFoldersAndAStaffMemberOnlyTheirOwn() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        DocumentActivity useful = start(DocumentActivity.class, new Intent());
        // The list fills after loading, so the test waits for a folder heading before asserting.
        // The policy and the 'Other' folder are then expected alongside it.
        awaitUntil(() -> viewWithText(root(useful), "Health and Safety") != null);
        assertNotNull(viewWithText(root(useful), "Sun Protection Policy"));
        assertNotNull(viewWithText(root(useful), "Other"));

        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // With intent_document_staff set to 1, the test expects only the signed-in staff member's
        // own documents. A title that is not theirs must therefore be absent.
        DocumentActivity mine = start(DocumentActivity.class, new Intent().putExtra("intent_document_staff", 1));
        awaitUntil(() -> viewWithText(root(mine), "First Aid Certificate") != null);
        assertNull(viewWithText(root(mine), "Diploma of Early Childhood"));
    }

    @Test
    public void aStaffMemberOpensAndAcknowledgesAStaffDocument() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        DocumentActivity list = start(DocumentActivity.class, new Intent().putExtra("intent_document_staff", 2));
        awaitUntil(() -> viewWithText(root(list), "Staff Code of Conduct") != null);
        clickRow(list, "Staff Code of Conduct");
        // The click does not start the detail screen by itself. The Intent it would start is taken
        // from the shadow and checked to target the detail activity.
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), opened.getComponent().getClassName());

        DocumentDetailActivity detail = start(DocumentDetailActivity.class, opened);
        // The detail screen loads the document's address into its WebView, and the shadow records
        // the last URL loaded.
        assertEquals("https://docs.example/wattlegrove/code-of-conduct.html",
                Shadows.shadowOf((android.webkit.WebView) detail.findViewById(R.id.document_detail_wv)).getLastLoadedUrl());
        // For this staff document the filter toolbar button acknowledges it. The button is hidden
        // once the acknowledgement succeeds, which is the condition the wait polls.
        detail.findViewById(ViewIds.toolbar_btn_filter).performClick();
        awaitUntil(() -> detail.findViewById(ViewIds.toolbar_btn_filter).getVisibility() == View.GONE);

        // The acknowledgement is expected as the first entry of the document's track array, keyed
        // by staffid.
        JsonArray track = server.getStore().get("staffdocuments", "64a1f0c2e4b0a1c2d3e4fa11").getAsJsonArray("track");
        assertEquals("64a1f0c2e4b0a1c2d3e4f302", track.get(0).getAsJsonObject().get("staffid").getAsString());
    }

    @Test
    public void aParentAnswersAPolicysQuestionsToAcknowledgeIt() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        DocumentActivity list = start(DocumentActivity.class, new Intent());
        awaitUntil(() -> viewWithText(root(list), "Sleep and Rest Policy") != null);
        clickRow(list, "Sleep and Rest Policy");
        DocumentDetailActivity detail = start(DocumentDetailActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        // For a policy that has questions, the same button opens the questions screen instead of
        // acknowledging directly.
        detail.findViewById(ViewIds.toolbar_btn_filter).performClick();
        Intent questions = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(DocumentQuestionActivity.class.getName(), questions.getComponent().getClassName());

        DocumentQuestionActivity answer = start(DocumentQuestionActivity.class, questions);
        // Only the first question's switch is turned on, which should store 'yes'. The second
        // question is left off, which should store 'no'. The note is stored as a third response.
        ViewGroup quests = answer.findViewById(ViewIds.document_question_ll_quests);
        ((SwitchCompat) quests.getChildAt(0).findViewById(ViewIds.item_document_question_ans)).setChecked(true);
        ((EditText) answer.findViewById(ViewIds.document_question_edt_note)).setText("Thanks");
        answer.findViewById(ViewIds.toolbar_btn_right).performClick();
        awaitUntil(answer::isFinishing);

        // The parent's acknowledgement is the first entry in the policy's track, and it holds the
        // answers in question order.
        JsonObject reader = server.getStore().get("policies", "64a1f0c2e4b0a1c2d3e4fa02").getAsJsonArray("track")
                .get(0).getAsJsonObject();
        assertEquals("64a1f0c2e4b0a1c2d3e4f201", reader.get("userid").getAsString());
        JsonArray responses = reader.getAsJsonArray("responses");
        assertEquals("yes", responses.get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals("no", responses.get(1).getAsJsonObject().get("answer").getAsString());
        assertEquals("Thanks", responses.get(2).getAsJsonObject().get("answer").getAsString());
    }

    @Test
    public void feedbackOnAPolicyIsKeptAndAnEmptyMessageIsNotSent() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        DocumentActivity list = start(DocumentActivity.class, new Intent());
        awaitUntil(() -> viewWithText(root(list), "Sun Protection Policy") != null);
        clickRow(list, "Sun Protection Policy");
        DocumentDetailActivity detail = start(DocumentDetailActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        // On the detail screen the right toolbar button opens feedback for the shown policy.
        detail.findViewById(ViewIds.toolbar_btn_right).performClick();
        FeedbackActivity feedback = start(FeedbackActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());

        // Sending an empty message must leave the feedback collection empty. settle runs pending
        // work first, so a request that was sent would already be stored.
        feedback.findViewById(R.id.feedback_btn_send).performClick();
        settle();
        assertTrue(server.getStore().list("feedback").isEmpty());

        ((EditText) feedback.findViewById(R.id.feedback_edt_msg)).setText("Could hats be provided?");
        feedback.findViewById(R.id.feedback_btn_send).performClick();
        awaitUntil(() -> !server.getStore().list("feedback").isEmpty());
        JsonObject kept = server.getStore().list("feedback").get(0);
        assertEquals("Could hats be provided?", kept.get("feedback").getAsString());
        // The stored feedback names the policy it concerns under id.
        assertEquals("64a1f0c2e4b0a1c2d3e4fa01", kept.get("id").getAsString());
        settle();
        // After a successful send, the progress dialog is closed and a toast is shown.
        assertFalse(feedback.getProgressDialog().isShowing());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
