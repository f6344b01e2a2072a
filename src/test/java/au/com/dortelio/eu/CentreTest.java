/*
 * Gives each Robolectric test a fresh server and the helpers the screen tests share. These helpers
 * sign in through the app's own login request, wait on the main looper, build activities, run
 * started services and read the server's records. startServer runs before every test and
 * stopServer after it, so no records carry over from one test to the next. The waiting helpers
 * work in fixed steps: each step advances the main looper and then sleeps in real time, which
 * gives network replies time to arrive and their posted work a chance to run.
 */
package au.com.dortelio.eu;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import app.core.ViewIds;
import app.network.BaseCallback;
import app.session.CentreConfig;
import app.session.UiHelper;
import app.session.UserRequests;
import au.com.dortelio.entity.ConfigEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;
import au.com.dortelio.ui.view.DrawableEditText;
import retrofit2.Call;
import retrofit2.Response;
import server.CentreServer;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app against the backend stand-in, started afresh for each test on a free port of this
 * machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public abstract class CentreTest {

    /**
     * Credential pairs that the tests pass to signIn; fromTaskList always uses the staff pair.
     */
    protected static final String PARENT_EMAIL = "olivia.harper@example.com";
    protected static final String PARENT_PASSWORD = "Harper#2024";
    protected static final String STAFF_EMAIL = "liam.carter@example.com";
    protected static final String STAFF_PASSWORD = "Carter#2024";
    protected static final String STAFF_PIN = "2222";
    protected static final String MAINTENANCE_EMAIL = "jack.wilson@example.com";
    protected static final String MAINTENANCE_PASSWORD = "Wilson#2024";

    /**
     * Replaced before every test, so record and getStore always read the current test's records.
     */
    protected CentreServer server;

    @Before
    public void startServer() throws Exception {
        server = CentreServer.start(0);
        // Each app setting becomes a JVM-wide system property once the server is up; stopServer
        // does not clear these properties.
        server.appSettings().forEach(System::setProperty);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main thread until the condition holds, letting replies from the stand-in arrive.
     */
    protected static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each step, so a condition that already holds costs no
        // idling. Otherwise the loop runs up to 750 steps of 50 ms looper time and 20 ms real
        // sleep: about 15 s of real waiting and 37.5 s of simulated main-thread time.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A final idle runs whatever the last step posted; the assertion then fails the test if
        // the condition still does not hold.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Lets pending replies and posted work run for a while.
     */
    protected static void settle() throws InterruptedException {
        // Always runs all 25 steps, giving 1.25 s of looper time and about 0.5 s of real sleep. It
        // is for work that has no condition to wait on.
        for (int i = 0; i < 25; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Signs in through the app's own request and stores the session as sign-in does.
     */
    protected static UserEntity signIn(String email, String password) throws InterruptedException {
        // A one-slot array lets the anonymous callback hand the user back. The slot stays null if
        // the response has no body, and the wait below then fails with a timeout.
        UserEntity[] user = new UserEntity[1];
        UserRequests.login(email, password, new BaseCallback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                user[0] = response.body();
            }
        });
        awaitUntil(() -> user[0] != null);
        // The password is set on the returned user before it is saved, so the stored session holds
        // the password that was typed.
        user[0].setPassword(password);
        UiHelper.INSTANCE.saveUserPrefs(user[0]);
        return user[0];
    }

    /**
     * Signs the staff member in (signed in to their room), keeps the centre's flags as the splash
     * screen does, and taps the task list's row of that name: the intent the row starts.
     */
    protected Intent fromTaskList(int task) throws InterruptedException {
        // Always signs in as the staff account, replacing any earlier session.
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // The first record of the server's centres collection is parsed as a ConfigEntity and
        // saved as the centre config.
        CentreConfig.saveCentreConfig(new Gson().fromJson(server.getStore().list("centres").get(0), ConfigEntity.class));
        ReportListingActivity tasks = start(ReportListingActivity.class, new Intent().putExtra("intent_select_task_from_login", true));
        // The rows are searched only after the room label reads "Currently in ...", which shows
        // that the room has loaded.
        awaitUntil(() -> tasks.findViewById(R.id.report_listing_tv_room) != null
                && ((TextView) tasks.findViewById(R.id.report_listing_tv_room)).getText().toString().startsWith("Currently in "));
        // The row is matched by its label, the text of the string resource task; the click goes to
        // the row's item_listing_ll layout.
        StaffTest.row(tasks.findViewById(R.id.report_listing_recycler_view), ViewIds.item_listing_lb, tasks.getString(task))
                .findViewById(ViewIds.item_listing_ll).performClick();
        // Null if the click started no activity.
        return Shadows.shadowOf(tasks).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist when this method returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Works only on a DrawableEditText; the text goes into its inner input view, and any other
     * view type throws ClassCastException.
     */
    protected static void type(View field, String text) {
        ((DrawableEditText) field).getInputView().setText(text);
    }

    /**
     * Runs the services the app has started since the last call, as the system would: an
     * IntentService's work on this thread, so its results reach the screen in order.
     */
    @SuppressWarnings("unchecked")
    protected static void runStartedServices() {
        // Each call drains the application's queue of started-service intents, so a service
        // started once is run once.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            try {
                // Every intent must name its component explicitly, because the service class is
                // loaded by that name.
                Class<?> service = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(service)) {
                    // handleIntent runs the IntentService's work synchronously on the test thread,
                    // so its results are posted before this method returns.
                    Robolectric.buildIntentService((Class<IntentService>) service, intent).create().handleIntent();
                } else {
                    // Other services receive one start command, with flags 0 and start id 1.
                    Robolectric.buildService((Class<Service>) service, intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                // An unknown service class fails the test instead of being skipped.
                throw new AssertionError(e);
            }
        }
    }

    protected JsonObject record(String collection, String key, String value) {
        // Returns the first match, or null. The tests poll this until it is non-null, so a record
        // that never appears ends in a timeout.
        return server.getStore().find(collection, key, value).stream().findFirst().orElse(null);
    }
}
