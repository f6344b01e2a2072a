/*
 * Runs the app without a device from a single JUnit method: it starts CentreServer, copies its app
 * settings into system properties, launches the first activity and follows every screen that
 * starts another. Robolectric only records started intents, so follow, launch and settle do the
 * system's part: each recorded intent is launched by hand, with the main looper advanced and real
 * time allowed between hops. The final screen's visible text is printed, and its PNG is saved
 * next.
 */
package au.com.dortelio.eu.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.core.ViewIds;
import au.com.dortelio.eu.HostApplication;
import au.com.dortelio.ui.view.DrawableEditText;
import server.CentreServer;

/**
 * Starts the app as a device would: the backend stand-in on this machine, then the manifest's
 * launcher activity (or the one named in start.activity, with the extras in start.extras written as
 * am start writes them: -e/--es key text, --ez key true, --ei key 1, --el key 1), following each
 * screen that opens the next. With start.user (and start.password) it first signs in on the
 * sign-in screen as a user types, follows to the screen that sign-in opens, and then opens the
 * named activity, if any, as that user's. Prints the text the last screen shows and saves its PNG in
 * target/screenshots. Not a *Test class: start.sh runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = HostApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from start.server.port, and is 0 when the property is unset.
        CentreServer server = CentreServer.start(Integer.getInteger("start.server.port", 0));
        // The settings are copied before any activity is launched, so anything the app reads while
        // starting sees them.
        server.appSettings().forEach(System::setProperty);
        // The finally block stops the server even when a launch or a cast below throws.
        try {
            String user = System.getProperty("start.user", "");
            Activity activity;
            if (user.isEmpty()) {
                activity = follow(launch(firstIntent()));
            } else {
                // Signing in always starts from the launcher, not start.activity. The casts below
                // throw ClassCastException if the screen reached here has no DrawableEditText for
                // those ids.
                activity = follow(launch(launcherIntent()));
                ((DrawableEditText) activity.findViewById(ViewIds.login_edt_username)).getInputView().setText(user);
                ((DrawableEditText) activity.findViewById(ViewIds.login_edt_password)).getInputView()
                        .setText(System.getProperty("start.password", ""));
                activity.findViewById(ViewIds.login_btn_go).performClick();
                // Following from the sign-in activity picks up the screen it opens once sign-in is
                // answered.
                activity = follow(activity);
                if (!System.getProperty("start.activity", "").isEmpty()) {
                    // start.activity is launched fresh, with start.extras applied by firstIntent.
                    // Without it, the screen after sign-in is the one reported.
                    activity = follow(launch(firstIntent()));
                }
            }
            System.out.println("SCREEN " + activity.getClass().getName());
            printText(activity.getWindow().getDecorView());
            screenshot(activity);
        } finally {
            server.stop();
        }
    }

    /**
     * Follows each screen that opens the next, from the one given; answers the last.
     */
    private static Activity follow(Activity activity) throws Exception {
        // At most five screens are launched, so a chain that keeps opening screens ends on the
        // fifth. Settling comes before each check because a screen may start the next only after a
        // request is answered or delayed work runs.
        for (int hop = 0; hop < 5; hop++) {
            settle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = launch(next);
        }
        // One more settle lets the last screen load before its text and picture are taken.
        settle();
        return activity;
    }

    private static Intent launcherIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // This needs a launcher activity in the manifest; getLaunchIntentForPackage gives null
        // when there is none.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
    }

    private static Intent firstIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String wanted = System.getProperty("start.activity", "");
        Intent intent;
        if (wanted.isEmpty()) {
            intent = launcherIntent();
        } else {
            // A leading dot names the class relative to the app's base package, so
            // .ui.main.MainActivity becomes the full class name. Anything else is used as written.
            String name = wanted.startsWith(".") ? "au.com.dortelio" + wanted : wanted;
            intent = new Intent().setClassName(pkg, name);
        }
        // The property splits on whitespace into flag, key, value triples. For example, --ez a
        // true --ei n 3 gives a=true and n=3. Values can't hold spaces, and one or two tokens left
        // over at the end are ignored. An empty property gives one empty token, so the loop never
        // runs.
        String[] extras = System.getProperty("start.extras", "").trim().split("\\s+");
        for (int i = 0; i + 2 < extras.length; i += 3) {
            String flag = extras[i];
            String key = extras[i + 1];
            String value = extras[i + 2];
            switch (flag) {
                case "--ez":
                    // parseBoolean gives true only for true in any case and false for anything
                    // else. parseInt and parseLong throw NumberFormatException on text that isn't
                    // a number.
                    intent.putExtra(key, Boolean.parseBoolean(value));
                    break;
                case "--ei":
                    intent.putExtra(key, Integer.parseInt(value));
                    break;
                case "--el":
                    intent.putExtra(key, Long.parseLong(value));
                    break;
                // Any other flag, -e and --es included, stores the value as a String.
                default:
                    intent.putExtra(key, value);
                    break;
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly. An intent with only an action, such as
        // one opening a web address, has no component, and this line then throws.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start, postCreate, resume and visible, so it is
        // on screen as after a real launch.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Lets requests to the stand-in answer and delayed work on the main thread run.
     */
    private static void settle() throws InterruptedException {
        // Twenty rounds move the main looper on by 2 seconds of its clock in total and take about
        // 1 second of real time. The sleeps give replies from the server's threads time to arrive.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void printText(View view) {
        // Both INVISIBLE and GONE views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            // An empty EditText prints its hint in brackets, so a field hinted Email prints
            // [Email]. Other empty texts print nothing.
            if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth();
        int h = root.getHeight();
        // A window that was never laid out has zero size. It is then laid out at 720 by 1280
        // pixels, which is the 360 by 640 dp of the class's configuration at xhdpi's 2x density.
        if (w == 0 || h == 0) {
            w = 720;
            h = 1280;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels through the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        // The file is named after the activity's simple name, so a later run ending on the same
        // screen overwrites it.
        File out = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("SCREENSHOT " + out.getAbsolutePath());
    }
}
