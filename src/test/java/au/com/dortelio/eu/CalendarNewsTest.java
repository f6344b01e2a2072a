/*
 * Robolectric tests for the calendar tab, event RSVPs and the newsletter, news and video lists,
 * run against the test server and record store inherited from CentreTest. Tests wait for lists to
 * fill and read row text through the row helper shared with NotificationTest. They then tap views
 * and check either the next started Intent or the records the server stored. Some tests change
 * seeded data first, as the calendar test does with the concert's dates, so that what the screen
 * shows follows the current day.
 */
package au.com.dortelio.eu;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.calvelix.CalveLixActivity;
import au.com.dortelio.ui.eventdetail.EventDetailActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.newsletter.NewsletterActivity;
import au.com.dortelio.ui.parentnews.ParentNewsActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity;
import server.RecordStore;

import static au.com.dortelio.eu.NotificationTest.CONCERT;
import static au.com.dortelio.eu.NotificationTest.row;
import static au.com.dortelio.eu.NotificationTest.signInOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The calendar tab, event detail with RSVP, newsletters, parenting news,
 * early-years staff news and schooling-online videos.
 */
public class CalendarNewsTest extends CentreTest {

    /**
     * Polls until the list has an adapter with at least one item, looking the view up again on
     * each poll; an empty list never satisfies it.
     */
    private static RecyclerView filled(BaseActivity screen, int list) throws InterruptedException {
        awaitUntil(() -> {
            RecyclerView shown = screen.findViewById(list);
            return shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0;
        });
        return screen.findViewById(list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCalendarTabListsTheYearsEventsAndExportsThisMonthsToTheDevice() throws Exception {
        // The concert is moved to start now and end an hour later (3,600,000 ms), so it falls in
        // the current month and in today's cell whatever day the test runs.
        JsonObject concert = server.getStore().get("events", CONCERT);
        long now = System.currentTimeMillis();
        concert.add("startdatetime", RecordStore.date(now));
        concert.add("enddatetime", RecordStore.date(now + 3600000));
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        // Extra value 2 opens the main screen on the calendar tab.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent_main_screen", 2));
        RecyclerView events = filled(main, R.id.calendar_recycler_view);
        // The concert's row index is found by its title rather than assumed, since other events
        // share the list.
        int concertRow = IntStream.range(0, events.getAdapter().getItemCount())
                .filter(i -> text(row(events, i), R.id.item_event_tv_title).equals("Christmas concert")).findFirst().getAsInt();
        View calendar = main.getSupportFragmentManager().findFragmentById(R.id.activity_container).requireView();
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.calendar_tv_events).getVisibility());
        assertEquals("Events", text(calendar, R.id.calendar_tv_events));
        // today's cell carries the concert: its marker and the event's shape sit behind its number
        RecyclerView days = calendar.findViewById(R.id.calendar_view_recycle_view);
        // Cells are bound asynchronously, so the wait is for any cell that shows an event marker;
        // only then is today's cell picked out by its today marker.
        awaitUntil(() -> IntStream.range(0, days.getAdapter().getItemCount()).anyMatch(i ->
                row(days, i).findViewById(R.id.item_calendar_imv_event).getVisibility() == View.VISIBLE));
        View today = IntStream.range(0, days.getAdapter().getItemCount()).mapToObj(i -> row(days, i))
                .filter(cell -> cell.findViewById(R.id.item_calendar_imv_today).getVisibility() == View.VISIBLE).findFirst().get();
        assertNotNull(((ImageView) today.findViewById(R.id.item_calendar_imv_today)).getDrawable());
        View shape = today.findViewById(R.id.item_calendar_imv_event), number = today.findViewById(R.id.item_calendar_txt_date);
        assertNotNull(((ImageView) shape).getDrawable());
        // The event shape and the day number must share a vertical centre, to within one pixel.
        assertEquals(shape.getTop() + shape.getHeight() / 2, number.getTop() + number.getHeight() / 2, 1);
        ImageButton menu = calendar.findViewById(R.id.toolbar_btn_left);
        assertNotNull(menu.getDrawable());
        menu.performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // no frames are drawn here, so the drawer's slide is stepped by hand
        awaitUntil(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(android.view.Gravity.START); });
        drawer.closeDrawers();
        // Closing the drawer brings back the right toolbar button, which opens the term PDF
        // through a viewer URL whose url parameter holds the storage address.
        awaitUntil(() -> calendar.findViewById(R.id.toolbar_btn_right).getVisibility() == View.VISIBLE);
        calendar.findViewById(R.id.toolbar_btn_right).performClick();
        String pdf = Shadows.shadowOf(main).getNextStartedActivity().getDataString();
        assertTrue(pdf, pdf.endsWith("url=" + server.getStorageUrl() + "sample-eu/pdf/wattlegrove/calendar/2026-term4.pdf"));
        // The part after url= is fetched from the test server, and its first four bytes must be
        // the PDF header.
        try (InputStream term = new URL(pdf.substring(pdf.indexOf("url=") + 4)).openStream()) {
            assertEquals("%PDF", new String(term.readNBytes(4), StandardCharsets.US_ASCII));
        }

        // Calendar write permission is granted before the export, so confirming the dialog inserts
        // events into the provider; the recorded inserts must include one titled with the concert.
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        calendar.findViewById(R.id.toolbar_btn_filter).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(Shadows.shadowOf(main.getContentResolver()).getInsertStatements().stream().anyMatch(insert ->
                "Christmas concert".equals(insert.getContentValues().getAsString(CalendarContract.Events.TITLE))));

        // Tapping the concert row opens EventDetailActivity with the event id in the
        // intent_event_details extra.
        row(events, concertRow).findViewById(R.id.item_event_ll).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CONCERT, next.getStringExtra("intent_event_details"));
    }

    @Test
    public void aParentAnswersAnEventsRsvpWithTheirHeadCount() throws Exception {
        signInOnScreen(PARENT_EMAIL, PARENT_PASSWORD);
        EventDetailActivity event = start(EventDetailActivity.class, new Intent().putExtra("intent_event_details", CONCERT));
        // event is set once the event has loaded, so the counter is read only after that.
        awaitUntil(() -> event.event != null);
        assertEquals("1 Going", text(event.getWindow().getDecorView(), R.id.event_detail_rvsp_counter));

        event.findViewById(R.id.event_detail_btn_going).performClick();
        View dialog = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((android.widget.Spinner) dialog.findViewById(R.id.dialog_rsvp_spn_people)).setSelection(2);
        dialog.findViewById(R.id.dialog_rsvp_btn_ok).performClick();
        awaitUntil(() -> text(event.getWindow().getDecorView(), R.id.event_detail_rvsp_counter).equals("2 Going"));

        // The new answer is appended after the seeded one, at index 1.
        JsonObject answer = server.getStore().get("events", CONCERT).getAsJsonArray("rvsp").get(1).getAsJsonObject();
        assertEquals("Going", answer.get("attending").getAsString());
        assertEquals(3, answer.get("numbersattending").getAsInt());
        assertTrue(event.findViewById(R.id.event_detail_btn_going).isSelected());
    }

    @Test
    public void aChangedAnswerReplacesTheParentsEarlierOne() throws Exception {
        signInOnScreen("noah.bennett@example.com", "Bennett#2024");
        EventDetailActivity event = start(EventDetailActivity.class, new Intent().putExtra("intent_event_details", CONCERT));
        awaitUntil(() -> event.event != null);
        // This parent's earlier Going answer shows as selected on load.
        assertTrue(event.findViewById(R.id.event_detail_btn_going).isSelected());

        event.findViewById(R.id.event_detail_btn_not_attending).performClick();
        awaitUntil(() -> text(event.getWindow().getDecorView(), R.id.event_detail_rvsp_counter).equals("0 Going"));

        // Answering Not attending replaces the earlier answer instead of adding one, so the rvsp
        // array keeps one entry and the Going count drops to 0; the progress dialog must be gone
        // once it is done.
        assertEquals(1, server.getStore().get("events", CONCERT).getAsJsonArray("rvsp").size());
        assertTrue(event.findViewById(R.id.event_detail_btn_not_attending).isSelected());
        assertTrue(event.getProgressDialog() == null || !event.getProgressDialog().isShowing());
    }

    @Test
    public void aNewsletterOpensAndItsViewIsLogged() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        NewsletterActivity newsletters = start(NewsletterActivity.class, new Intent());
        RecyclerView list = filled(newsletters, R.id.newsletter_recycler_view);
        // Two newsletters are listed, with the December one first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("December newsletter", text(row(list, 0), R.id.item_menu_tv_name));

        // Opening one logs a single newsletterviews record for its document id and starts a viewer
        // on its PDF.
        row(list, 0).findViewById(R.id.item_menu_ll).performClick();
        awaitUntil(() -> server.getStore().find("newsletterviews", "documentid", "64a1f0c2e4b0a1c2d3e4f731").size() == 1);
        assertTrue(Shadows.shadowOf(newsletters).getNextStartedActivity().getDataString()
                .endsWith(server.getStorageUrl() + "sample-eu/pdf/wattlegrove/newsletters/2026-12.pdf"));
    }

    @Test
    public void parentingNewsListsTheFeedsArticlesAndOpensOneThroughThePortal() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        ParentNewsActivity news = start(ParentNewsActivity.class, new Intent());
        RecyclerView list = filled(news, R.id.parent_news_recycler_view);
        // The feed's two articles are listed; tapping one opens WebViewActivity with the article
        // address passed in a q parameter.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Reading aloud shapes toddlers' vocabulary", text(row(list, 0), R.id.item_parent_news_tv_title));

        row(list, 0).performClick();
        Intent next = Shadows.shadowOf(news).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("intent_web_url").contains("q=https://parenting.example/news/reading-aloud"));
    }

    @Test
    public void staffNewsListsThePostsAndOpensOneThroughThePortal() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        CalveLixActivity news = start(CalveLixActivity.class, new Intent());
        RecyclerView list = filled(news, R.id.staff_news_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Review of educator ratios opens for comment", text(first, R.id.item_staff_news_tv_title));
        // The date row shows the seeded date, mapped through the store's seedDay and formatted as
        // month abbreviation, day and year in US English.
        assertEquals(java.time.LocalDate.parse(server.getStore().seedDay("2026-12-08"))
                .format(java.time.format.DateTimeFormatter.ofPattern("MMM dd, yyyy", java.util.Locale.US)),
                text(first, R.id.item_staff_news_tv_content));

        // The post opens through a URL that carries the article in q and type=educatornews.
        first.findViewById(R.id.item_staff_news_view).performClick();
        assertTrue(Shadows.shadowOf(news).getNextStartedActivity().getDataString()
                .contains("q=https://news.example/2026/12/ratios-review/&type=educatornews"));
    }

    @Test
    public void schoolingOnlineListsTheChannelsVideosAndPlaysOne() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        SchoolingOnlineActivity videos = start(SchoolingOnlineActivity.class, new Intent());
        RecyclerView list = filled(videos, R.id.schooling_online_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Counting songs for preschoolers", text(row(list, 0), R.id.item_schooling_tv_title));

        // Tapping a video opens PreviewActivity with its watch URL in the intent_preview_media
        // extra.
        row(list, 0).performClick();
        Intent next = Shadows.shadowOf(videos).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=kT3fW0aQ1mE", next.getStringExtra("intent_preview_media"));
    }
}
