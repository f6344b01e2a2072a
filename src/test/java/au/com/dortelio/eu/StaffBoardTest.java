/*
 * Robolectric tests drive the staff message board, the communication diary, staff meetings and
 * reflections through their real views, then check what the in-process server store holds. Each
 * test signs a user in, starts a screen and waits for its asynchronous load. It then acts by
 * clicking views or by calling popup and dialog callbacks directly. Where the app queues an upload
 * in a started service, the test runs that service before waiting for the screen to finish.
 * Results are read back from the store by collection and record id, and the user-id constants are
 * compared against the ids the app writes.
 */
package au.com.dortelio.eu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import app.diary.staff.DiaryFragment;
import app.network.DataService;
import app.session.Prefs;
import app.session.SessionPrefs;
import au.com.dortelio.ui.messageboard.add.AddMessageActivity;
import au.com.dortelio.ui.messageboard.list.MessageListActivity;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;
import au.com.dortelio.ui.reflections.staffreflections.StaffReflectionsActivity;
import au.com.dortelio.ui.staffcommunications.diary.DalveLixActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddDalveLixActivity;
import au.com.dortelio.ui.staffmeetings.add.AddStaffMeetingActivity;
import au.com.dortelio.ui.staffmeetings.details.StaffMeetingDetailsActivity;
import au.com.dortelio.ui.staffmeetings.list.StaffMeetingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The staff message board, the communication diary,
 * staff meetings and reflections.
 */
public class StaffBoardTest extends CentreTest {

    /**
     * Ids of seeded staff users. Assertions compare them with the userid and staffid fields the
     * app writes, so they must match the seed data.
     */
    private static final String GRACE = "64a1f0c2e4b0a1c2d3e4f301";
    private static final String LIAM = "64a1f0c2e4b0a1c2d3e4f302";
    private static final String JACK = "64a1f0c2e4b0a1c2d3e4f303";

    /**
     * Signs Liam in, with the diary feature on as the centre's "dalvelix" feature turns it on.
     */
    private static void signInStaff() throws InterruptedException {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // Set after signIn, so nothing the sign-in stores can replace the flag before the screens
        // read it.
        Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", true);
    }

    private static MessageListActivity openBoard() throws InterruptedException {
        // An empty program detail and a false push flag open the board as a normal navigation, not
        // as a reply to a notification.
        MessageListActivity board = start(MessageListActivity.class, new Intent()
                .putExtra("intent_program_detail", "").putExtra("intent_open_from_push", false));
        // Callers index rows at once, so the first page must already be in the adapter.
        awaitUntil(() -> board.getAdapter().getItemCount() > 0);
        return board;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates no view holders until it is measured and laid out. Without this
        // step findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        // The 20000-pixel height leaves room for every row of these short lists. A position below
        // the laid-out area would still give null here and throw on itemView.
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View messageRow(MessageListActivity board, int position) {
        return row(board.findViewById(ViewIds.message_list_recycler_view), position);
    }

    private static int unreadCount() {
        // Asks the API directly, with the session's centre, user and token, and blocks on the
        // first emission. The count therefore reflects the server, not a badge on screen.
        return new DataService().rxDataApi.getUnreadMessageBoard(SessionPrefs.getCentreId(), SessionPrefs.getUserId(),
                SessionPrefs.getUserToken()).blockingFirst().getUnreadMessage();
    }

    @Test
    public void theBoardShowsPinnedFirstSearchesAndReadingLowersTheUnreadCount() throws Exception {
        signInStaff();
        MessageListActivity board = openBoard();

        // The seed holds three messages. The pinned one, id …701, must sort first, and one message
        // starts unread.
        assertEquals(3, board.getAdapter().getItemCount());
        assertEquals("64a1f0c2e4b0a1c2d3e4f701", board.getMessages().get(0).getId());
        assertEquals(View.VISIBLE, board.findViewById(ViewIds.message_list_btn_mark_all_read).getVisibility());
        assertEquals(1, unreadCount());

        // Tapping read on the pinned row marks it read on the server. The wait on its new marker
        // hiding makes sure that call has completed before the count is queried again.
        messageRow(board, 0).findViewById(ViewIds.view_message_tv_read).performClick();
        awaitUntil(() -> messageRow(board, 0).findViewById(ViewIds.view_message_imv_new).getVisibility() == View.GONE);
        assertEquals(0, unreadCount());

        EditText search = board.findViewById(ViewIds.search_view_edt_search);
        search.setText("sandpit");
        // The query is submitted through the editor action, as a keyboard Done press would. Only
        // the one message that matches "sandpit" stays in the list.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitUntil(() -> board.getAdapter().getItemCount() == 1);
        assertEquals("64a1f0c2e4b0a1c2d3e4f702", board.getMessages().get(0).getId());
    }

    @Test
    public void staffLikeAndCommentOnAMessageAndDeleteTheirOwn() throws Exception {
        signInStaff();
        MessageListActivity board = openBoard();
        // The row view is captured once, so the like count and the comment count are both read
        // from the same bound row.
        View pinned = messageRow(board, 0);

        pinned.findViewById(ViewIds.view_message_tv_likes).performClick();
        // The seeded message has one like, so a single tap must show 2. Waiting on the text also
        // waits for the server reply.
        awaitUntil(() -> "2".equals(((TextView) pinned.findViewById(ViewIds.view_message_tv_likes)).getText().toString()));
        ((EditText) pinned.findViewById(ViewIds.add_comment_edt_message)).setText("I'll bring the notes");
        pinned.findViewById(ViewIds.add_comment_btn_send).performClick();
        // One comment is seeded, so the count becomes 2 and the new comment sits at index 1 of
        // messagecomments.
        awaitUntil(() -> "2".equals(((TextView) pinned.findViewById(ViewIds.view_message_tv_comment)).getText().toString()));
        JsonObject message = server.getStore().get("staffmessages", "64a1f0c2e4b0a1c2d3e4f701");
        assertEquals(2, message.get("likes").getAsInt());
        assertEquals("I'll bring the notes", message.getAsJsonArray("messagecomments").get(1).getAsJsonObject().get("comment").getAsString());

        // Row 1 holds message …703, written by the signed-in staff user, so the delete option
        // applies to it.
        messageRow(board, 1).findViewById(ViewIds.view_message_imv_options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Robolectric draws no popup to tap, so the menu's own listener is called with the delete
        // item.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.view_message_option_delete));
        // Deletion goes through a confirmation dialog. Only its positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Checking both the store and the toast shows that the server removed the record and that
        // the screen handled the reply.
        awaitUntil(() -> server.getStore().get("staffmessages", "64a1f0c2e4b0a1c2d3e4f703") == null);
        awaitUntil(() -> board.getString(R.string.message_deleted).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMessageIsPostedOnlyWithText() throws Exception {
        signInStaff();
        AddMessageActivity add = start(AddMessageActivity.class, new Intent());
        // The first send has empty text, so no upload service may be started.
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        ((EditText) add.findViewById(R.id.add_message_edt_text)).setText("New rosters are up");
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        // Robolectric does not run started services by itself. Without this call the post never
        // reaches the server and the activity never finishes.
        runStartedServices();
        awaitUntil(add::isFinishing);

        JsonObject posted = record("staffmessages", "post", "New rosters are up");
        // The author fields come from the session, not from anything typed on the screen.
        assertEquals(LIAM, posted.get("userid").getAsString());
        assertEquals("Liam Carter", posted.get("username").getAsString());
    }

    @Test
    public void theDiaryShowsEventsAndTasksAndATaskIsCompleted() throws Exception {
        signInStaff();
        DalveLixActivity diary = start(DalveLixActivity.class, new Intent());
        DiaryFragment events = (DiaryFragment) diary.pagerAdapter.fragments.get(0);
        DiaryFragment tasks = (DiaryFragment) diary.pagerAdapter.fragments.get(1);
        RecyclerView taskList = tasks.requireView().findViewById(ViewIds.staff_diary_rv);
        // A reply that lands before the pager has made its pages reaches none of them; the pages'
        // pull to refresh loads again, as here.
        diary.loadDiaries();
        awaitUntil(() -> taskList.getAdapter() != null && taskList.getAdapter().getItemCount() == 2);
        // Gives the events page, which received the same reply, time to bind before it is
        // inspected.
        settle();
        RecyclerView eventList = events.requireView().findViewById(ViewIds.staff_diary_rv);
        assertEquals(1, eventList.getAdapter().getItemCount());
        // The tasks tab badge counts open tasks. Two tasks are loaded and one is already complete,
        // so it reads "1".
        TextView badge = ((TabLayout) diary.findViewById(ViewIds.dalveLixTabLayout)).getTabAt(1).getCustomView()
                .findViewById(R.id.diary_tab_tv_badge);
        assertEquals("1", badge.getText().toString());

        // Row 1 is the open task, id …711. Tapping it shows the completion dialog.
        row(taskList, 1).performClick();
        AlertDialog complete = ShadowAlertDialog.getLatestAlertDialog();
        // Submit stays disabled until the completion checkbox is ticked.
        assertFalse(complete.findViewById(ViewIds.dialog_diary_complete_btn_submit).isEnabled());
        complete.findViewById(ViewIds.dialog_diary_complete_cb).performClick();
        ((EditText) complete.findViewById(ViewIds.dialog_diary_complete_edt_comment)).setText("Done");
        complete.findViewById(ViewIds.dialog_diary_complete_btn_submit).performClick();
        // Once the only open task is complete the badge hides, which also shows the server reply
        // was handled.
        awaitUntil(() -> badge.getVisibility() == View.GONE);

        JsonObject task = server.getStore().get("staffdiary", "64a1f0c2e4b0a1c2d3e4f711");
        assertTrue(task.get("taskcompleted").getAsBoolean());
        assertEquals("Done", task.get("comment").getAsString());
    }

    @Test
    public void aDiaryTaskIsAddedForTheChosenStaff() throws Exception {
        signInStaff();
        AddDalveLixActivity add = start(AddDalveLixActivity.class, new Intent());
        // The staff list loads asynchronously. Picking a name before all three arrive would choose
        // from a shorter list.
        awaitUntil(() -> add.staff.size() == 3);
        ((EditText) add.findViewById(R.id.add_dalvelix_edt_title)).setText("Check the nappy stock");
        ((EditText) add.findViewById(R.id.add_dalvelix_edt_start)).setText("2026-12-21 09:00");
        ((EditText) add.findViewById(R.id.add_dalvelix_edt_end)).setText("2026-12-21 09:30");
        add.findViewById(R.id.add_dalvelix_tv_staff).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        ListView names = choice.getListView();
        // Clicking list position 2 selects the third staff member, whose id is JACK, as the
        // assertion on staffid shows.
        names.performItemClick(names.getAdapter().getView(2, null, names), 2, 2);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        runStartedServices();
        awaitUntil(add::isFinishing);

        JsonObject task = record("staffdiary", "title", "Check the nappy stock");
        assertEquals("Task", task.get("type").getAsString());
        assertEquals(JACK, task.getAsJsonArray("staffid").get(0).getAsString());
        // Dates are stored in extended JSON form, an object with a $date member, not as the typed
        // text.
        assertTrue(task.getAsJsonObject("startdatetime").has("$date"));
    }

    @Test
    public void theMeetingListOpensAMeetingsDetails() throws Exception {
        signInStaff();
        StaffMeetingActivity meetings = start(StaffMeetingActivity.class, new Intent());
        RecyclerView list = meetings.findViewById(R.id.staff_meeting_recycler_view);
        // Two meetings are seeded. The adapter is null until the list reply arrives, so both
        // checks are needed.
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        row(list, 1).performClick();
        // In Robolectric the tap only records the intent. The test starts the details screen
        // itself with that intent, so it gets the extras the list supplied.
        Intent details = Shadows.shadowOf(meetings).getNextStartedActivity();
        assertEquals(StaffMeetingDetailsActivity.class.getName(), details.getComponent().getClassName());
        StaffMeetingDetailsActivity shown = start(StaffMeetingDetailsActivity.class, details);
        assertEquals("Playground safety review", ((TextView) shown.findViewById(R.id.meeting_detail_tv_title)).getText().toString());
        // The apology count of the second meeting is seeded as one.
        assertEquals("1", ((TextView) shown.findViewById(R.id.meeting_detail_tv_apology)).getText().toString());
    }

    /** Opens the first meeting of the list, as a tap on its row does. */
    private static StaffMeetingDetailsActivity openFirstMeeting() throws InterruptedException {
        StaffMeetingActivity meetings = start(StaffMeetingActivity.class, new Intent());
        RecyclerView list = meetings.findViewById(R.id.staff_meeting_recycler_view);
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 is meeting …721, called by GRACE. The attendance and agenda tests rely on that.
        row(list, 0).performClick();
        return start(StaffMeetingDetailsActivity.class, Shadows.shadowOf(meetings).getNextStartedActivity());
    }

    @Test
    public void staffConfirmTheirAttendanceAtAMeeting() throws Exception {
        signInStaff();
        StaffMeetingDetailsActivity details = openFirstMeeting();

        // Choosing apologies and submitting adds the signed-in user to apologies. The seeded
        // attending entry must stay as it is.
        details.findViewById(R.id.meeting_detail_rb_apologies).performClick();
        details.findViewById(R.id.meeting_detail_btn_submit).performClick();
        awaitUntil(() -> details.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject meeting = server.getStore().get("staffmeetings", "64a1f0c2e4b0a1c2d3e4f721");
        assertEquals(LIAM, meeting.getAsJsonArray("apologies").get(0).getAsJsonObject().get("staffid").getAsString());
        assertEquals(1, meeting.getAsJsonArray("attending").size());
    }

    @Test
    public void aMeetingIsCreatedWithItsDateAndAgenda() throws Exception {
        signInStaff();
        AddStaffMeetingActivity add = start(AddStaffMeetingActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.staff_meeting_add_tv_title)).setText("Menu planning");
        ((EditText) add.findViewById(R.id.staff_meeting_add_tv_date)).setText("2026-12-22");
        ((EditText) add.findViewById(R.id.staff_meeting_add_tv_time)).setText("14:00");
        ((EditText) add.findViewById(R.id.staff_meeting_add_tv_agenda)).setText("Summer menu");
        ((EditText) add.findViewById(R.id.staff_meeting_add_tv_note)).setText("Bring recipes");
        // No service runs before the toolbar send, so everything typed is read at that moment.
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        runStartedServices();
        awaitUntil(add::isFinishing);

        JsonObject meeting = record("staffmeetings", "title", "Menu planning");
        // The meeting date is stored as the plain typed string, not as a $date object.
        assertEquals("2026-12-22", meeting.get("meetingdate").getAsString());
        assertEquals("Summer menu", meeting.get("agenda").getAsString());
        // The creator's id comes from the session user.
        assertEquals(LIAM, meeting.get("staffid").getAsString());
    }

    @Test
    public void theReflectionsListOpensAReflectionWithItsFeedback() throws Exception {
        signInStaff();
        StaffReflectionsActivity reflections = start(StaffReflectionsActivity.class, new Intent());
        RecyclerView list = reflections.findViewById(ViewIds.staff_reflections_recycler_view);
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // The reflection opens inside the same activity, so its detail views are looked up on the
        // list activity.
        row(list, 0).performClick();
        settle();
        assertEquals("Settling new children", ((TextView) reflections.findViewById(ViewIds.reflection_detail_tv_title)).getText().toString());
        assertEquals("Great observation", ((TextView) reflections.findViewById(ViewIds.reflection_detail_tv_feedback)).getText().toString());
    }

    @Test
    public void aReflectionIsWrittenWithItsType() throws Exception {
        signInStaff();
        // Built through a controller instead of start, so the test can give the window focus. The
        // screen's members load only then becomes visible through getMembers.
        ActivityController<ReflectionActivity> controller = Robolectric.buildActivity(ReflectionActivity.class, new Intent()).setup();
        controller.windowFocusChanged(true);
        ReflectionActivity write = controller.get();
        awaitUntil(() -> write.getMembers() != null);
        ((EditText) write.findViewById(R.id.reflectionEdtTitle)).setText("Group time");
        ((EditText) write.findViewById(R.id.reflectionEdtReflection)).setText("Shorter group times kept focus");
        write.findViewById(ViewIds.toolbar_btn_right).performClick();
        runStartedServices();
        awaitUntil(write::isFinishing);

        JsonObject reflection = record("staffreflections", "title", "Group time");
        assertEquals("Shorter group times kept focus", reflection.get("reflection").getAsString());
        assertEquals("Liam Carter", reflection.get("staff").getAsString());
        // Nothing selects a type on screen, so the saved type is the default, Individual, and the
        // reflection is not saved as a draft.
        assertEquals("Individual", reflection.get("reflectiontype").getAsString());
        assertFalse(reflection.get("draft").getAsBoolean());
    }

    @Test
    public void staffWhoDidNotCallAMeetingOnlyAddTheirAgenda() throws Exception {
        signInStaff();
        // The first meeting was called by GRACE, so for the signed-in staff user the edit screen
        // opens with its title locked.
        StaffMeetingDetailsActivity details = openFirstMeeting();
        details.findViewById(ViewIds.toolbar_btn_right).performClick();
        AddStaffMeetingActivity edit = start(AddStaffMeetingActivity.class, Shadows.shadowOf(details).getNextStartedActivity());
        assertFalse(edit.findViewById(R.id.staff_meeting_add_tv_title).isEnabled());

        ((EditText) edit.findViewById(R.id.staff_meeting_add_tv_staff_agenda)).setText("Possums room ratios");
        edit.findViewById(ViewIds.toolbar_btn_right).performClick();
        runStartedServices();
        awaitUntil(edit::isFinishing);

        JsonObject meeting = server.getStore().get("staffmeetings", "64a1f0c2e4b0a1c2d3e4f721");
        JsonObject agenda = meeting.getAsJsonArray("staffagendas").get(0).getAsJsonObject();
        assertEquals("Possums room ratios", agenda.get("agenda").getAsString());
        assertEquals(LIAM, agenda.get("staffid").getAsString());
        assertEquals("Term planning", meeting.get("title").getAsString());
        assertEquals(GRACE, meeting.get("staffid").getAsString());
    }

    @Test
    public void aPostWithAStaleTokenIsRefusedAndNothingLands() throws Exception {
        signInStaff();
        // Overwrites the stored session token, so the server refuses the next request.
        Prefs.INSTANCE.putString("pref_user_tkn", "stale");
        AddMessageActivity add = start(AddMessageActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.add_message_edt_text)).setText("Should not land");
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        runStartedServices();
        // The refusal is reported by the update_fails toast. The upload path is the same as a
        // successful post.
        awaitUntil(() -> add.getString(R.string.update_fails).equals(ShadowToast.getTextOfLatestToast()));

        // The screen stays open and no record with the text exists, so a refused post leaves
        // nothing behind.
        assertFalse(add.isFinishing());
        assertNull(record("staffmessages", "post", "Should not land"));
    }

    @Test
    public void anAdminPinsAMessageAndEditsTheirOwn() throws Exception {
        // Signs in the admin user, whose id is GRACE, with the diary flag set as the staff helper
        // sets it.
        signIn("grace.mitchell@example.com", "Mitchell#2024");
        Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", true);
        MessageListActivity board = openBoard();

        // Row 1 is message …703. Pinning it must move it to position 0 on the board and set pinned
        // in the store.
        messageRow(board, 1).findViewById(ViewIds.view_message_imv_options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.view_message_option_pin));
        awaitUntil(() -> "64a1f0c2e4b0a1c2d3e4f703".equals(board.getMessages().get(0).getId()));
        assertTrue(server.getStore().get("staffmessages", "64a1f0c2e4b0a1c2d3e4f703").get("pinned").getAsBoolean());

        // After the pin, row 1 holds message …701, which the admin wrote, so the edit option
        // applies to it.
        messageRow(board, 1).findViewById(ViewIds.view_message_imv_options).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.view_message_option_edit));
        // The edit screen is started from the intent the menu recorded, so it opens on message
        // …701 rather than as a new post.
        AddMessageActivity edit = start(AddMessageActivity.class, Shadows.shadowOf(board).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.add_message_edt_text)).setText("Staff meeting moved to Friday 3pm");
        edit.findViewById(ViewIds.toolbar_btn_right).performClick();
        runStartedServices();
        awaitUntil(edit::isFinishing);
        assertEquals("Staff meeting moved to Friday 3pm",
                server.getStore().get("staffmessages", "64a1f0c2e4b0a1c2d3e4f701").get("post").getAsString());
    }

    @Test
    public void theAuthorEditsAReflectionAndTheManagersFeedbackStays() throws Exception {
        signInStaff();
        StaffReflectionsActivity reflections = start(StaffReflectionsActivity.class, new Intent());
        RecyclerView list = reflections.findViewById(ViewIds.staff_reflections_recycler_view);
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        settle();
        // The detail fragment is the last one added, so its toolbar button starts the edit screen.
        List<Fragment> shown = reflections.getSupportFragmentManager().getFragments();
        shown.get(shown.size() - 1).requireView().findViewById(ViewIds.toolbar_btn_right).performClick();
        Intent editing = Shadows.shadowOf(reflections).getNextStartedActivity();

        // Built by hand, as when writing a reflection, so window focus triggers the members load.
        ActivityController<ReflectionActivity> controller = Robolectric.buildActivity(ReflectionActivity.class, editing).setup();
        controller.windowFocusChanged(true);
        ReflectionActivity edit = controller.get();
        awaitUntil(() -> edit.getMembers() != null);
        ((EditText) edit.findViewById(R.id.reflectionEdtReflection)).setText("A quiet corner and a photo book helped");
        edit.findViewById(ViewIds.toolbar_btn_right).performClick();
        runStartedServices();
        awaitUntil(edit::isFinishing);

        JsonObject reflection = server.getStore().get("staffreflections", "64a1f0c2e4b0a1c2d3e4f731");
        assertEquals("A quiet corner and a photo book helped", reflection.get("reflection").getAsString());
        // Only the reflection text was edited, so the manager's feedback must come back unchanged.
        assertEquals("Great observation", reflection.get("managersfeedback").getAsString());
        // The add date must stay on the seeded day, given as epoch milliseconds at UTC midnight of
        // the day seedDay returns. An edit that reset it would fail here.
        assertEquals(java.time.LocalDate.parse(server.getStore().seedDay("2025-12-12")).atStartOfDay(java.time.ZoneOffset.UTC)
                .toInstant().toEpochMilli(), reflection.getAsJsonObject("dateadded").get("$date").getAsLong());
    }
}
