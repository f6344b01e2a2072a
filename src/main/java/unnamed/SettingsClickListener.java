/*
 * Handles clicks on the settings screen. One listener class serves many views: each instance
 * carries an integer that picks a branch of a single switch, and a host that every branch casts to
 * SettingFragment. Most branches open another screen through an Intent, started either from the
 * host's base activity or from the fragment itself. Other branches flip a switch and store its
 * state through Prefs, swap or expand parts of the account area, check camera and storage
 * permissions before offering a photo dialog, or validate the add-account form and send it to the
 * fragment's view model. Several branches re-open the named shared preferences file, which
 * replaces the shared Prefs.preferences and Prefs.editor fields before a stored string is read.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.contact.ContactActivity;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.helpfulwebsite.HelpfulWebsiteActivity;
import au.com.dortelio.ui.newsletter.NewsletterActivity;
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;
import au.com.dortelio.ui.staffprofile.StaffProfileActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.DrawableEditText;

import app.core.ViewIds;
import app.setting.SettingFragment;
import app.setting.UserAccountPresenter;
import app.session.NavigationHolder;
import app.session.LogoutClickListener;
import app.session.Prefs;
import app.session.UiHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state beyond its two final fields, so one instance can handle repeated clicks. What a
 * click does depends only on $id and on the views and preferences read at that moment.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Branch selector, read on every click. Values 0 through 23 have a branch; any other value
     * makes onClick execute throw null, which raises a NullPointerException.
     */
    public final int $id;
    /**
     * Declared as Object, but every branch casts it to SettingFragment. Passing anything else
     * fails with a ClassCastException on the first click, not at construction.
     */
    public final Object host;

    /**
     * Stores both arguments without checking them; the id range and the host type are only checked
     * when onClick runs.
     */
    public SettingsClickListener(int id, Object host) {
        this.$id = id;
        this.host = host;
    }

    /**
     * The clicked view argument is never read, so the behaviour comes entirely from $id. Each
     * branch ends in its own return or throw, so no branch falls through into the next.
     */
    @Override
    public final void onClick(View v) {
        // Branches look up views through _$_findCachedViewById each time they use them instead of
        // keeping local references across steps, so every read sees the fragment's current view.
        switch (this.$id) {
            // Opens the staff profile screen, using the host's base activity as both the launching
            // context and the Intent context.
            case 0:
                Context ctx = ((SettingFragment) this.host).requireBaseActivity();
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                ctx.startActivity(new Intent(ctx, StaffProfileActivity.class));
                return;
            // Opens the helpful-websites screen in the same way as case 0.
            case 1:
                Context websiteCtx = ((SettingFragment) this.host).requireBaseActivity();
                Intrinsics.checkNotNullParameter(websiteCtx, "ctx");
                websiteCtx.startActivity(new Intent(websiteCtx, HelpfulWebsiteActivity.class));
                return;
            // Passes a fixed PDF address to the navigation helper to open in a custom tab; no
            // Intent is built here.
            case 2:
                NavigationHolder.NavigationHelper.openInCustomTab(((SettingFragment) this.host).requireBaseActivity(), "https://www.provider.example/app/cheatsheet.pdf");
                return;
            // Opens the preview screen on a remote video link. The local flag is false and the
            // post extra is set to 0.
            case 3:
                Context previewCtx = ((SettingFragment) this.host).requireBaseActivity();
                Intrinsics.checkNotNullParameter(previewCtx, "ctx");
                Intent intent = new Intent(previewCtx, PreviewActivity.class);
                intent.putExtra("intent_preview_media", "https://youtu.be/zRkDvKOvY2Q");
                intent.putExtra("intent_preview_is_local", false);
                intent.putExtra("intent_preview_media_post", 0);
                previewCtx.startActivity(intent);
                return;
            // Flips the PIN-mode switch first and then stores its new checked state, so the stored
            // value matches what the user now sees. For example, an unchecked switch becomes
            // checked and true is written.
            case 4:
                ((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sw_pin_mode)).setChecked(!((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sw_pin_mode)).isChecked());
                Prefs.INSTANCE.putBoolean("pref_is_pin_mode_enabled", ((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sw_pin_mode)).isChecked());
                // Only the enabled path leaves for the auth screen; turning the mode off just
                // clears the stored PIN-mode user.
                if (((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sw_pin_mode)).isChecked()) {
                    // Reload the preferences before reading the signed-in user id
                    String userId = "";
                    // A null Prefs.context clears the shared preferences and editor, so the read
                    // below falls back to an empty user id instead of failing.
                    Context prefsContext = Prefs.context;
                    if (prefsContext != null) {
                        String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
                        // A missing preferences file name is reported as an uninitialised property
                        // and throws, which stops the click before the PIN-mode user is written.
                        if (prefsName == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                            throw null;
                        }
                        // Mode 0 is Context.MODE_PRIVATE. The freshly opened preferences and a new
                        // editor replace the shared fields in Prefs, which later Prefs calls then
                        // use.
                        SharedPreferences sharedPreferences = prefsContext.getSharedPreferences(prefsName, 0);
                        Prefs.preferences = sharedPreferences;
                        Prefs.editor = sharedPreferences.edit();
                    } else {
                        Prefs.editor = null;
                        Prefs.preferences = null;
                    }
                    // Reads from whatever the reload above left in Prefs, not from a copy taken
                    // before the click.
                    SharedPreferences preferences = Prefs.preferences;
                    if (preferences != null) {
                        // A missing key and a null result both leave userId as the empty string.
                        String storedUserId = preferences.getString("pref_user_id", "");
                        if (storedUserId != null) {
                            userId = storedUserId;
                        }
                    }
                    // Records the currently signed-in user id as the user who turned PIN mode on.
                    Prefs.INSTANCE.putString("pref_pin_mode_user_id", userId);
                    // Called with null, and only after both PIN-mode preferences have been
                    // written.
                    UiHelper.INSTANCE.saveUserPrefs(null);
                    // activity and authActivity are the same host base activity: one launches the
                    // Intent and the other is its context.
                    Activity activity = ((SettingFragment) this.host).requireBaseActivity();
                    BaseActivity authActivity = ((SettingFragment) this.host).requireBaseActivity();
                    // The auth screen is started first and the current activity is finished next,
                    // so back navigation does not return to this finished screen.
                    activity.startActivity(new Intent(authActivity, AuthActivity.class));
                    ((SettingFragment) this.host).requireBaseActivity().finish();
                    return;
                }
                // Disabling clears the stored user, so no earlier id stays tied to PIN mode.
                Prefs.INSTANCE.putString("pref_pin_mode_user_id", "");
                return;
            // Applies the toggle-then-store pattern of case 4 to the public-mode switch and the
            // attendance-mode preferences.
            case 5:
                ((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sw_public_mode)).setChecked(!((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sw_public_mode)).isChecked());
                Prefs.INSTANCE.putBoolean("pref_is_attendance_mode_enabled", ((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sw_public_mode)).isChecked());
                // Enabling copies the signed-in user id and opens the attendance-mode screen.
                // Unlike PIN mode, it neither calls saveUserPrefs nor finishes the current
                // activity.
                if (((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sw_public_mode)).isChecked()) {
                    // Reload the preferences before reading the signed-in user id
                    String userId = "";
                    // Same reload as in case 4: with a null context there are no preferences, so
                    // the stored id falls back to empty.
                    Context prefsContext = Prefs.context;
                    if (prefsContext != null) {
                        String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
                        if (prefsName == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                            throw null;
                        }
                        SharedPreferences sharedPreferences = prefsContext.getSharedPreferences(prefsName, 0);
                        Prefs.preferences = sharedPreferences;
                        Prefs.editor = sharedPreferences.edit();
                    } else {
                        Prefs.editor = null;
                        Prefs.preferences = null;
                    }
                    SharedPreferences preferences = Prefs.preferences;
                    if (preferences != null) {
                        String storedUserId = preferences.getString("pref_user_id", "");
                        if (storedUserId != null) {
                            userId = storedUserId;
                        }
                    }
                    // Records which user switched attendance mode on, or an empty string if no
                    // user id was stored; this is written before the attendance screen is started.
                    Prefs.INSTANCE.putString("pref_attendance_mode_user_id", userId);
                    Context attendanceCtx = ((SettingFragment) this.host).requireBaseActivity();
                    Intrinsics.checkNotNullParameter(attendanceCtx, "ctx");
                    attendanceCtx.startActivity(new Intent(attendanceCtx, AttendanceModeActivity.class));
                    return;
                }
                // Turning the mode off clears the attendance-mode user, as case 4 does for PIN
                // mode.
                Prefs.INSTANCE.putString("pref_attendance_mode_user_id", "");
                return;
            // Shows the add-account form in place of the account section and empties both inputs,
            // so a previous attempt's user name and password do not reappear. Case 10 reverses the
            // swap.
            case 6:
                LinearLayout setting_ll_add = (LinearLayout) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_ll_add);
                Intrinsics.checkNotNullExpressionValue(setting_ll_add, "setting_ll_add");
                setting_ll_add.setVisibility(View.VISIBLE);
                ConstraintLayout setting_rl_account = (ConstraintLayout) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_rl_account);
                Intrinsics.checkNotNullExpressionValue(setting_rl_account, "setting_rl_account");
                setting_rl_account.setVisibility(View.GONE);
                ((DrawableEditText) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_account_edt_username)).getInputView().setText("");
                ((DrawableEditText) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_account_edt_password)).getInputView().setText("");
                return;
            // Launched through the fragment's startActivity, as are cases 15, 22 and 23; most
            // other branches launch from the activity.
            case 7:
                ((SettingFragment) this.host).startActivity(new Intent(((SettingFragment) this.host).requireBaseActivity(), NewsletterActivity.class));
                return;
            case 8:
                // Expands or collapses the account list.
                LinearLayout setting_ll_account = (LinearLayout) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_ll_account);
                Intrinsics.checkNotNullExpressionValue(setting_ll_account, "setting_ll_account");
                // The section and its divider are toggled
                // together, and the expand icon follows the new state.
                if (setting_ll_account.getVisibility() == 0) {
                    // A visibility of 0 is View.VISIBLE. A shown list is hidden together with its
                    // divider, and the icon becomes the expand image.
                    View setting_view_account = ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_view_account);
                    Intrinsics.checkNotNullExpressionValue(setting_view_account, "setting_view_account");
                    setting_view_account.setVisibility(View.GONE);
                    LinearLayout setting_ll_account2 = (LinearLayout) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_ll_account);
                    Intrinsics.checkNotNullExpressionValue(setting_ll_account2, "setting_ll_account");
                    setting_ll_account2.setVisibility(View.GONE);
                    ((ImageView) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_imv_expand)).setImageResource(R.drawable.ic_action_more);
                    return;
                }
                // Any other visibility, whether INVISIBLE or GONE, shows the list and divider and
                // switches the icon to the collapse image.
                View setting_view_account2 = ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_view_account);
                Intrinsics.checkNotNullExpressionValue(setting_view_account2, "setting_view_account");
                setting_view_account2.setVisibility(View.VISIBLE);
                LinearLayout setting_ll_account3 = (LinearLayout) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_ll_account);
                Intrinsics.checkNotNullExpressionValue(setting_ll_account3, "setting_ll_account");
                setting_ll_account3.setVisibility(View.VISIBLE);
                ((ImageView) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_imv_expand)).setImageResource(R.drawable.ic_action_less);
                return;
            // Both camera and storage permission must be held before the image options dialog is
            // offered.
            case 9:
                String[] strArr = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                BaseActivity context = ((SettingFragment) this.host).requireBaseActivity();
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(strArr, "permissions");
                // Stops at the first permission not granted; checkSelfPermission returns 0 for
                // granted. For example, with camera granted and storage denied, i=0 passes and i=1
                // breaks with allGranted false.
                int length = strArr.length;
                int i = 0;
                boolean allGranted;
                while (true) {
                    if (i >= length) {
                        allGranted = true;
                        break;
                    } else if (ContextCompat.checkSelfPermission(context, strArr[i]) != 0) {
                        allGranted = false;
                        break;
                    } else {
                        i++;
                    }
                }
                // If any permission is missing, the whole array is requested with request code 123
                // and no dialog is shown on this click.
                if (!allGranted) {
                    ActivityCompat.requestPermissions(((SettingFragment) this.host).requireBaseActivity(), strArr, 123);
                    return;
                }
                // The dialog uses the fragment's context and a layout inflated without a parent,
                // and is made cancelable.
                Fragment fragment = (Fragment) ((SettingFragment) this.host);
                Intrinsics.checkNotNullParameter(fragment, "fragment");
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_image_options, (ViewGroup) null);
                builder.setCancelable(true);
                builder.setView(view);
                AlertDialog alert = builder.create();
                Intrinsics.checkNotNullExpressionValue(alert, "alert.create()");
                Intrinsics.checkNotNullExpressionValue(view, "view");
                ((CustomClickTextView) view.findViewById(ViewIds.dialog_image_options_tv_camera)).setOnClickListener(new PhotoPickerClickListener(0, alert, fragment));
                ((CustomClickTextView) view.findViewById(ViewIds.dialog_image_options_tv_gallery)).setOnClickListener(new PhotoPickerClickListener(1, alert, fragment));
                // The camera and gallery options get listeners with ids 0 and 1, each holding the
                // already-created alert and the fragment, before the dialog is shown.
                alert.show();
                return;
            // Hides the add-account form and shows the account section again, the reverse of case
            // 6. Unlike case 6, it leaves the inputs as typed.
            case 10:
                ConstraintLayout setting_rl_account2 = (ConstraintLayout) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_rl_account);
                Intrinsics.checkNotNullExpressionValue(setting_rl_account2, "setting_rl_account");
                setting_rl_account2.setVisibility(View.VISIBLE);
                LinearLayout setting_ll_add2 = (LinearLayout) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_ll_add);
                Intrinsics.checkNotNullExpressionValue(setting_ll_add2, "setting_ll_add");
                setting_ll_add2.setVisibility(View.GONE);
                return;
            // Toggles the timeline-style switch and stores its new state, like the other switches.
            case 11:
                ((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sb_timeline_style)).setChecked(!((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sb_timeline_style)).isChecked());
                Prefs.INSTANCE.putBoolean("pref_setting_timeline_type", ((SwitchCompat) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_sb_timeline_style)).isChecked());
                // A throwaway View carrying the home button's id is passed to the activity's own
                // click handler, so the same code runs as when the user taps that bottom button.
                View v2 = new View(((SettingFragment) this.host).requireBaseActivity());
                v2.setId(R.id.main_bottom_btn_home);
                ((SettingFragment) this.host).requireBaseActivity().onClick(v2);
                return;
            // Submits the add-account form.
            case 12:
                UiHelper uiHelper = UiHelper.INSTANCE;
                DrawableEditText drawableEditText = (DrawableEditText) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_account_edt_username);
                // Nothing happens unless both fields pass validateNotEmpty, and the password is
                // checked only after the user name passes.
                if (uiHelper.validateNotEmpty(drawableEditText.getInputView())) {
                    DrawableEditText drawableEditText2 = (DrawableEditText) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_account_edt_password);
                    if (uiHelper.validateNotEmpty(drawableEditText2.getInputView())) {
                        // Reload the preferences before reading the stored e-mail
                        String email = "";
                        // Reloads as in case 4, here to read the stored e-mail of the signed-in
                        // account.
                        Context prefsContext = Prefs.context;
                        if (prefsContext != null) {
                            String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
                            if (prefsName == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                                throw null;
                            }
                            SharedPreferences sharedPreferences = prefsContext.getSharedPreferences(prefsName, 0);
                            Prefs.preferences = sharedPreferences;
                            Prefs.editor = sharedPreferences.edit();
                        } else {
                            Prefs.editor = null;
                            Prefs.preferences = null;
                        }
                        SharedPreferences preferences = Prefs.preferences;
                        if (preferences != null) {
                            String storedEmail = preferences.getString("pref_email", "");
                            if (storedEmail != null) {
                                email = storedEmail;
                            }
                        }
                        DrawableEditText drawableEditText3 = (DrawableEditText) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_account_edt_username);
                        if (!Intrinsics.areEqual(email, drawableEditText3.getText())) {
                            UserAccountPresenter viewModel = ((SettingFragment) this.host).getViewModel();
                            DrawableEditText drawableEditText4 = (DrawableEditText) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_account_edt_username);
                            String text = drawableEditText4.getText();
                            // Trim whitespace around the user name
                            int start = 0;
                            // Trims characters at or below the space character from both ends. For
                            // example, "  bob " starts with end 5; start moves past indices 0 and
                            // 1 to 2, end drops from 5 to 4, and the result is subSequence(2, 5) =
                            // "bob".
                            int end = text.length() - 1;
                            boolean startFound = false;
                            while (start <= end) {
                                // Until a non-blank start is found, the character at start is
                                // tested; after that, the one at end. The loop ends on the first
                                // non-blank end character or when the indices cross.
                                char c = text.charAt(!startFound ? start : end);
                                boolean isBlank = c <= ' ';
                                if (!startFound) {
                                    if (!isBlank) {
                                        startFound = true;
                                    } else {
                                        start++;
                                    }
                                } else if (!isBlank) {
                                    break;
                                } else {
                                    end--;
                                }
                            }
                            // For an empty or all-blank string, start ends one past end, so
                            // subSequence(start, end + 1) gives the empty string instead of
                            // throwing.
                            String subSequence = text.subSequence(start, end + 1).toString();
                            DrawableEditText drawableEditText5 = (DrawableEditText) ((SettingFragment) this.host)._$_findCachedViewById(ViewIds.setting_account_edt_password);
                            String text2 = drawableEditText5.getText();
                            // Trim whitespace around the password
                            int start2 = 0;
                            // Applies the same trimming to the password, so leading or trailing
                            // blanks in it are not sent.
                            int end2 = text2.length() - 1;
                            boolean startFound2 = false;
                            while (start2 <= end2) {
                                char c2 = text2.charAt(!startFound2 ? start2 : end2);
                                boolean isBlank2;
                                if (c2 <= ' ') {
                                    isBlank2 = true;
                                } else {
                                    isBlank2 = false;
                                }
                                if (!startFound2) {
                                    if (!isBlank2) {
                                        startFound2 = true;
                                    } else {
                                        start2++;
                                    }
                                } else if (!isBlank2) {
                                    break;
                                } else {
                                    end2--;
                                }
                            }
                            // Logs in through the fragment's view model with the trimmed user name
                            // and password, passing true as the third argument.
                            viewModel.login(subSequence, text2.subSequence(start2, end2 + 1).toString(), true);
                        } else {
                            // Reports an account that is already added, using the activity and a
                            // localized message.
                            BaseActivity requireBaseActivity = ((SettingFragment) this.host).requireBaseActivity();
                            String message = ((SettingFragment) this.host).getString(R.string.account_already_added);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.account_already_added)");
                            uiHelper.showOkDialog(requireBaseActivity, message);
                        }
                    }
                }
                return;
            // Opens the password screen with the reset flag true.
            case 13:
                Context resetCtx = ((SettingFragment) this.host).requireBaseActivity();
                Intrinsics.checkNotNullParameter(resetCtx, "ctx");
                Intent intent2 = new Intent(resetCtx, ResetPasswordActivity.class);
                intent2.putExtra("intent_is_reset_password", true);
                resetCtx.startActivity(intent2);
                return;
            // Opens the same screen as case 13, with the reset flag false.
            case 14:
                Context changeCtx = ((SettingFragment) this.host).requireBaseActivity();
                Intrinsics.checkNotNullParameter(changeCtx, "ctx");
                Intent intent3 = new Intent(changeCtx, ResetPasswordActivity.class);
                intent3.putExtra("intent_is_reset_password", false);
                changeCtx.startActivity(intent3);
                return;
            // Opens the parent details screen from the fragment, with the activity as the Intent
            // context.
            case 15:
                BaseActivity act = ((SettingFragment) this.host).requireBaseActivity();
                Intent parentDetailsIntent = new Intent(act, ParentDetailsActivity.class);
                ((SettingFragment) this.host).startActivity(parentDetailsIntent);
                return;
            // Asks for confirmation before logging out, using a localized title, message and
            // button labels. A LogoutClickListener bound to the activity is passed as one listener
            // and null as the other, with true as the final argument.
            case 16:
                BaseActivity baseActivity = ((SettingFragment) this.host).requireBaseActivity();
                Intrinsics.checkNotNullParameter(baseActivity, "act");
                UiHelper dialogHelper = UiHelper.INSTANCE;
                String string = baseActivity.getString(R.string.log_out);
                Intrinsics.checkNotNullExpressionValue(string, "act.getString(R.string.log_out)");
                String string2 = baseActivity.getString(R.string.are_you_sure_log_out);
                Intrinsics.checkNotNullExpressionValue(string2, "act.getString(R.string.are_you_sure_log_out)");
                String string3 = baseActivity.getString(R.string.ok);
                Intrinsics.checkNotNullExpressionValue(string3, "act.getString(R.string.ok)");
                String string4 = baseActivity.getString(R.string.cancel);
                Intrinsics.checkNotNullExpressionValue(string4, "act.getString(R.string.cancel)");
                dialogHelper.showDialog(baseActivity, string, string2, string3, string4, new LogoutClickListener(baseActivity), null, true);
                return;
            // Opens the address stored under PREF_CONFIG_APP_URL in a custom tab.
            case 17:
                NavigationHolder.NavigationHelper companion4 = NavigationHolder.NavigationHelper;
                BaseActivity requireBaseActivity2 = ((SettingFragment) this.host).requireBaseActivity();
                // Kotlin parameter checks on constant arguments; they always pass.
                Intrinsics.checkNotNullParameter("PREF_CONFIG_APP_URL", "preName");
                Intrinsics.checkNotNullParameter("", "defaultValue");
                // Reload the preferences before reading the configured app URL
                String appUrl = "";
                // Reloads as above. If nothing is stored, or the context is null, an empty string
                // is passed to openInCustomTab.
                Context appPrefsContext = Prefs.context;
                if (appPrefsContext != null) {
                    String appPrefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
                    if (appPrefsName == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                        throw null;
                    }
                    SharedPreferences appSharedPreferences = appPrefsContext.getSharedPreferences(appPrefsName, 0);
                    Prefs.preferences = appSharedPreferences;
                    Prefs.editor = appSharedPreferences.edit();
                } else {
                    Prefs.editor = null;
                    Prefs.preferences = null;
                }
                SharedPreferences appPreferences = Prefs.preferences;
                if (appPreferences != null) {
                    String storedAppUrl = appPreferences.getString("PREF_CONFIG_APP_URL", "");
                    if (storedAppUrl != null) {
                        appUrl = storedAppUrl;
                    }
                }
                companion4.openInCustomTab(requireBaseActivity2, appUrl);
                return;
            // Opens the privacy policy in the in-app web view, titled with the localized string,
            // with an empty custom program and printing off.
            case 18:
                Activity act2 = ((SettingFragment) this.host).requireBaseActivity();
                String string5 = ((SettingFragment) this.host).getString(R.string.privacy_policy);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.privacy_policy)");
                Intrinsics.checkNotNullParameter(act2, "act");
                Intrinsics.checkNotNullParameter("https://www.provider.example/privacy-policy.html", "url");
                Intrinsics.checkNotNullParameter(string5, "title");
                Intent intent4 = new Intent(act2, WebViewActivity.class);
                intent4.putExtra("intent_web_url", "https://www.provider.example/privacy-policy.html");
                intent4.putExtra("intent_web_title", string5);
                intent4.putExtra("intent_web_custom_program", "");
                intent4.putExtra("intent_web_print", false);
                act2.startActivity(intent4);
                return;
            // Opens the EULA page with the same extras as case 18.
            case 19:
                Activity act3 = ((SettingFragment) this.host).requireBaseActivity();
                String string6 = ((SettingFragment) this.host).getString(R.string.eula);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.eula)");
                Intrinsics.checkNotNullParameter(act3, "act");
                Intrinsics.checkNotNullParameter("https://www.provider.example/eula.html", "url");
                Intrinsics.checkNotNullParameter(string6, "title");
                Intent intent5 = new Intent(act3, WebViewActivity.class);
                intent5.putExtra("intent_web_url", "https://www.provider.example/eula.html");
                intent5.putExtra("intent_web_title", string6);
                intent5.putExtra("intent_web_custom_program", "");
                intent5.putExtra("intent_web_print", false);
                act3.startActivity(intent5);
                return;
            // Opens the terms of use with the same extras as case 18.
            case 20:
                Activity act4 = ((SettingFragment) this.host).requireBaseActivity();
                String string7 = ((SettingFragment) this.host).getString(R.string.terms_of_use);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.terms_of_use)");
                Intrinsics.checkNotNullParameter(act4, "act");
                Intrinsics.checkNotNullParameter("https://www.provider.example/terms.html", "url");
                Intrinsics.checkNotNullParameter(string7, "title");
                Intent intent6 = new Intent(act4, WebViewActivity.class);
                intent6.putExtra("intent_web_url", "https://www.provider.example/terms.html");
                intent6.putExtra("intent_web_title", string7);
                intent6.putExtra("intent_web_custom_program", "");
                intent6.putExtra("intent_web_print", false);
                act4.startActivity(intent6);
                return;
            // Opens the security policy with the same extras as case 18.
            case 21:
                Activity act5 = ((SettingFragment) this.host).requireBaseActivity();
                String string8 = ((SettingFragment) this.host).getString(R.string.security_policy);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.security_policy)");
                Intrinsics.checkNotNullParameter(act5, "act");
                Intrinsics.checkNotNullParameter("https://www.provider.example/security-policy.html", "url");
                Intrinsics.checkNotNullParameter(string8, "title");
                Intent intent7 = new Intent(act5, WebViewActivity.class);
                intent7.putExtra("intent_web_url", "https://www.provider.example/security-policy.html");
                intent7.putExtra("intent_web_title", string8);
                intent7.putExtra("intent_web_custom_program", "");
                intent7.putExtra("intent_web_print", false);
                act5.startActivity(intent7);
                return;
            // Opens the documents list from the fragment.
            case 22:
                ((SettingFragment) this.host).startActivity(new Intent(((SettingFragment) this.host).requireBaseActivity(), DocumentActivity.class));
                return;
            // Opens the contact screen from the fragment.
            case 23:
                ((SettingFragment) this.host).startActivity(new Intent(((SettingFragment) this.host).requireBaseActivity(), ContactActivity.class));
                return;
            // Reached for any id outside 0 to 23; throw null raises a NullPointerException.
            default:
                throw null;
        }
    }
}
