/*
 * Follows notifications from arrival to handling. A push handed to the extender service posts a
 * system notification that opens its event. The main screen's notifications tab lists the user's
 * notifications, keeps an unread badge, and supports opening, mark-all-read and delete against the
 * server store. A stale session token sends the app back to sign-in, and an admin can push a
 * message to every parent. Other tests cover whether an interstitial is attempted after sign-in
 * and the ad scheme's hand-off to the main screen.
 */
package au.com.dortelio.eu;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import au.com.dortelio.gcm.NotificationExtenderService;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.admob.AdSchemeActivity;
import au.com.dortelio.ui.eventdetail.EventDetailActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.pushnoti.PushNotificationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A push opening its screen, the notifications tab, sending a push (admin), ads
 * and the ad scheme activity.
 */
public class NotificationTest extends CentreTest {

    /**
     * Id of the stored event that the push and the newest notification point at.
     */
    static final String CONCERT = "64a1f0c2e4b0a1c2d3e4f701";
    /**
     * Sign-in of the admin account that the push-sending tests use.
     */
    static final String ADMIN_EMAIL = "grace.mitchell@example.com";

    /**
     * The row at position i of a list, laid out.
     */
    static View row(RecyclerView list, int i) {
        // A RecyclerView creates no view holders until it is measured and laid out. The fixed
        // 1080x4000 box is tall enough for the three rows these tests read, so the holder lookup
        // below is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * The main screen opened on its calendar, then switched to the notifications tab.
     */
    private MainActivity notificationsTab() throws InterruptedException {
        // Position 2 of intent_main_screen opens the calendar. Navigation is awaited before the
        // bottom clock button is tapped to switch to the notifications tab.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent_main_screen", 2));
        awaitUntil(main::getNavigationEnabled);
        main.findViewById(R.id.main_bottom_btn_clock).performClick();
        // The list is looked up again on every poll, because the fragment that holds it only
        // appears after the tap.
        awaitUntil(() -> {
            RecyclerView list = main.findViewById(R.id.notifications_recycler_view);
            return list != null && list.getAdapter() != null;
        });
        return main;
    }

    /**
     * The push's additionalData names an event action and id. The posted notification must open
     * EventDetailActivity, and that screen must then load the named event and show its title.
     */
    @Test
    public void aPushOpensTheEventItNames() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        Intent push = new Intent().putExtra("title", "Christmas concert").putExtra("body", "Are you coming?")
                .putExtra("additionalData", "{\"action\":\"event\",\"id\":\"" + CONCERT + "\"}");
        // Creates the service with the push intent and delivers one start command, as on receipt
        // of a push.
        Robolectric.buildService(NotificationExtenderService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        awaitUntil(() -> Shadows.shadowOf(manager).size() == 1);

        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        // Robolectric keeps the intent wrapped in the PendingIntent, so the test can start it
        // directly.
        Intent opened = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(EventDetailActivity.class.getName(), opened.getComponent().getClassName());
        EventDetailActivity event = start(EventDetailActivity.class, opened);
        awaitUntil(() -> event.event != null);
        assertEquals("Christmas concert", ((TextView) event.findViewById(R.id.event_detail_tv_title)).getText().toString());
    }

    /**
     * The parent has three notifications, two of them unread. Tapping the newest marks it read in
     * the store, opens its event with the event id as an extra, and lowers the badge from 2 to 1.
     */
    @Test
    public void theNotificationsTabListsTheUsersNotificationsAndARowOpensItsEvent() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        MainActivity main = notificationsTab();
        RecyclerView list = main.findViewById(R.id.notifications_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView unread = main.findViewById(R.id.main_bottom_tv_unread_notification);
        assertEquals("2", unread.getText().toString());

        View newest = row(list, 0);
        assertEquals("Christmas concert: please let us know if you are coming",
                ((TextView) newest.findViewById(R.id.item_notification_tv_msg)).getText().toString());
        // Clears earlier started activities so that the next one read is the one this tap starts.
        Shadows.shadowOf(main).clearNextStartedActivities();
        newest.findViewById(R.id.item_notification_cv).performClick();
        awaitUntil(() -> record("notifications", "event", CONCERT).get("read").getAsBoolean());

        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CONCERT, next.getStringExtra("intent_event_details"));
        awaitUntil(() -> unread.getText().toString().equals("1"));
    }

    /**
     * In this centre, every notification must end up read exactly when it belongs to this user or
     * its text starts with Staff meeting. Those are expected read whatever their owner, so no
     * other user's notifications may change.
     */
    @Test
    public void markingAllReadMarksEveryNotificationOfTheUserAndNoOneElse() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        MainActivity main = notificationsTab();
        // The toolbar belongs to the fragment in activity_container, so its button is found in
        // that fragment's view.
        main.getSupportFragmentManager().findFragmentById(R.id.activity_container).requireView()
                .findViewById(R.id.toolbar_btn_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The badge becomes GONE once the unread count reaches zero.
        awaitUntil(() -> main.findViewById(R.id.main_bottom_tv_unread_notification).getVisibility() == View.GONE);

        for (JsonObject notification : server.getStore().find("notifications", "centreid", "64a1f0c2e4b0a1c2d3e4f001")) {
            assertEquals(notification.get("userid").getAsString().equals("64a1f0c2e4b0a1c2d3e4f201")
                    || notification.get("notification").getAsString().startsWith("Staff meeting"), notification.get("read").getAsBoolean());
        }
    }

    /**
     * Deleting the third row removes it from the adapter and its record from the store. Six
     * notifications exist across all users, so five remain.
     */
    @Test
    public void deletingANotificationRemovesItsRowAndRecord() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        MainActivity main = notificationsTab();
        RecyclerView list = main.findViewById(R.id.notifications_recycler_view);

        row(list, 2).findViewById(R.id.item_notification_btn_delete).performClick();
        awaitUntil(() -> list.getAdapter().getItemCount() == 2);

        assertNull(record("notifications", "notification", "The December newsletter is out"));
        assertEquals(5, server.getStore().list("notifications").size());
    }

    /**
     * Overwriting the stored token leaves the app's saved token stale. The next request is refused
     * and the app starts AuthActivity.
     */
    @Test
    public void aRequestWithAStaleTokenIsRefusedAndEndsTheSession() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        // Changing the user object returned from the store changes the token the server checks
        // against.
        record("users", "email", PARENT_EMAIL).addProperty("token", "another-device");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent_main_screen", 2));

        awaitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AuthActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signs in as the admin and opens the push screen with the message typed, leaving the choice
     * of audience and the send to the caller.
     */
    private PushNotificationActivity pushScreen(String message) throws InterruptedException {
        signIn(ADMIN_EMAIL, "Mitchell#2024");
        PushNotificationActivity push = start(PushNotificationActivity.class, new Intent());
        ((EditText) push.findViewById(R.id.push_edt_msg)).setText(message);
        return push;
    }

    /**
     * Choosing the parents audience and confirming sends one notification per parent: three, each
     * checked to belong to a user whose usertype is parent.
     */
    @Test
    public void theAdminPushesAMessageToEveryParent() throws Exception {
        PushNotificationActivity push = pushScreen("Centre closes at 3pm on Friday");
        push.findViewById(R.id.push_rl_for).performClick();
        // Calls the popup's item listener directly with the parents item, as a tap on it would.
        ShadowPopupMenu menu = Shadows.shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        menu.getOnMenuItemClickListener().onMenuItemClick(
                ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.push_for_parents));
        push.findViewById(R.id.toolbar_btn_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once sending is done, so finishing marks the end of the send.
        awaitUntil(push::isFinishing);

        assertEquals(3, server.getStore().find("notifications", "notification", "Centre closes at 3pm on Friday").size());
        for (JsonObject sent : server.getStore().find("notifications", "notification", "Centre closes at 3pm on Friday")) {
            assertEquals("parent", server.getStore().get("users", sent.get("userid").getAsString()).get("usertype").getAsString());
        }
        // When the screen closes, the progress dialog must either never have been created or no
        // longer be showing.
        assertFalse(push.getProgressDialog() != null && push.getProgressDialog().isShowing());
    }

    /**
     * Sending before an audience is chosen shows the pick-an-audience message. The store keeps its
     * six notifications and the screen stays open.
     */
    @Test
    public void aPushWithNoAudienceAsksForOneAndSendsNothing() throws Exception {
        PushNotificationActivity push = pushScreen("Centre closes at 3pm on Friday");
        push.findViewById(R.id.toolbar_btn_right).performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(push.getString(R.string.msg_push_notification_for), Shadows.shadowOf(asked).getMessage().toString());
        settle();

        assertEquals(6, server.getStore().list("notifications").size());
        assertFalse(push.isFinishing());
    }

    /**
     * Counts an interstitial as attempted when the Ads log tag holds the line reporting that it
     * has not loaded.
     */
    private static boolean adShown() {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("The interstitial has not loaded"));
    }

    /**
     * Signs in on the sign-in screen, which also loads the centre's config.
     */
    static void signInOnScreen(String email, String password) throws InterruptedException {
        // Returns only after the sign-in screen finishes.
        AuthActivity auth = start(AuthActivity.class, new Intent());
        type(auth.findViewById(R.id.login_edt_username), email);
        type(auth.findViewById(R.id.login_edt_password), password);
        auth.findViewById(R.id.login_btn_go).performClick();
        awaitUntil(auth::isFinishing);
    }

    /**
     * With the centre's features unchanged, no interstitial is attempted after sign-in. Removing
     * the first features entry and signing in again makes the attempt appear in the log.
     */
    @Test
    public void adsShowAfterSignInUnlessTheCentreHasTurnedThemOff() throws Exception {
        signInOnScreen(PARENT_EMAIL, PARENT_PASSWORD);
        assertFalse("the seeded centre has bought ads off", adShown());

        // Clears the log so the second check sees only lines from this second sign-in.
        ShadowLog.clear();
        // Removes element 0 of the first centre's features array. The test relies on the ads-off
        // entry being first.
        server.getStore().list("centres").get(0).getAsJsonArray("features")
                .remove(0);
        signInOnScreen(PARENT_EMAIL, PARENT_PASSWORD);
        assertTrue(adShown());
    }

    @Test
    public void theAdSchemeOpensTheMainScreen() {
        // The scheme activity must forward to MainActivity with NEW_TASK and CLEAR_TASK as its
        // only flags, so the main screen starts a fresh task.
        AdSchemeActivity scheme = start(AdSchemeActivity.class, new Intent(Intent.ACTION_VIEW));
        Intent next = Shadows.shadowOf(scheme).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
