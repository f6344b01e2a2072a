/*
 * Robolectric tests drive the app's main shell against the test server's store and check what each
 * screen shows and which activity it starts next. Each test signs in through the inherited
 * helpers, starts MainActivity, ReportListingActivity or AuthActivity, and inspects views,
 * fragments and the next started intent. Many tests first edit store records to change the
 * server's answers, then use awaitUntil because loads finish off the main flow. session writes
 * CentreConfig, and the time-sheets test later overrides Prefs values directly, so the order of
 * edits, session and screen start matters.
 */
package au.com.dortelio.eu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.core.ViewIds;
import app.home.feed.HomeFragment;
import app.session.CentreConfig;
import app.session.Prefs;
import app.setting.SettingFragment;
import app.staff.listing.ReportListingFragment;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ConfigEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.casualbooking.CasualBookingActivity;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.handover.HandOverActivity;
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity;
import au.com.dortelio.ui.library.listing.LibraryActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.menu.MenuFragment;
import au.com.dortelio.ui.messageboard.list.MessageListActivity;
import au.com.dortelio.ui.notattending.NotAttendingActivity;
import au.com.dortelio.ui.nottagged.NotTaggedActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity;
import au.com.dortelio.ui.upload.UploadActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen, the "+" popup, the parent's and the staff side menu,
 * the staff task list.
 */
public class ShellTest extends CentreTest {

    /**
     * Only the time-sheets test signs in with this account, passing its password inline; unlike
     * the staff account, its task list includes the time-sheets row.
     */
    private static final String ADMIN_EMAIL = "grace.mitchell@example.com";

    /**
     * Signs in and keeps the centre's flags as the splash screen does.
     */
    private void session(String email, String password) throws InterruptedException {
        signIn(email, password);
        // Takes the first record in the "centres" collection, maps it with Gson into ConfigEntity
        // and saves it. Flags read from the saved config therefore only reflect centre edits made
        // before this call, which is why several tests edit the centre record first.
        CentreConfig.saveCentreConfig(new Gson().fromJson(server.getStore().list("centres").get(0), ConfigEntity.class));
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the following intent or null; tests call it once per action. Where a test must
        // wait without consuming, it uses peekNextStartedActivity instead.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static String opened(Activity activity) {
        Intent next = next(activity);
        // Returns the started class name, or null when nothing was started;
        // assertNull(opened(main)) relies on that null to prove a click started no screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(View root, int id) {
        // Casts the found view to TextView, so an id naming another view type throws
        // ClassCastException, and a missing id throws NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<BaseEntity> menuRows(MenuFragment menu) {
        List<BaseEntity> rows = new ArrayList<>();
        // Flattens the menu by collecting each group's child rows; the group entries themselves
        // are left out, so a test that looks for a group walks the adapter's parents directly.
        for (Object group : menu.getAdapter().parents) {
            rows.addAll(((BaseEntity) group).getChildList());
        }
        return rows;
    }

    @Test
    public void parentMainScreenShowsTheTimelineAndTheUnreadBadge() throws Exception {
        session(PARENT_EMAIL, PARENT_PASSWORD);
        MainActivity main = start(MainActivity.class, new Intent());
        TextView badge = main.findViewById(R.id.main_bottom_tv_unread_notification);
        // The unread count arrives after the screen starts, so the badge is only read once it
        // turns visible.
        awaitUntil(() -> badge.getVisibility() == View.VISIBLE);

        assertEquals("2", badge.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof HomeFragment);
        // Each of the five bottom-bar buttons must have a drawable set.
        for (int tab : new int[]{R.id.main_bottom_btn_home, R.id.main_bottom_btn_calendar, R.id.main_bottom_btn_center,
                R.id.main_bottom_btn_clock, R.id.main_bottom_btn_setting}) {
            assertNotNull(((ImageView) main.findViewById(tab)).getDrawable());
        }
        // the installed version is the centre's, and the centre has bought ads off
        assertFalse(updatePrompted(main));
        assertEquals(View.GONE, main.findViewById(ViewIds.adView).getVisibility());
    }

    private static boolean updatePrompted(MainActivity main) {
        // getLatestAlertDialog is read twice: once to test for null and once to wrap it in its
        // shadow.
        ShadowAlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // False when no alert has been shown, or when the latest alert carries any other message.
        return dialog != null && main.getString(R.string.msg_update_prompt).equals(dialog.getMessage().toString());
    }

    @Test
    public void aNewerAppVersionPromptsAndACentreWithAdsShowsTheBanner() throws Exception {
        // The centre record is edited before session so the saved config carries the higher app
        // version and the changed feature list.
        JsonObject centre = record("centres", "alias", "wattlegrove");
        centre.addProperty("androidver", "2");
        JsonObject adsOff = new JsonObject();
        adsOff.addProperty("sku", "adsoff");
        // JsonArray.remove matches by JsonObject equality, so the feature entry must be exactly an
        // object with sku "adsoff"; assertTrue fails the test if no such entry was there to
        // remove.
        assertTrue(centre.getAsJsonArray("features").remove(adsOff));
        session(PARENT_EMAIL, PARENT_PASSWORD);
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(updatePrompted(main));
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.adView).getVisibility());
    }

    @Test
    public void theScreenExtraPicksTheTabAndTheTabsSwitchIt() throws Exception {
        session(PARENT_EMAIL, PARENT_PASSWORD);
        // Extra value 1 selects the settings tab instead of the default home feed.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent_main_screen", 1));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof SettingFragment);

        main.findViewById(R.id.main_bottom_btn_home).performClick();
        // The fragment swap after the click is not checked at once but waited for.
        awaitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof HomeFragment);
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void onATabletStaffSignInToTheMainScreenWithTasksAndAFixedMenu() throws Exception {
        AuthActivity auth = start(AuthActivity.class, new Intent());
        type(auth.findViewById(ViewIds.login_edt_username), STAFF_EMAIL);
        type(auth.findViewById(ViewIds.login_edt_password), STAFF_PASSWORD);
        auth.findViewById(ViewIds.login_btn_go).performClick();
        // peek does not consume the intent, so next can then take it and reuse it to start
        // MainActivity as the app would.
        awaitUntil(() -> Shadows.shadowOf(auth).peekNextStartedActivity() != null);
        Intent intent = next(auth);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = start(MainActivity.class, intent);
        // A staff sign-in lands on the task list rather than the home feed.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof ReportListingFragment);
        MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fm_menu);
        // The menu's child count loads after start; the wait ends once it reads "4".
        awaitUntil(() -> text(menu.requireView(), ViewIds.menu_stats_tv_child).equals("4"));
    }

    @Test
    public void parentPopupOffersTheFamilyFormsAndEachOpensItsScreen() throws Exception {
        session(PARENT_EMAIL, PARENT_PASSWORD);
        MainActivity main = start(MainActivity.class, new Intent());
        // The popup's icons carry their drawable ids as view tags, and icons[i] pairs with
        // screens[i].
        int[] icons = {R.drawable.ic_popup_text, R.drawable.ic_popup_missing, R.drawable.ic_popup_booking, R.drawable.ic_popup_handover};
        Class<?>[] screens = {UploadActivity.class, NotAttendingActivity.class, CasualBookingActivity.class, HandOverActivity.class};
        ViewGroup popup = main.findViewById(R.id.main_rl_popup);
        for (int i = 0; i < icons.length; i++) {
            // The popup is reopened on every pass because choosing an icon hides it, as the GONE
            // check below shows.
            main.findViewById(R.id.main_bottom_btn_center).performClick();
            // The not-tagged entry is offered to staff only, so it must be absent for a parent.
            assertNull(popup.findViewWithTag(R.drawable.ic_popup_not_tag));
            popup.findViewWithTag(icons[i]).performClick();
            assertEquals(screens[i].getName(), opened(main));
            assertEquals(View.GONE, popup.getVisibility());
        }
    }

    @Test
    public void aStaffPostWaitsForTheCentresMediaLimit() throws Exception {
        session(STAFF_EMAIL, STAFF_PASSWORD);
        MainActivity main = start(MainActivity.class, new Intent());
        ViewGroup popup = main.findViewById(R.id.main_rl_popup);
        main.findViewById(R.id.main_bottom_btn_center).performClick();
        // Staff get no not-attending entry, but do get the not-tagged one.
        assertNull(popup.findViewWithTag(R.drawable.ic_popup_missing));
        popup.findViewWithTag(R.drawable.ic_popup_not_tag).performClick();
        assertEquals(NotTaggedActivity.class.getName(), opened(main));

        main.findViewById(R.id.main_bottom_btn_center).performClick();
        popup.findViewWithTag(R.drawable.ic_popup_text).performClick();
        // The upload screen does not open at once, so the test waits for the intent.
        awaitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(UploadActivity.class.getName(), opened(main));

        // a centre on the free package that has used its media allowance
        record("centres", "alias", "wattlegrove").addProperty("apppackage", "Free");
        // With a limit of 1, the single post added below puts the centre at its limit.
        record("medialimits", "apppackage", "Free").addProperty("limit", 1);
        JsonObject post = new JsonObject();
        // The post is tied to the centre through the "$oid" string inside the centre record's
        // "_id" object.
        post.addProperty("centreid", record("centres", "alias", "wattlegrove").get("_id").getAsJsonObject().get("$oid").getAsString());
        server.getStore().add("posts", post);
        main.findViewById(R.id.main_bottom_btn_center).performClick();
        popup.findViewWithTag(R.drawable.ic_popup_text).performClick();
        awaitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.post_over_limit)
                .equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The over-limit alert must block the upload screen, so nothing is started.
        assertNull(opened(main));
    }

    @Test
    public void parentSideMenuListsTheFamilyAndOpensItsRows() throws Exception {
        session(PARENT_EMAIL, PARENT_PASSWORD);
        MainActivity main = start(MainActivity.class, new Intent());
        MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fm_menu);
        awaitUntil(() -> menu.getAdapter() != null);

        List<String> titles = new ArrayList<>();
        for (BaseEntity row : menuRows(menu)) {
            // Only user and diary rows carry the names and titles compared; other row types are
            // skipped.
            if (row instanceof UserEntity || row instanceof au.com.dortelio.entity.DiaryEntity) {
                titles.add(row instanceof UserEntity ? ((UserEntity) row).getName() : ((au.com.dortelio.entity.DiaryEntity) row).getTitle());
            }
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("Ruby Harper", "Leo Harper", "December newsletter", "November newsletter")));
        // A child outside this parent's family must not be listed.
        assertFalse(titles.contains("Isla Bennett"));
        // the centre hides its roster from parents
        assertFalse(titles.contains(main.getString(R.string.view_centre_roster)));
        // The menu load stores the family's child ids in Prefs as one comma-separated string, in
        // the order checked here.
        assertEquals("64a1f0c2e4b0a1c2d3e4f401,64a1f0c2e4b0a1c2d3e4f402", Prefs.INSTANCE.getString("pref_child_ids", ""));

        String invite = null;
        for (BaseEntity row : menuRows(menu)) {
            // Menu rows are matched by an id equal to a string resource, and each is acted on with
            // a plain View at position 0.
            if (main.getString(R.string.library).equals(row.getId())) {
                menu.onRowAction(row, new View(main), 0);
                assertEquals(LibraryActivity.class.getName(), opened(main));
            } else if (main.getString(R.string.statement_invoices).equals(row.getId())) {
                menu.onRowAction(row, new View(main), 0);
                Intent web = next(main);
                assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
                // Statements open in the web view with the print extra set true.
                assertTrue(web.getBooleanExtra("intent_web_print", false));
            } else if (main.getString(R.string.invite_family_members).equals(row.getId())) {
                menu.onRowAction(row, new View(main), 0);
                // The result is kept and checked after the loop, so the test fails if the invite
                // row is absent; the library and statement rows are only checked when present.
                invite = opened(main);
            }
        }
        assertEquals(InviteMembersActivity.class.getName(), invite);
    }

    @Test
    public void aParentsMenuStillLoadsWhenTheLoyaltyPointsCannotBeHad() throws Exception {
        // Turning the loyalty program on makes the menu ask for the parent's points.
        record("centres", "alias", "wattlegrove").addProperty("loyaltyprogram", true);
        // points the stand-in can't add up, so its answer to the points request fails
        record("loyaltypoints", "userid", "64a1f0c2e4b0a1c2d3e4f201").addProperty("points", "many");
        session(PARENT_EMAIL, PARENT_PASSWORD);
        MainActivity main = start(MainActivity.class, new Intent());
        MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fm_menu);
        awaitUntil(() -> menu.getAdapter() != null);

        List<Object> loyalty = new ArrayList<>();
        for (Object group : menu.getAdapter().parents) {
            if (group instanceof au.com.dortelio.entity.DiaryEntity
                    && main.getString(R.string.loyalty_points).equals(((au.com.dortelio.entity.DiaryEntity) group).getTitle())) {
                loyalty.add(group);
                // The loyalty group is still added, but with no child rows.
                assertTrue(((BaseEntity) group).getChildList().isEmpty());
            }
        }
        // Exactly one loyalty group, and the family rows still load alongside it.
        assertEquals(1, loyalty.size());
        assertTrue(menuRows(menu).stream().anyMatch(row -> row instanceof UserEntity && "Ruby Harper".equals(((UserEntity) row).getName())));
    }

    @Test
    public void staffSideMenuShowsTheCentresRatiosAndFindsChildren() throws Exception {
        session(STAFF_EMAIL, STAFF_PASSWORD);
        MainActivity main = start(MainActivity.class, new Intent());
        MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fm_menu);
        View root = menu.requireView();
        // The ratio figures fill in after start; the child count reading "4" marks the load as
        // done.
        awaitUntil(() -> text(root, ViewIds.menu_stats_tv_child).equals("4"));
        // Liam is signed in to Possums; Possums, Koalas and Kookaburras need 1 educator each
        assertEquals("1", text(root, ViewIds.menu_stats_tv_staff));
        assertEquals("3", text(root, ViewIds.menu_stats_tv_staff_req));

        // The search view's callback is invoked directly rather than by typing and submitting
        // through the view.
        var search = ((au.com.dortelio.ui.view.searchview.SearchView) root.findViewById(ViewIds.menu_search_view)).callback;
        search.onQuerySubmitted("harper");
        RecyclerView list = root.findViewById(ViewIds.menu_recycler_view);
        // A submitted query swaps the menu list's adapter for a user list, which the test waits
        // for.
        awaitUntil(() -> list.getAdapter() instanceof app.diary.load.UserListAdapter);
        assertEquals(2, list.getAdapter().getItemCount());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The loading dialog must be dismissed once results arrive, or be absent altogether.
        assertFalse(progress != null && progress.isShowing());
    }

    @Test
    public void aRefusedTokenSendsTheParentBackToSignIn() throws Exception {
        session(PARENT_EMAIL, PARENT_PASSWORD);
        // The stored token is changed after sign-in, so the session's token no longer matches the
        // user record and the server refuses it.
        record("users", "email", PARENT_EMAIL).addProperty("token", "another-device");
        MainActivity main = start(MainActivity.class, new Intent());
        awaitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AuthActivity.class.getName(), opened(main));
    }

    private static SettingEntity row(ReportListingFragment tasks, int name) {
        // Scans the task list's adapter items, comparing each row's name with the string resource;
        // returns null when no row matches, which lets tests assert a row is hidden.
        for (Object row : ((app.staff.listing.SettingsAdapter) ((RecyclerView) tasks.requireView()
                .findViewById(R.id.report_listing_recycler_view)).getAdapter()).getItems()) {
            if (((SettingEntity) row).getName().equals(tasks.getString(name))) {
                return (SettingEntity) row;
            }
        }
        return null;
    }

    private ReportListingFragment taskList(String email, String password) throws Exception {
        session(email, password);
        // The login-selection extra starts the task list as it is shown straight after sign-in.
        ActivityController<ReportListingActivity> screen = Robolectric.buildActivity(ReportListingActivity.class,
                new Intent().putExtra("intent_select_task_from_login", true)).setup();
        // the list is added once the centre's config has answered
        awaitUntil(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.activity_container) != null);
        ReportListingFragment tasks = (ReportListingFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.activity_container);
        // Waiting for the message-board row ensures the rows have been filled before pause and
        // resume.
        awaitUntil(() -> row(tasks, R.string.staff_message_board) != null);
        // the unread count lands on a list already shown, as when the staff member comes back to it
        screen.pause().resume();
        return tasks;
    }

    @Test
    public void staffTaskListShowsStatusAndUnreadAndOpensEachTask() throws Exception {
        ReportListingFragment tasks = taskList(STAFF_EMAIL, STAFF_PASSWORD);
        Activity activity = tasks.requireActivity();
        assertNotNull(((ImageView) activity.findViewById(R.id.report_listing_imv_more)).getDrawable());
        // The message-board row's unread count must become 1 after the resume.
        awaitUntil(() -> row(tasks, R.string.staff_message_board).getUnreadMessage() == 1);
        assertEquals("Currently in Possums", text(tasks.requireView(), R.id.report_listing_tv_room));
        // This staff member is not an admin, so the time-sheets row is hidden.
        assertNull(row(tasks, R.string.staff_time_sheets));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress != null && progress.isShowing());

        tasks.onRowAction(row(tasks, R.string.staff_message_board), new View(activity), 0);
        Intent messages = next(activity);
        assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
        // The message list opens with an empty program detail extra, and the roster with an empty
        // event detail extra.
        assertEquals("", messages.getStringExtra("intent_program_detail"));
        tasks.onRowAction(row(tasks, R.string.view_centre_roster), new View(activity), 0);
        assertEquals("", next(activity).getStringExtra("intent_event_details"));
        View reportIcon = new View(activity);
        // Giving the clicked view the row's second icon id picks the icon's action, which opens
        // the sleep-check details rather than the row's default.
        reportIcon.setId(R.id.item_listing_imv_2);
        tasks.onRowAction(row(tasks, R.string.sleep_check), reportIcon, 0);
        assertEquals(CalvoTorDetailsActivity.class.getName(), opened(activity));
        tasks.onRowAction(row(tasks, R.string.daily_info), new View(activity), 0);
        Intent report = next(activity);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The daily-info row opens the report screen with its own title as the page extra.
        assertEquals(activity.getString(R.string.daily_info), report.getStringExtra("intent_report_page"));

        activity.findViewById(R.id.report_listing_imv_more).performClick();
        // The first item of the "more" popup opens documents with the staff extra set to 1.
        tasks.mOptionPopup.performItemClick(0);
        Intent documents = next(activity);
        assertEquals(DocumentActivity.class.getName(), documents.getComponent().getClassName());
        assertEquals(1, documents.getIntExtra("intent_document_staff", 0));
    }

    @Test
    public void backFromTheTaskListOpenedAtSignInStartsTheMainScreenAfreshAlsoAfterARotation() throws Exception {
        session(STAFF_EMAIL, STAFF_PASSWORD);
        ActivityController<ReportListingActivity> screen = Robolectric.buildActivity(ReportListingActivity.class,
                new Intent().putExtra("intent_select_task_from_login", true)).setup();
        // recreate rebuilds the activity as a rotation would, so the login-selection state must
        // survive it.
        screen.recreate();
        screen.get().onBackPressed();

        Intent main = next(screen.get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags are compared exactly, so the intent must carry new-task and clear-task and no
        // other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }

    @Test
    public void timeSheetsAreForAdminsAndNeedAPremiumPackageOrTheFeature() throws Exception {
        ReportListingFragment tasks = taskList(ADMIN_EMAIL, "Mitchell#2024");
        Activity activity = tasks.requireActivity();
        SettingEntity timeSheets = row(tasks, R.string.staff_time_sheets);

        // With the config as saved at sign-in, an admin opens time sheets.
        tasks.onRowAction(timeSheets, new View(activity), 0);
        assertEquals(StaffTimeSheetsActivity.class.getName(), opened(activity));
        // Switching the package to Standard alone still opens time sheets, because the feature
        // flag stays on.
        Prefs.INSTANCE.putString("PREF_CONFIG_APP_PACKAGE", "Standard");
        tasks.onRowAction(timeSheets, new View(activity), 0);
        assertEquals(StaffTimeSheetsActivity.class.getName(), opened(activity));
        // With both the Standard package and the feature flag off, the row leads to the upgrade
        // page instead.
        Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS", false);
        tasks.onRowAction(timeSheets, new View(activity), 0);
        Intent upgrade = next(activity);
        assertEquals(WebViewActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(activity.getString(R.string.upgrade_to_premium), upgrade.getStringExtra("intent_web_title"));
    }
}
