/*
 * PIN login screen: it caches views by id, wires the submit button, the keyboard's done action and
 * three option rows, and sends a PIN of at least four characters to the server through the
 * presenter, with PinLoginCallback handing the resulting user back to onUserLoaded. The option
 * rows open an attendance dialog whose StaffCheckInCallback reports the outcome. A timer started
 * from onViewReady or onResume and stopped in onPause refreshes the embedded responsive person
 * panel on the main thread every five minutes.
 */
package app.login.pin;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ViewIds;
import app.base.adapter.ViewModelFragment;
import outline.JsonBuilder;
import app.session.NavigationHolder;
import app.session.Prefs;
import app.session.UiHelper;
import app.session.UserRequests;
import app.attendance.dialog.PinDialog;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.responsiveperson.ResponsivePersonFragment;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomImageButton;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class PinFragment extends ViewModelFragment<PinView, PinPresenter> implements PinView {
    /**
     * Non-null exactly while a refresh schedule is running; onPause cancels it and sets it back to
     * null so the next scheduleRefresh can start a new one.
     */
    public Timer refreshTimer;
    /**
     * Maps view ids to looked-up views; created lazily by findCachedView and emptied when the view
     * hierarchy is destroyed.
     */
    public HashMap viewCache;
    public PinDialog dialogs = new PinDialog();

    // Refreshes the responsive person panel every five minutes; the first run is either soon or after a full period.
    public final void scheduleRefresh(boolean initial) {
        // Only one timer runs at a time, so whichever call finds refreshTimer null decides the
        // first delay, and later calls do nothing until onPause clears it.
        if (this.refreshTimer != null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        this.refreshTimer = new Timer(false);
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread, so the panel lookup and refresh are
                // posted to the main looper.
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Any exception from the lookup or refresh is discarded rather than thrown
                        // on the main thread.
                        try {
                            ResponsivePersonFragment responsiveFragment = (ResponsivePersonFragment) PinFragment.this.getChildFragmentManager().findFragmentById(R.id.login_fm_responsive);
                            if (responsiveFragment != null) {
                                responsiveFragment.fetchUvInfo();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // Example: onViewReady passes true, so the first refresh comes after 300000 ms (five
        // minutes); after a pause, onResume passes false and the panel refreshes after 1000 ms,
        // then every five minutes.
        int initialDelay = initial ? 300000 : 1000;
        Timer timer = this.refreshTimer;
        // Fixed-rate scheduling catches up on late runs rather than shifting the later ones.
        timer.scheduleAtFixedRate(task, initialDelay, 300000L);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public Class<PinPresenter> getViewModelClass() {
        return PinPresenter.class;
    }

    @Override
    public void onUserLoaded(UserEntity user) {
        // A failed login arrives as null, which skips the type setting but is still passed on to
        // loginUser.
        if (user != null) {
            user.setUserType("staff");
        }
        NavigationHolder.NavigationHelper.loginUser(requireBaseActivity(), user, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pin;
    }

    @Override
    public void setupToolbarButtons() {
        super.setupToolbarButtons();
        ImageButton imageButton = (ImageButton) findCachedView(ViewIds.toolbar_btn_left);
        // View.INVISIBLE, so both buttons keep their layout space.
        imageButton.setVisibility(View.INVISIBLE);
        ImageButton imageButton2 = (ImageButton) findCachedView(ViewIds.toolbar_btn_right);
        imageButton2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        // marks the lifecycle call as handled, as the superclass implementation would
        super.onPause();
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot take new tasks, so nulling the field is what lets
            // scheduleRefresh create a new one on resume.
            this.refreshTimer = null;
        }
    }

    @Override
    public void onResume() {
        // marks the lifecycle call as handled, as the superclass implementation would
        super.onResume();
        scheduleRefresh(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed, so the map is emptied to stop
        // findCachedView returning them for a new one.
        clearViewCache();
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A miss, including an earlier null result, is looked up again in the current root view
        // and stored; before a view exists or after it is gone, null is returned and nothing is
        // cached.
        if (view == null) {
            View mView = getView();
            if (mView == null) {
                return null;
            }
            view = mView.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onViewReady() {
        bindView(this);
        scheduleRefresh(true);
        // On tablets the logo button is shown and the feature logo is loaded
        // into it.
        if (UiHelper.INSTANCE.isTablet(requireBaseActivity())) {
            CustomImageButton customImageButton = (CustomImageButton) findCachedView(ViewIds.login_imv_logo);
            customImageButton.setVisibility(View.VISIBLE);
            UiHelper.INSTANCE.loadFeatureLogo((CustomImageButton) findCachedView(ViewIds.login_imv_logo), requireBaseActivity());
        }
        // On phones the options row is hidden only when both flags are true. A
        // missing preferences object counts as false.
        if (!UiHelper.INSTANCE.isTablet(requireBaseActivity())) {
            SharedPreferences preferences = Prefs.preferences;
            boolean phoneNoQuaneRia;
            if (preferences != null) {
                phoneNoQuaneRia = preferences.getBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", false);
            } else {
                phoneNoQuaneRia = false;
            }
            if (phoneNoQuaneRia) {
                SharedPreferences strictPreferences = Prefs.preferences;
                boolean strictQuaneRia;
                if (strictPreferences != null) {
                    strictQuaneRia = strictPreferences.getBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", false);
                } else {
                    strictQuaneRia = false;
                }
                if (strictQuaneRia) {
                    LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.fr_pin_ll_options);
                    linearLayout.setVisibility(View.GONE);
                }
            }
        }
        ((CustomClickTextView) findCachedView(ViewIds.pin_btn_submit)).setOnClickListener(new PinClickListener(0, this));
        ((CustomEditText) findCachedView(ViewIds.pin_edt_code)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 6 is the IME "done" action
                if (i == 6) {
                    submitPin(PinFragment.this);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the submit.
                return false;
            }
        });
        ((LinearLayout) findCachedView(ViewIds.fr_pin_ll_rp)).setOnClickListener(new PinClickListener(1, this));
        ((LinearLayout) findCachedView(ViewIds.fr_pin_ll_room)).setOnClickListener(new PinClickListener(2, this));
        ((LinearLayout) findCachedView(ViewIds.fr_pin_ll_centre)).setOnClickListener(new PinClickListener(3, this));
    }

    /**
     * Submits only when the field passes validateNotEmpty and holds at least four characters:
     * "123" does nothing here, while "1234" shows progress and starts the login request, whose
     * callback hides it again.
     */
    public static final void submitPin(PinFragment pinFragment) {
        if (UiHelper.INSTANCE.validateNotEmpty((CustomEditText) pinFragment.findCachedView(ViewIds.pin_edt_code))) {
            CustomEditText customEditText = (CustomEditText) pinFragment.findCachedView(ViewIds.pin_edt_code);
            Editable text = customEditText.getText();
            if (text.length() >= 4) {
                String pin = JsonBuilder.textOf((CustomEditText) pinFragment.findCachedView(ViewIds.pin_edt_code), "pin_edt_code");
                PinPresenter pinPresenter = pinFragment.getViewModel();
                PinView pinView = pinPresenter.view;
                if (pinView != null) {
                    // Progress is shown only if the presenter still has a view bound; the request
                    // is sent either way.
                    pinView.showProgress();
                }
                UserRequests.loginWithPin(pin, new PinLoginCallback(pinPresenter));
            }
        }
    }

    /**
     * Maps the clicked row to the dialog's message: the room row to room_check_in, the rp row to
     * public_mode_rp, and any other id, such as the centre row, to staff_sign_in.
     */
    public static final void onOptionClicked(PinFragment pinFragment, View view) {
        int messageRes;
        int id = view.getId();
        if (id == R.id.fr_pin_ll_room) {
            messageRes = R.string.room_check_in;
        } else {
            messageRes = id == R.id.fr_pin_ll_rp ? R.string.public_mode_rp : R.string.staff_sign_in;
        }
        pinFragment.dialogs.showAttendanceDialog(pinFragment.requireBaseActivity(), messageRes, new StaffCheckInCallback(pinFragment));
    }
}
