package app.staff.listing;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import app.network.BaseCallback;
import app.session.CentreConfig;
import app.session.Prefs;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Handles the user lookup response. It reports the user to the view and, in staff mode, builds the
 * staff menu. The order of entries added here is the order shown.
 */
public final class SettingsCallback extends BaseCallback<List<UserEntity>> {
    public final Context context;
    public final boolean staffMode;
    public final SettingsPresenter presenter;

    public SettingsCallback(SettingsPresenter presenter, boolean staffMode, Context ctx) {
        this.presenter = presenter;
        this.staffMode = staffMode;
        this.context = ctx;
    }

    // Reads a boolean flag from the currently loaded preferences, false when none are loaded.
    private static boolean isPrefEnabled(String preName) {
        SharedPreferences preferences = Prefs.preferences;
        return preferences != null && preferences.getBoolean(preName, false);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Only the first user in the body is used. A null or empty body gives null.
        UserEntity userEntity = null;
        if (response.body() != null) {
            if (!((Collection) response.body()).isEmpty()) {
                userEntity = (UserEntity) ((List) response.body()).get(0);
            }
        }
        // The user is reported in both modes, even when it is null.
        SettingsView callback = presenter.view;
        if (callback != null) {
            callback.onUserLoaded(userEntity);
        }
        if (staffMode) {
            List<SettingEntity> list = new ArrayList<>();

            String staffStatus;
            if (userEntity != null) {
                staffStatus = userEntity.getStatus();
            } else {
                // With no user the status is empty. Then only a disabled strict check-in can add
                // the staff check-in entry.
                staffStatus = "";
            }

            // reload the shared preferences before reading the staff type
            Context prefsContext = Prefs.context;
            // Without a context both fields are cleared. Every flag then reads false and the staff
            // type stays empty.
            if (prefsContext != null) {
                SharedPreferences sharedPreferences =
                        prefsContext.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE);
                Prefs.preferences = sharedPreferences;
                Prefs.editor = sharedPreferences.edit();
            } else {
                Prefs.editor = null;
                Prefs.preferences = null;
            }
            String staffType = "";
            SharedPreferences preferences = Prefs.preferences;
            if (preferences != null) {
                String storedType = preferences.getString("pref_staff_type", "");
                if (storedType != null) {
                    staffType = storedType;
                }
            }
            // Time sheets come first, and only for the exact, case-sensitive type "admin".
            if (staffType.equals("admin")) {
                list.add(new SettingEntity(R.drawable.ic_listing_staft_time_sheet, context.getString(R.string.staff_time_sheets)));
            }
            list.add(new SettingEntity(R.drawable.ic_listing_msg, context.getString(R.string.staff_message_board)));
            list.add(new SettingEntity(R.drawable.ic_listing_diary, context.getString(R.string.staff_communication_diary)));
            list.add(new SettingEntity(R.drawable.ic_trello_board, context.getString(R.string.trello_board)));

            // the tablet layout variant contains a view with this id
            boolean isTablet = LayoutInflater.from(context).inflate(R.layout.layout_tablet, null)
                    .findViewById(R.id.layout_tablet) != null;
            // Tablets and phones each have their own flag for hiding centre check-in. Either way
            // the same entry is added.
            if (isTablet) {
                if (!isPrefEnabled("PREF_CONFIG_STRICT_CENTRE_CHECKIN")) {
                    list.add(new SettingEntity(R.drawable.ic_listing_check_in, context.getString(R.string.centre_check_in)));
                }
            } else {
                if (!isPrefEnabled("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN")) {
                    list.add(new SettingEntity(R.drawable.ic_listing_check_in, context.getString(R.string.centre_check_in)));
                }
            }

            // Staff check-in shows when strict check-in is off, or when the status is "centre
            // checkin" or "signin". Statuses are compared case-sensitively.
            if (!CentreConfig.isStrictQuaneRiaEnabled() ||
                        (CentreConfig.isStrictQuaneRiaEnabled() && staffStatus.equals("centre checkin")) ||
                        staffStatus.equals("signin")) {
                list.add(new SettingEntity(R.drawable.ic_listing_room, context.getString(R.string.staff_check_in)));
            }
            list.add(new SettingEntity(R.drawable.ic_listing_check_list, context.getString(R.string.check_list)));
            if (isPrefEnabled("PREF_CONFIG_ATTENDANCE_ON_TASKS")) {
                // Entries built with two icons get a second icon, and the bottle entry gets a
                // third. The adapter shows these and makes them tappable.
                list.add(new SettingEntity(R.drawable.ic_listing_attend, R.drawable.ic_listing_report, context.getString(R.string.title_attendance)));
            }
            list.add(new SettingEntity(R.drawable.ic_listing_info, R.drawable.ic_listing_report, context.getString(R.string.daily_info)));
            if (!isPrefEnabled("PREF_CONFIG_DONT_SHOW_SLEEP")) {
                list.add(new SettingEntity(R.drawable.ic_listing_sleep, R.drawable.ic_listing_report, context.getString(R.string.sleep_check)));
            }
            if (CentreConfig.isBottleFeatureEnabled()) {
                list.add(new SettingEntity(R.drawable.ic_listing_bottle, R.drawable.ic_listing_report, R.drawable.ic_listing_bottle_receipt, context.getString(R.string.title_bottle)));
            }
            if (isPrefEnabled("PREF_CONFIG_SYTALIO_CHANGE_FEATURE")) {
                list.add(new SettingEntity(R.drawable.ic_listing_sytalio, R.drawable.ic_listing_report, context.getString(R.string.sytalio_changes)));
            }
            if (isPrefEnabled("PREF_CONFIG_SUNSCREEN_REPORT")) {
                list.add(new SettingEntity(R.drawable.ic_listing_sunscreen, R.drawable.ic_listing_report, context.getString(R.string.sunscreen_application)));
            }
            list.add(new SettingEntity(R.drawable.ic_listing_thermometer, R.drawable.ic_listing_report, context.getString(R.string.temperature_checks)));
            list.add(new SettingEntity(R.drawable.ic_listing_dietary, context.getString(R.string.title_allergies)));
            if (CentreConfig.isCurriculumProgramEnabled()) {
                list.add(new SettingEntity(R.drawable.ic_listing_curriculum, context.getString(R.string.curriculum_program)));
            }
            list.add(new SettingEntity(R.drawable.ic_listing_roster, context.getString(R.string.view_centre_roster)));
            list.add(new SettingEntity(R.drawable.ic_listing_qip, context.getString(R.string.view_centre_qip)));
            list.add(new SettingEntity(R.drawable.ic_listing_feedback, context.getString(R.string.staff_reflections)));
            list.add(new SettingEntity(R.drawable.ic_staff_document, context.getString(R.string.staff_document)));
            list.add(new SettingEntity(R.drawable.ic_listing_meeting, context.getString(R.string.staff_meeting_minutes)));
            list.add(new SettingEntity(R.drawable.ic_listing_check_list, context.getString(R.string.evacuation_checklist)));
            list.add(new SettingEntity(R.drawable.ic_listing_incident, context.getString(R.string.injury_reports)));
            list.add(new SettingEntity(R.drawable.ic_listing_hazard, context.getString(R.string.hazard_maintain)));
            if (CentreConfig.isFormBuilderEnabled()) {
                list.add(new SettingEntity(R.drawable.ic_listing_form, context.getString(R.string.forms)));
            }
            if (isPrefEnabled("PREF_CONFIG_SWAPSHOP")) {
                list.add(new SettingEntity(R.drawable.ic_listing_market, context.getString(R.string.swap_shop)));
            }
            list.add(new SettingEntity(R.drawable.ic_listing_schooling, context.getString(R.string.schooling_online)));
            list.add(new SettingEntity(R.drawable.ic_listing_library, context.getString(R.string.book_library)));
            // The view may be gone by the time the response arrives, so each call checks it again.
            SettingsView callback1 = presenter.view;
            if (callback1 != null) {
                callback1.showSettings(list);
            }
            SettingsView callback2 = presenter.view;
            if (callback2 != null) {
                callback2.hideProgress();
            }
        }
    }
}
