/*
 * Shows a splash animation or a static logo, then sends the user to the next screen once it has
 * finished. initViews starts a cache-clear task and treats the user as logged in when the stored
 * user id is non-empty. It then either plays a one-loop GIF or waits one second on the main
 * thread, and both paths call clearPrefsAndProceed. That method resets the stored child selection,
 * then either fetches centre config for a logged-in user or calls navigateNext(false).
 * navigateNext chooses the target activity from the push extra and from the pin-mode,
 * attendance-mode, staff-type and user-type preferences, all read through the shared Prefs
 * singleton.
 */
package au.com.dortelio.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.hazardlogs.list.HazardLogActivity;
import au.com.dortelio.ui.main.MainActivity;

import app.core.ViewIds;
import app.base.BaseView;
import app.splash.CacheClearTask;
import app.splash.CleanupPresenter;
import app.splash.MediaDeleteErrorConsumer;
import app.splash.NoOpConsumer;
import app.splash.SplashNavigationCallback;
import app.session.CentreConfig;
import app.session.Prefs;
import app.session.SessionPrefsKt;
import app.session.UserRequests;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public final class SplashActivity extends BaseViewModelActivity<BaseView, CleanupPresenter> implements BaseView {

  /**
   * Created lazily by findCachedView and maps a view id to the view found for it, so repeated
   * lookups of the same id skip findViewById.
   */
  public HashMap viewCache84;

  public static final int DEFAULT_FLAG;

  static {
    DEFAULT_FLAG = 0;
  }

  /**
   * Static so that both the GIF completion listener and the delayed Runnable can call it with the
   * activity. Both child keys are set to empty strings on every route, before the branch. For a
   * logged-in user the route continues in the SplashNavigationCallback built around this activity,
   * and navigateNext is not called here.
   */
  public static final void clearPrefsAndProceed(final SplashActivity splashActivity, final boolean loggedIn) {
    // Throws NullPointerException if no activity is passed, before any preference is touched.
    Objects.requireNonNull(splashActivity);
    final Prefs extension = Prefs.INSTANCE;
    extension.putString("pref_child_ids", "");
    extension.putString("pref_child_name", "");
    if (loggedIn) {
      CentreConfig.fetchCentreConfig(splashActivity, false, true, new SplashNavigationCallback(splashActivity));
      return;
    }
    splashActivity.navigateNext(false);
  }

  /**
   * Checks run in a fixed order: push launch, then pin mode, then maintenance staff type, then
   * attendance mode for non-parent users, and MainActivity otherwise. The pin-mode branch returns
   * before the finish() at the end, while the push branch calls finish itself.
   */
  public final void navigateNext(final boolean loggedIn) {

    if (loggedIn) {
      // A launch from a push notification goes to MainActivity screen 0 with an empty timeline
      // filter and the push flag set, and skips all preference checks.
      if (this.getIntent().getBooleanExtra("intent_open_from_push", false)) {
        Intrinsics.checkNotNullParameter(this, "ctx");
        Intrinsics.checkNotNullParameter("", "filter");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("intent_main_screen", 0);
        intent.putExtra("intent_open_from_push", true);
        intent.putExtra("intent_timeline_filter", "");
        intent.setFlags(268468224);
        this.startActivity(intent);
        this.finish();
        return;
      }
      final String preName = "pref_is_pin_mode_enabled";
      boolean pinModeEnabled;

      Intrinsics.checkNotNullParameter(preName, "preName");
      // When Prefs.preferences has not been set, pin mode counts as off.
      SharedPreferences preferences = Prefs.preferences;
      if (preferences != null) {
        Intrinsics.checkNotNull(preferences);
        pinModeEnabled = preferences.getBoolean(preName, false);
      }
      else {
        pinModeEnabled = false;
      }

      if (pinModeEnabled) {
        this.startActivity(new Intent((Context)this, AuthActivity.class));
        return;
      }

      // Attendance mode is read here but only used after the staff type check below, so a
      // maintenance user ignores it.
      final String preName2 = "pref_is_attendance_mode_enabled";
      final String defaultValue = "";
      Intrinsics.checkNotNullParameter(preName2, "preName");
      SharedPreferences preferences2 = Prefs.preferences;
      boolean attendanceModeEnabled;
      if (preferences2 != null) {
        Intrinsics.checkNotNull(preferences2);
        attendanceModeEnabled = preferences2.getBoolean(preName2, false);
      }
      else {
        attendanceModeEnabled = false;
      }

      // reload the preferences file before reading the staff type
      Intrinsics.checkNotNullParameter("pref_staff_type", "preName");
      Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
      Context context = Prefs.context;
      // With no stored context, both preferences and editor become null and the read below falls
      // back to the empty default. If CUSTOM_SHARED_PREFERENCES was never set, the reload throws
      // instead.
      if (context != null) {
        Intrinsics.checkNotNull(context);
        String name = Prefs.CUSTOM_SHARED_PREFERENCES;
        if (name == null) {
          Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
          throw null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
        Prefs.preferences = sharedPreferences;
        Intrinsics.checkNotNull(sharedPreferences);
        Prefs.editor = sharedPreferences.edit();
      }
      else {
        Prefs.editor = null;
        Prefs.preferences = null;
      }
      final SharedPreferences preferences3 = Prefs.preferences;
      String staffType;
      // A null preferences object and a missing stored value both give the empty string, so
      // staffType is never null.
      if (preferences3 == null || (staffType = preferences3.getString("pref_staff_type", defaultValue)) == null) {
        staffType = defaultValue;
      }

      // Compares ignoring case, so "Maintenance" and "MAINTENANCE" both open HazardLogActivity
      // with the certain-staff flag set.
      if (StringsKt.equals(staffType, "maintenance", true)) {
        Intrinsics.checkNotNullParameter(this, "ctx");
        final Intent intent2 = new Intent((Context)this, HazardLogActivity.class);
        intent2.putExtra("intent_check_list_certain_staff", true);
        this.startActivity(intent2);
      }
      else {
        // reload the preferences file before reading the user type
        Intrinsics.checkNotNullParameter("pref_user_type", "preName");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        Context context2 = Prefs.context;
        // Same reload as for the staff type, repeated before reading the user type.
        if (context2 != null) {
          Intrinsics.checkNotNull(context2);
          String name = Prefs.CUSTOM_SHARED_PREFERENCES;
          if (name == null) {
            Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
            throw null;
          }
          SharedPreferences sharedPreferences = context2.getSharedPreferences(name, 0);
          Prefs.preferences = sharedPreferences;
          Intrinsics.checkNotNull(sharedPreferences);
          Prefs.editor = sharedPreferences.edit();
        }
        else {
          Prefs.editor = null;
          Prefs.preferences = null;
        }
        final SharedPreferences preferences4 = Prefs.preferences;
        String userType;
        if (preferences4 == null || (userType = preferences4.getString("pref_user_type", defaultValue)) == null) {
          userType = defaultValue;
        }

        // non-parent users with attendance mode enabled go to the attendance screen
        if (userType.length() != 0 && !StringsKt.equals(userType, "parent", true) && attendanceModeEnabled) {
          Intrinsics.checkNotNullParameter(this, "ctx");
          this.startActivity(new Intent((Context)this, AttendanceModeActivity.class));
        }
        else {
          // Reached when the user type is empty, equals "parent" ignoring case, or attendance mode
          // is off. For example, "staff" with attendance off lands here, sends the parent details
          // request and opens MainActivity with the push flag false.
          UserRequests.sendParentDetails();
          Intrinsics.checkNotNullParameter(this, "ctx");
          Intrinsics.checkNotNullParameter(defaultValue, "filter");
          final Intent intent3 = new Intent((Context)this, MainActivity.class);
          intent3.putExtra("intent_main_screen", 0);
          intent3.putExtra("intent_open_from_push", false);
          intent3.putExtra("intent_timeline_filter", defaultValue);
          intent3.setFlags(268468224);
          this.startActivity(intent3);
        }
      }

    } else {
      this.startActivity(new Intent((Context)this, AuthActivity.class));
    }

    // Finishes the splash after the auth, maintenance, attendance and main routes.
    this.finish();
  }

  /**
   * The cache-clear task is given a no-op success consumer and a media-delete error consumer.
   */
  @Override
  public void initViews(final Bundle bundle) {
    super.initViews(bundle);
    this.attachView((BaseView)this);
    final CleanupPresenter viewModel = this.getViewModel();
    Intrinsics.checkNotNullParameter(this, "ctx");
    final CacheClearTask cacheClearTask = new CacheClearTask<>(this);
    new x.a.q.e.c.b<>(cacheClearTask).e(NoOpConsumer.instance, MediaDeleteErrorConsumer.instance);
    SessionPrefsKt.getUserId();
    // Captured by the listener and Runnable below, so the value is fixed when the splash starts.
    final boolean loggedIn = SessionPrefsKt.getUserId().length() > 0;
    // getIdentifier returns 0 when no raw resource named splash_gif exists, and that case shows
    // the static logo instead.
    final int identifier = this.getResources().getIdentifier("splash_gif", "raw", this.getPackageName());
    try {
      if (identifier != 0) {
        final Resources resources = this.getResources();
        final GifDrawable gifDrawable = new GifDrawableBuilder().from(resources, identifier).build();
        Intrinsics.checkNotNullExpressionValue(gifDrawable, "gifDrawable");
        // Set to a single loop so the animation plays once and its completion leads to
        // clearPrefsAndProceed.
        gifDrawable.setLoopCount(1);
        // moves on once the animation has finished
        gifDrawable.addAnimationListener(new AnimationListener() {
          @Override
          public final void onAnimationCompleted(final int loopNumber) {
            clearPrefsAndProceed(SplashActivity.this, loggedIn);
          }
        });

        ((ImageView)this.findCachedView(ViewIds.login_imv_logo)).setImageDrawable(gifDrawable);
      } else {
        this.showStaticLogo(loggedIn);
      }
    } catch (IOException ex) {
      // A GIF that fails to load falls back to the same static logo and one-second delay.
      this.showStaticLogo(loggedIn);
    }

    // Runs on every path, before the animation or the delay has finished.
    UserRequests.registerPlayerId();
  }

  @Override
  public Class<CleanupPresenter> getViewModelClass() {
    return CleanupPresenter.class;
  }

  /**
   * The static fallback: it sets the splash drawable, then after 1000 ms on the main looper
   * continues exactly as the GIF path does.
   */
  public final void showStaticLogo(final boolean loggedIn) {
    ((ImageView)this.findCachedView(ViewIds.login_imv_logo)).setImageResource(au.com.dortelio.eu.R.drawable.imv_splash);
    new Handler(Looper.getMainLooper()).postDelayed((Runnable) new Runnable() {
      @Override
      public final void run() {
        clearPrefsAndProceed(SplashActivity.this, loggedIn);
      }
    }, 1000L);
  }

  /**
   * The first lookup of an id calls findViewById and stores the result. A stored null reads back
   * as null, so an id that is not found is looked up again on the next call.
   */
  @Override
  public View findCachedView(final int i) {
    if (this.viewCache84 == null) {
      this.viewCache84 = new HashMap();
    }
    View view;
    if ((view = (View)this.viewCache84.get((Object)i)) == null) {
      view = this.findViewById(i);
      this.viewCache84.put((Object)i, (Object)view);
    }
    return view;
  }

  @Override
  public int getLayoutResId() {
    // Sets the window flags as a side effect before returning the splash layout.
    final Window window = this.getWindow();
    Intrinsics.checkNotNullExpressionValue(window, "window");
    final View decorView = window.getDecorView();
    Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
    // hide the navigation bar and go fullscreen
    decorView.setSystemUiVisibility(6);
    return au.com.dortelio.eu.R.layout.activity_splash;
  }
}
