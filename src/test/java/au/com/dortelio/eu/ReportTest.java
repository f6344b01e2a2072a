/*
 * Exercises the staff room reports screen. open starts ReportActivity from a task row and waits
 * until its ReportListFragment shows rows, keeping both in host and page. Each test then works on
 * the child's row (spinner, tick box, text or click) or on the toolbar's send button. It checks
 * the toast and the records the server holds for that child today, read through today. host and
 * page are only set by open, so every helper that uses them must run after it. Sleep check options
 * live in a popup window, reached through popupList and find.
 */
package au.com.dortelio.eu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import au.com.dortelio.entity.BaseEntity;
import server.RecordStore;
import app.ui.report.ReportListFragment;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.report.reports.ReportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The daily room reports: the report host, daily information, nappy changes,
 * sleep checks, bottle feeds, sunscreen and temperature checks, each kept per child
 * and date for the history screens.
 */
public class ReportTest extends CentreTest {

    /**
     * Seeded ids: RUBY selects the child's records in today, and STAFF_ID is checked as the
     * recorder of sunscreen.
     */
    private static final String RUBY = "64a1f0c2e4b0a1c2d3e4f401";
    private static final String STAFF_ID = "64a1f0c2e4b0a1c2d3e4f302";

    /**
     * Set by each call to open; a later open replaces both.
     */
    private ReportActivity host;
    private ReportListFragment<?, ?> page;

    /**
     * Opens the report page from its task row, the staff member signed in to Possums, and waits for
     * the rows of the room.
     */
    private RecyclerView open(int pageName) throws InterruptedException {
        host = start(ReportActivity.class, fromTaskList(pageName));
        // The fragment is fetched again on every poll because it may not be attached on the first.
        // The wait ends only when the fragment, its list, its adapter and at least one row all
        // exist.
        awaitUntil(() -> (page = (ReportListFragment<?, ?>) host.getSupportFragmentManager().findFragmentById(R.id.activity_container)) != null
                && page.recyclerView != null && page.recyclerView.getAdapter() != null && page.recyclerView.getAdapter().getItemCount() > 0);
        return page.recyclerView;
    }

    private View ruby(RecyclerView list) throws InterruptedException {
        return StaffTest.row(list, ViewIds.item_report_tv_name, "Ruby Harper");
    }

    /**
     * Takes the final record in store order; callers use it for the record just added.
     */
    private static JsonObject last(List<JsonObject> records) {
        return records.get(records.size() - 1);
    }

    private List<JsonObject> today(String collection) {
        // Today's date in the yyyy-MM-dd form the attendancedate field is compared with. Locale.US
        // keeps the digits ASCII whatever the default locale is.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return server.getStore().find(collection, "childid", RUBY).stream()
                .filter(report -> RecordStore.string(report, "attendancedate").equals(date)).collect(Collectors.toList());
    }

    /**
     * The list of the popup window shown last.
     */
    private static ListView popupList() throws Exception {
        // A popup window is not among the activity's views. The window roots are therefore read by
        // reflection from the mViews field of WindowManagerGlobal's instance (a static
        // getInstance, hence the null receiver), and the last root is searched for its ListView.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        return find((View) roots.get(roots.size() - 1), ListView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and the first match wins: a view of the wanted type is returned itself,
        // otherwise its children are searched in order. null comes back when nothing matches, and
        // a view that is not a ViewGroup fails the loop test at once.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theHostOpensTheNamedReportForStaffAndSendsParentsHome() throws Exception {
        open(R.string.sleep_check);
        assertEquals(host.getString(R.string.sleep_check),
                ((TextView) host.findViewById(ViewIds.toolbar_txt_title)).getText().toString());
        assertEquals("All", host.rooms.get(0).getRoomName());
        // The room list begins with an All entry ahead of the centre's rooms, four entries in all.
        assertEquals(4, host.rooms.size());

        // Signed in as a parent, the same screen must send the user on to MainActivity instead.
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        ReportActivity parents = start(ReportActivity.class, new Intent().putExtra("intent_report_page", host.getString(R.string.sleep_check)));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(parents).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyInformationTickedForEveryChildIsKeptOnTheirDaysRecord() throws Exception {
        // Portions are turned off, so ticking a meal records one serving, as the lunch1 value of
        // "1" checks.
        server.getStore().list("centres").get(0).addProperty("portions", false);
        open(R.string.daily_info);
        Spinner meals = page.getSpnFilter();
        // Selects by label rather than by position, so the test holds whatever order the meal
        // spinner uses; if a label repeats, the last match is selected.
        for (int i = 0; i < meals.getCount(); i++) {
            if (meals.getItemAtPosition(i).equals(host.getString(R.string.lunch))) {
                meals.setSelection(i);
            }
        }
        settle();
        ((CompoundButton) page.requireView().findViewById(R.id.report_list_cb_all)).setChecked(true);

        assertEquals(host.getString(R.string.msg_daily_info_recorded),
                StaffTest.toastAfter(() -> host.findViewById(ViewIds.toolbar_btn_right).performClick()));
        assertEquals("a ticked meal is one serving", "1", today("dailyinfo").get(0).get("lunch1").getAsString());
        // Ticking every child and sending must leave exactly one daily record for the child today.
        assertEquals(1, today("dailyinfo").size());
    }

    private void chooseMeal(int meal) throws InterruptedException {
        Spinner meals = page.getSpnFilter();
        for (int i = 0; i < meals.getCount(); i++) {
            if (meals.getItemAtPosition(i).equals(host.getString(meal))) {
                meals.setSelection(i);
            }
        }
        settle();
    }

    @Test
    public void choosingAnotherMealAfterTickingEveryChildKeepsThatMealsRecord() throws Exception {
        // A breakfast serving for today is stored before the screen opens. Lunch is then ticked
        // for every child and breakfast chosen again before sending, and the breakfast record must
        // still read 1.
        JsonObject day = new JsonObject();
        day.addProperty("childid", RUBY);
        day.addProperty("attendancedate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        day.addProperty("breakfast", "1");
        server.getStore().add("dailyinfo", day);
        server.getStore().list("centres").get(0).addProperty("portions", false);
        open(R.string.daily_info);
        chooseMeal(R.string.lunch);
        ((CompoundButton) page.requireView().findViewById(R.id.report_list_cb_all)).setChecked(true);
        chooseMeal(R.string.breakfast);

        assertEquals(host.getString(R.string.msg_daily_info_recorded),
                StaffTest.toastAfter(() -> host.findViewById(ViewIds.toolbar_btn_right).performClick()));
        assertEquals("1", today("dailyinfo").get(0).get("breakfast").getAsString());
    }

    @Test
    public void aNappyChangePickedForAChildIsRecorded() throws Exception {
        View ruby = ruby(open(R.string.sytalio_changes));
        Spinner changes = ruby.findViewById(ViewIds.item_report_sytalio_spn);

        // Choosing item 1 records straight away, with no send button; the stored changetype is
        // that spinner text trimmed.
        assertEquals(host.getString(R.string.msg_sytalio_changes_recorded), StaffTest.toastAfter(() -> changes.setSelection(1)));
        assertEquals(changes.getItemAtPosition(1).toString().trim(), last(today("nappychanges")).get("changetype").getAsString());

        // Clicking the name opens today's change history, whose row count must match the store's
        // records for today.
        ruby.findViewById(ViewIds.item_report_tv_name).performClick();
        awaitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        RecyclerView shown = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_sytalio_change_recycler_view);
        assertEquals(today("nappychanges").size(), shown.getAdapter().getItemCount());
    }

    @Test
    public void aChildWithAllergiesIsMarkedAndTheirNameShowsThem() throws Exception {
        View ruby = ruby(open(R.string.daily_info));
        TextView name = ruby.findViewById(ViewIds.item_report_tv_name);
        // Index 2 of getCompoundDrawables is the right-hand drawable; its presence marks the
        // child's allergies.
        assertNotNull(name.getCompoundDrawables()[2]);

        name.performClick();
        awaitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Peanuts", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_allergies_txt)).getText().toString());
    }

    @Test
    public void aChildAsleepSinceEarlierTodayCanOnlyBeWoken() throws Exception {
        JsonObject asleep = new JsonObject();
        asleep.addProperty("childid", RUBY);
        asleep.addProperty("position", "Sleep");
        asleep.addProperty("attendancedate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        // Timestamped 3,600,000 ms (one hour) ago, so the child has been asleep since earlier
        // today. The popup must then offer woke first and a sleep check second.
        asleep.add("timestamp", RecordStore.date(System.currentTimeMillis() - 3600000));
        server.getStore().add("sleepchecks", asleep);

        ruby(open(R.string.sleep_check)).performClick();
        ListView options = popupList();
        assertEquals(host.getString(R.string.woke), ((BaseEntity) options.getAdapter().getItem(0)).getGroupTitle());
        assertEquals(host.getString(R.string.spinner_sleep_check), ((BaseEntity) options.getAdapter().getItem(1)).getGroupTitle());
    }

    @Test
    public void aSleepCheckPickedForAChildIsRecorded() throws Exception {
        View ruby = ruby(open(R.string.sleep_check));
        // Counted before the click, so the check is exactly one added record whatever the seed
        // holds.
        int before = today("sleepchecks").size();
        ruby.performClick();
        ListView options = popupList();
        // performItemClick needs a row view, so the first row is built from the adapter and passed
        // in with position 0.
        View first = options.getAdapter().getView(0, null, options);

        // Reset so the wait sees only the toast raised by this click.
        ShadowToast.reset();
        options.performItemClick(first, 0, 0);
        awaitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(host.getString(R.string.sleep_time_recorded)));
        assertEquals(before + 1, today("sleepchecks").size());
    }

    @Test
    public void aBottleFeedChosenForAChildIsRecordedAgainstTheirDay() throws Exception {
        View ruby = ruby(open(R.string.title_bottle));
        Spinner amounts = ruby.findViewById(ViewIds.item_report_bottle_spn);
        amounts.setSelection(2);
        settle();

        assertEquals(host.getString(R.string.recorded),
                StaffTest.toastAfter(() -> host.findViewById(ViewIds.toolbar_btn_right).performClick()));
        JsonObject feed = last(today("bottles"));
        // The stored Amount must equal spinner entry 2 parsed as an integer; for example, an entry
        // " 120 " is stored as 120.
        assertEquals(Integer.parseInt(amounts.getItemAtPosition(2).toString().trim()), feed.get("Amount").getAsInt());
    }

    @Test
    public void aSunscreenApplicationTickedForAChildIsRecorded() throws Exception {
        View ruby = ruby(open(R.string.sunscreen_application));

        // A click on the row alone records the application, and the record carries the signed-in
        // staff member's id.
        assertEquals(host.getString(R.string.msg_sunscreen_recorded), StaffTest.toastAfter(ruby::performClick));
        assertEquals(STAFF_ID, last(today("sunscreens")).get("staffid").getAsString());
    }

    @Test
    public void aSunscreenOrTemperatureListThatFailsToReloadStopsRefreshing() throws Exception {
        List<ReportListFragment<?, ?>> pages = new ArrayList<>();
        // Both pages are opened first. Each open replaces page, so the list keeps a reference to
        // each fragment.
        for (int name : new int[]{R.string.sunscreen_application, R.string.temperature_checks}) {
            open(name);
            pages.add(page);
        }
        server.stop();
        for (ReportListFragment<?, ?> list : pages) {
            // onFilterChanged(false) starts a reload while the server is stopped. The refresh
            // indicator must show at once and stop after the failure comes back.
            list.onFilterChanged(false);
            assertTrue(list.refreshLayout.isRefreshing());
            awaitUntil(() -> !list.refreshLayout.isRefreshing());
        }
    }

    @Test
    public void aTemperatureTypedForAChildIsRecorded() throws Exception {
        View ruby = ruby(open(R.string.temperature_checks));
        ((EditText) ruby.findViewById(ViewIds.item_report_edt_bottle)).setText("37.2");

        assertEquals(host.getString(R.string.msg_temperature_recorded),
                StaffTest.toastAfter(() -> ruby.findViewById(ViewIds.item_report_imv_check).performClick()));
        assertEquals("37.2", last(today("temperatures")).get("temperature").getAsString());
    }
}
