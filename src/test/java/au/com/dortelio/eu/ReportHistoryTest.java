/*
 * Exercises the staff report history screens, the bottle receipt form, daily info, weekly
 * attendance and dietary needs. What each screen displays is read by walking its view tree for
 * visible text. Records stored on a fixed seed day are moved to today first, because these screens
 * show today's records. Tests then filter by room through a laid-out spinner, or delete a row
 * through its button and the confirmation dialog. Most tests end by checking that the progress
 * dialog is not showing, so a finished load or delete must not leave the screen blocked.
 */
package au.com.dortelio.eu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity;
import au.com.dortelio.ui.belviren.BelviRenActivity;
import au.com.dortelio.ui.bottlesdetail.BottleDetailActivity;
import au.com.dortelio.ui.dailyinfodetail.DailyInfoDetailActivity;
import au.com.dortelio.ui.dietaryrequirement.DietaryActivity;
import au.com.dortelio.ui.nappydetails.SytalioDetailActivity;
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity;
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity;
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity;
import server.RecordStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The staff task list's report history screens, the bottle receipt and
 * the allergies and dietary requirements, each opened as the task list opens it.
 */
public class ReportHistoryTest extends CentreTest {

    /**
     * The text of every text view under the view, laid out large enough for every list row.
     */
    static String shown(View view) {
        // A RecyclerView binds rows only when laid out. Measuring with 0,0 (UNSPECIFIED) and
        // laying out 1080x20000 makes it create a holder for every row these tests hold, so their
        // text can be read.
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 1080, 20000);
        }
        StringBuilder text = new StringBuilder();
        // Only this view's own visibility is checked, so a visible text view inside a GONE group
        // still counts. Each text ends with a newline.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        }
        // Recursion is depth first in child order, so text comes out in tree order. A view that is
        // not a group ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Waits until the screen's visible text contains the string, then returns the whole text for
     * further checks.
     */
    static String awaitShown(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        awaitUntil(() -> shown(root).contains(text));
        return shown(root);
    }

    /**
     * Taps the delete button of the history row that shows the text, and confirms.
     */
    private static void delete(Activity screen, String text, int button) {
        // The list is laid out first so its rows exist as children. Every row whose text contains
        // the string gets its button tapped, so a text matching several rows taps each of them,
        // but only the latest dialog is confirmed.
        RecyclerView list = screen.findViewById(ViewIds.report_details_recycler_view);
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).findViewById(button).performClick();
            }
        }
        // Idling the main looper lets the tapped row's dialog show before the latest dialog is
        // fetched.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The collection's records of the history's seeded day moved to today: the room screens show
     * today's.
     */
    private void seededToday(String collection) {
        // Records whose attendancedate equals the store's seedDay value are rewritten to today's
        // ISO date from LocalDate.now().
        for (JsonObject record : server.getStore().find(collection, "attendancedate", server.getStore().seedDay("2026-11-30"))) {
            record.addProperty("attendancedate", LocalDate.now().toString());
        }
    }

    /**
     * Shared delete check: moves the collection to today and opens the history screen as staff. It
     * then waits for the row, deletes it, and expects the record id gone from the store and the
     * text gone from the list.
     */
    private void deletesFromHistory(Class<? extends BaseActivity> history, String text, int button,
                                    String collection, String id) throws Exception {
        seededToday(collection);
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        BaseActivity screen = start(history, new Intent());
        awaitShown(screen, text);

        delete(screen, text, button);
        awaitUntil(() -> server.getStore().get(collection, id) == null);
        assertFalse(shown(screen.findViewById(ViewIds.report_details_recycler_view)).contains(text));
        assertFalse("the screen is left usable", screen.getProgressDialog().isShowing());
    }

    /**
     * Picks a room as a tap would, on the laid-out spinner.
     */
    private static void selectRoom(Activity screen, int id, int position) {
        // The spinner is measured and laid out in a 600x100 box before the selection, as it would
        // be on screen, and the new position is set without animation.
        Spinner rooms = screen.findViewById(id);
        rooms.measure(0, 0);
        rooms.layout(0, 0, 600, 100);
        rooms.setSelection(position, false);
    }

    /**
     * Both feeds show for all rooms. Room 1 hides the 150 mls feed, and deleting the 120 mls feed
     * removes its record while the 90 mls feed stays.
     */
    @Test
    public void bottleHistoryFiltersByRoomAndDeletesAFeed() throws Exception {
        seededToday("bottles");
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        BottleDetailActivity screen = start(BottleDetailActivity.class, new Intent());
        assertTrue(awaitShown(screen, "120 mls").contains("150 mls"));

        selectRoom(screen, ViewIds.report_list_spn_room, 1);
        awaitUntil(() -> !shown(screen.findViewById(ViewIds.report_details_recycler_view)).contains("150 mls"));
        delete(screen, "120 mls", ViewIds.item_bottle_detail_btn_delete);
        awaitUntil(() -> server.getStore().get("bottles", "64a1f0c2e4b0a1c2d3e4f501") == null);
        String left = shown(screen.findViewById(ViewIds.report_details_recycler_view));
        assertTrue(left.contains("90 mls") && !left.contains("120 mls"));
        assertFalse(screen.getProgressDialog().isShowing());
    }

    @Test
    public void nappyChangeHistoryDeletesAChange() throws Exception {
        // Deletes the row showing Soiled and expects its nappychanges record gone.
        deletesFromHistory(SytalioDetailActivity.class, "Soiled", ViewIds.item_sytalio_btn_delete,
                "nappychanges", "64a1f0c2e4b0a1c2d3e4f507");
    }

    @Test
    public void sleepCheckHistoryDeletesACheck() throws Exception {
        // Sleep-check rows use the same delete button id as the nappy rows.
        deletesFromHistory(CalvoTorDetailsActivity.class, "Side", ViewIds.item_sytalio_btn_delete,
                "sleepchecks", "64a1f0c2e4b0a1c2d3e4f610");
    }

    @Test
    public void sunscreenHistoryDeletesAnApplication() throws Exception {
        deletesFromHistory(SunscreenDetailActivity.class, "Grace Mitchell", ViewIds.item_sunscreen_btn_delete,
                "sunscreens", "64a1f0c2e4b0a1c2d3e4f613");
    }

    @Test
    public void temperatureHistoryDeletesACheck() throws Exception {
        // Temperature rows use the same delete button id as the sunscreen rows.
        deletesFromHistory(TemperatureDetailActivity.class, "38.4", ViewIds.item_sunscreen_btn_delete,
                "temperatures", "64a1f0c2e4b0a1c2d3e4f615");
    }

    /**
     * Saving with no child tagged is refused with a toast. Once a tagged child comes back from the
     * picker, the receipt is stored with that child's id and milk type, and a recorded toast
     * follows.
     */
    @Test
    public void aBottleReceiptNeedsATaggedChildAndIsRecorded() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        BelviRenActivity screen = start(BelviRenActivity.class, new Intent());
        screen.findViewById(ViewIds.toolbar_btn_right).performClick();
        assertEquals(screen.getString(R.string.please_tag_a_child), ShadowToast.getTextOfLatestToast());

        screen.findViewById(ViewIds.bottle_receipt_edt_child_name).performClick();
        UserEntity child = new UserEntity();
        child.setId("64a1f0c2e4b0a1c2d3e4f403");
        child.setName("Isla Bennett");
        ArrayList<UserEntity> tagged = new ArrayList<>();
        tagged.add(child);
        // Answers the picker intent that the child-name tap started, returning the tagged list
        // under intent_tag_people.
        Shadows.shadowOf(screen).receiveResult(Shadows.shadowOf(screen).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("intent_tag_people", tagged));
        ((EditText) screen.findViewById(ViewIds.bottle_receipt_edt_milk_type)).setText("Formula");
        ((EditText) screen.findViewById(ViewIds.bottle_receipt_edt_fridge_time)).setText("2026-12-14 09:10");
        screen.findViewById(ViewIds.toolbar_btn_right).performClick();

        // Two receipts already exist, so a third record means this save landed at index 2.
        awaitUntil(() -> server.getStore().list("bottlereceipts").size() == 3);
        JsonObject receipt = server.getStore().list("bottlereceipts").get(2);
        assertEquals("64a1f0c2e4b0a1c2d3e4f403", RecordStore.string(receipt, "childid"));
        assertEquals("Formula", RecordStore.string(receipt, "milktype"));
        awaitUntil(() -> screen.getString(R.string.bottle_receipt_recorded).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.getProgressDialog().isShowing());
    }

    /**
     * The icons of every lunch cell under the view, in row order.
     */
    private static List<Integer> lunchIcons(View view) {
        // Collects the drawable resource ids of image views whose parent has the id
        // item_view_daily_fv_l1, skipping those without a drawable. getCreatedFromResId is
        // Robolectric's record of the resource a drawable was loaded from.
        List<Integer> icons = new ArrayList<>();
        if (view instanceof ImageView && ((View) view.getParent()).getId() == R.id.item_view_daily_fv_l1
                && ((ImageView) view).getDrawable() != null) {
            icons.add(Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            icons.addAll(lunchIcons(((ViewGroup) view).getChildAt(i)));
        }
        return icons;
    }

    @Test
    public void dailyInfoShowsEachChildsMealsForTheRoom() throws Exception {
        seededToday("dailyinfo");
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        DailyInfoDetailActivity screen = start(DailyInfoDetailActivity.class, new Intent());
        assertTrue(awaitShown(screen, "Ruby Harper").contains("Leo Harper"));
        // Two children in the room give the lunch icons ic_food_25 and then ic_food_full, in row
        // order.
        assertEquals(Arrays.asList(R.drawable.ic_food_25, R.drawable.ic_food_full), lunchIcons(screen.getWindow().getDecorView()));

        // Room 1 drops one child's row and keeps the other.
        selectRoom(screen, ViewIds.view_daily_detail_spn_room, 1);
        awaitUntil(() -> !shown(screen.getWindow().getDecorView()).contains("Leo Harper"));
        assertTrue(shown(screen.getWindow().getDecorView()).contains("Ruby Harper"));
        assertFalse(screen.getProgressDialog().isShowing());
    }

    @Test
    public void parentsAreSentAwayFromTheDailyInfoSummary() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        // Parents are turned away: the screen is already finishing right after it starts.
        assertTrue(start(DailyInfoDetailActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void theWeeklyAttendanceReportShowsThisWeeksChildren() throws Exception {
        // Setting DAY_OF_WEEK to MONDAY picks a Monday within the calendar's current week; on a
        // Wednesday, for example, it gives the Monday two days earlier. %tF then formats it as
        // yyyy-MM-dd.
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        JsonObject attendance = new JsonObject();
        attendance.addProperty("childid", "64a1f0c2e4b0a1c2d3e4f404");
        attendance.addProperty("centreid", "64a1f0c2e4b0a1c2d3e4f001");
        attendance.addProperty("attendancedate", String.format(Locale.US, "%tF", monday));
        attendance.addProperty("attending", true);
        // Adds an attending record on that Monday, so the child appears in this week's report.
        server.getStore().add("attendances", attendance);
        signIn(STAFF_EMAIL, STAFF_PASSWORD);

        AttendanceDetailActivity screen = start(AttendanceDetailActivity.class, new Intent());
        awaitShown(screen, "Oscar Nguyen");
        // Going back one week shows a week in which that child has no attendance.
        screen.findViewById(ViewIds.date_next_prev_imv_left).performClick();
        awaitUntil(() -> !shown(screen.getWindow().getDecorView()).contains("Oscar Nguyen"));
        assertFalse(screen.getProgressDialog().isShowing());
    }

    @Test
    public void dietaryNeedsListTheChildrenWithAllergiesByRoom() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        DietaryActivity screen = start(DietaryActivity.class, new Intent());
        String all = awaitShown(screen, "Peanuts");
        assertTrue(all.contains("Oscar Nguyen") && all.contains("Dairy") && !all.contains("Leo Harper"));

        selectRoom(screen, ViewIds.report_list_spn_room, 1);
        awaitUntil(() -> !shown(screen.getWindow().getDecorView()).contains("Oscar Nguyen"));
        assertTrue(shown(screen.getWindow().getDecorView()).contains("Ruby Harper"));
        assertFalse(screen.getProgressDialog().isShowing());
    }
}
