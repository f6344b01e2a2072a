/*
 * Caches a centre's configuration in the shared Prefs store and exposes it back as typed flags.
 * saveCentreConfig writes the keys either from a ConfigEntity or, given null, switches them off.
 * Most getters then read the cached Prefs.preferences. isPremiumPackage, isPremiumPlusPackage,
 * getFeatureLogo and fetchCentreConfig first re-open the preferences file from Prefs.context,
 * which replaces Prefs.preferences and Prefs.editor for every other reader. fetchCentreConfig ties
 * it together: it clears the flags, requests the config for the stored pref_centre_id, and saves
 * the first entity returned before calling the listener. On an empty answer or a failure it shows
 * a dialog that signs the user out instead.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import au.com.dortelio.entity.ConfigEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.AuthActivity;

import app.network.BaseCallback;
import app.network.DataService;
import app.api.ApiService;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Has only static members, and all the state it touches lives in Prefs (INSTANCE for writes;
 * preferences, editor and context for reads). The order in which callers save, re-open and read
 * therefore decides what each getter returns.
 */
public final class CentreConfig {


    /**
     * Writes one snapshot of the centre config into Prefs. The null branch switches flags off. The
     * other branch copies flags from the entity, then clears every SKU-driven feature and switches
     * back on only those the entity lists.
     */
    public static final void saveCentreConfig(ConfigEntity config) {

        // Reset path, also used by fetchCentreConfig before a request and on sign-out. It never
        // writes pref_centre_name, pref_centre_id, pref_centre_alias, pref_centre_location,
        // PREF_CONFIG_APP_PACKAGE or PREF_CONFIG_FEATURE_LOGO. That is what lets fetchCentreConfig
        // read the centre id right after calling it, and it means the premium checks and
        // getFeatureLogo keep answering from the last saved centre.
        if (config == null) {

            Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_NQS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_OPTIONS_KBC", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_PARENT_CAN_TAG_CHILD", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_POST_PRIVATE_AS_DEFAULT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_MILK", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SHOW_LATE_SNACK", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_WATER", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_LUNCH2", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_BREAKFAST", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_SUNSCREEN", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_MORNING_TEA", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SLEEP_CHECK_BUTTONS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_BOTTLE_FEATURE", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SUNSCREEN_REPORT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SLEEP_CHECK_ON_TASK", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_DIARY", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_CAN_CHANGE_PIN", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SYTALIO_GROUPING", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_MISS_ATTENDANCE", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SHOW_FULL_NAME_ON_TAG", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_STAFF_ROOM_DEFAULT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DRAFT_POST_DEFAULT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_CASUAL_BOOKING_DAYS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_LOYALTY_PROGRAM", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SYTALIO_CHANGE_FEATURE", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SEVEN_PILLARS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_MTOP_OUTCOME", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME", Boolean.valueOf(false));
            // The version and URL strings are blanked to empty strings here rather than left at
            // the previous centre's values.
            Prefs.INSTANCE.putString("PREF_CONFIG_APP_VER", "");
            Prefs.INSTANCE.putString("PREF_CONFIG_APP_URL", "");
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_COMMENTING", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_DOCS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_GOALS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SHOW_DINNER", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_MY_CHILDREN_TIMELINE", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_CC_SS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_BELVELIX", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_COUNT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_PARENTING_NEWS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_SUBSIDY_CALCULATOR", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_INVOICES", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SWAPSHOP", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DISABLE_ATTENDANCE_VERIFY", Boolean.valueOf(false));
            // The casual booking cancellation setting is the only integer key; zero is its reset
            // value.
            Prefs.INSTANCE.putInt("PREF_CONFIG_CASUAL_BOOKING_CANCELLATION", 0);
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DONT_SHOW_SLEEP", Boolean.valueOf(false));
            // The keys from here down are the purchasable features that the non-null branch
            // derives from SKUs. They are switched off together with the server flags above.
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ADS_OFF", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_CASUAL_BOOKING", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_RE_ENROLMENT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_PARENT_TAG_STAFFS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ROSTERING", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_EVENTS_RSVP", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DOCUMENT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DEV_MILESTONES", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_THEORISTS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MTOP", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_KINDY_OUTCOMES", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_GALLERY_20", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HASH_TAG", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_ROSTER_FOR_PARENT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRIVATE_NOTE", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_EXCURSION", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HAZARD", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEETING", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_BOARD", Boolean.valueOf(false));

            // Check-in features survive a reset while PIN mode is on
            if (!Prefs.INSTANCE.getBoolean("pref_is_pin_mode_enabled", false)) {
                // When PIN mode is on, these two keep whatever the last saved config set, so
                // isStrictQuaneRiaEnabled can still return true after a reset. A missing pin-mode
                // key counts as off and clears them.
                Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", Boolean.valueOf(false));
                Prefs.INSTANCE.putBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", Boolean.valueOf(false));

            }
        } else {
            // Name, alias and location fall back to an empty string. A centre with no alias
            // therefore overwrites the previous centre's alias with "".
            String name = config.getName();
            Prefs.INSTANCE.putString("pref_centre_name", name != null ? name : "");
            // The id is stored as returned, with no fallback; fetchCentreConfig later reads it
            // back with "" as the default when the key is absent.
            Prefs.INSTANCE.putString("pref_centre_id", config.getId());
            String alias = config.getAlias();
            Prefs.INSTANCE.putString("pref_centre_alias", alias == null ? "" : alias);
            String location = config.getLocation();
            Prefs.INSTANCE.putString("pref_centre_location", location == null ? "" : location);
            // Server booleans are copied one for one. Several key names differ from their getter
            // names: PREF_CONFIG_DAILY_DIARY comes from isNewsletters, and
            // PREF_CONFIG_DAILY_STAFF_ROOM_DEFAULT comes from isFilterRooms. Trace a flag by its
            // key, not by guessing from the getter.
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_NQS", Boolean.valueOf(config.isTagNqs()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_OPTIONS_KBC", Boolean.valueOf(config.isKbcCurriculum()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO", Boolean.valueOf(config.isTagPortfolio()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", Boolean.valueOf(config.isAboriginalWays()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_PARENT_CAN_TAG_CHILD", Boolean.valueOf(config.isParentCanTagChildren()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_POST_PRIVATE_AS_DEFAULT", Boolean.valueOf(config.isPrivatePostDefault()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", Boolean.valueOf(config.isCurriculumProgramming()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", Boolean.valueOf(config.isTagLearningoutComes()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_MILK", Boolean.valueOf(config.isShowMilk()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SHOW_LATE_SNACK", Boolean.valueOf(config.isShowLateSnack()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_WATER", Boolean.valueOf(config.isShowWater()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_LUNCH2", Boolean.valueOf(config.isShowLunch2()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", Boolean.valueOf(config.isPortions()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO", Boolean.valueOf(config.isShowNotes()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_BREAKFAST", Boolean.valueOf(config.isShowBreakfast()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_MORNING_TEA", Boolean.valueOf(config.isShowMorningTea()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_SUNSCREEN", Boolean.valueOf(config.isShowSunScreen()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO", Boolean.valueOf(config.isShowBottles()));
            Prefs.INSTANCE.putBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST", Boolean.valueOf(config.isBottlesCounter()));
            // Both sleep-check keys come from CalvoTor getters: the buttons key from
            // isCalvoTorButtons, and the task key further down from isShowCalvoTor.
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SLEEP_CHECK_BUTTONS", Boolean.valueOf(config.isCalvoTorButtons()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_BOTTLE_FEATURE", Boolean.valueOf(config.isBottlesFeature()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SUNSCREEN_REPORT", Boolean.valueOf(config.isSunscreenFeature()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", Boolean.valueOf(config.isShowAttendances()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SLEEP_CHECK_ON_TASK", Boolean.valueOf(config.isShowCalvoTor()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_DIARY", Boolean.valueOf(config.isNewsletters()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_CAN_CHANGE_PIN", Boolean.valueOf(config.isChangePin()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SYTALIO_GROUPING", Boolean.valueOf(config.isSytalioGrouping()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_MISS_ATTENDANCE", Boolean.valueOf(config.isNonAttendance()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SHOW_FULL_NAME_ON_TAG", Boolean.valueOf(config.isChildrenFullName()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DAILY_STAFF_ROOM_DEFAULT", Boolean.valueOf(config.isFilterRooms()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DRAFT_POST_DEFAULT", Boolean.valueOf(config.isDraftPostDefault()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_CASUAL_BOOKING_DAYS", Boolean.valueOf(config.isCasualBookings()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_LOYALTY_PROGRAM", Boolean.valueOf(config.isLoyaltyProgram()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SYTALIO_CHANGE_FEATURE", Boolean.valueOf(config.isSytalioChanges()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SEVEN_PILLARS", Boolean.valueOf(config.isSevenPillars()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", Boolean.valueOf(config.isShowAfternoonTea()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_MTOP_OUTCOME", Boolean.valueOf(config.isMtopOutcomes()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME", Boolean.valueOf(config.isQldKindergartenOutcomes()));
            // Version and URL are copied as returned, without the empty-string fallback used for
            // name, alias and location.
            Prefs.INSTANCE.putString("PREF_CONFIG_APP_VER", config.getAndroidVer());
            Prefs.INSTANCE.putString("PREF_CONFIG_APP_URL", config.getAndroidAppUrl());
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_COMMENTING", Boolean.valueOf(config.isCommenting()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_GOALS", Boolean.valueOf(config.isHideChildGoals()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_DOCS", Boolean.valueOf(config.isHideChildDocs()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SHOW_DINNER", Boolean.valueOf(config.isShowDinner()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_ROSTER_FOR_PARENT", Boolean.valueOf(config.isHideRosterForParent()));
            // isPremiumPackage and isPremiumPlusPackage compare against this value, and only this
            // branch writes it.
            Prefs.INSTANCE.putString("PREF_CONFIG_APP_PACKAGE", config.getAppPackage());
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_RE_ENROLMENT", Boolean.valueOf(config.isReEnrolment()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_PARENT_TAG_STAFFS", Boolean.valueOf(config.isParentTagStaff()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_MY_CHILDREN_TIMELINE", Boolean.valueOf(config.isMyChildrenTimeline()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_CC_SS", Boolean.valueOf(config.isCcSs()));
            // Key name and getter name differ here; the flag from isHideIimmunisation is stored
            // under PREF_CONFIG_HIDE_BELVELIX.
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_BELVELIX", Boolean.valueOf(config.isHideIimmunisation()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_COUNT", Boolean.valueOf(config.isHideChildrenCount()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_PARENTING_NEWS", Boolean.valueOf(config.isHideParentingNews()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_SUBSIDY_CALCULATOR", Boolean.valueOf(config.isHideSubsidyCalculator()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_HIDE_INVOICES", Boolean.valueOf(config.isHideInvoices()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_SWAPSHOP", Boolean.valueOf(config.isSwapshop()));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DISABLE_ATTENDANCE_VERIFY", Boolean.valueOf(config.isDisableAttendanceVerification()));
            // Stored as an int; the null branch resets this same key to 0.
            Prefs.INSTANCE.putInt("PREF_CONFIG_CASUAL_BOOKING_CANCELLATION", config.getCasualBookingCancellation());
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_DONT_SHOW_SLEEP", Boolean.valueOf(config.getDontShowsSleep()));
            // getFeatureLogo reads this back and returns "-" when the key was never written.
            Prefs.INSTANCE.putString("PREF_CONFIG_FEATURE_LOGO", config.getLogo());
            // Every SKU-driven flag is first set to false, and the loop below switches on only the
            // listed ones. A feature dropped from the centre's list therefore turns off on the
            // next save instead of staying on from an earlier one.
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ADS_OFF", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_CASUAL_BOOKING", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER", Boolean.valueOf(false));
            // Unlike the null branch, this clears the check-in flags regardless of PIN mode; they
            // come back on only if their SKU is listed.
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ROSTERING", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_EVENTS_RSVP", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DOCUMENT", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DEV_MILESTONES", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_THEORISTS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MTOP", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_KINDY_OUTCOMES", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_GALLERY_20", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HASH_TAG", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRIVATE_NOTE", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_EXCURSION", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HAZARD", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEETING", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", Boolean.valueOf(false));
            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_BOARD", Boolean.valueOf(false));


            // Turn on each purchased feature by its SKU
            if (config.getFeatures() != null) {

                // When getFeatures() is null, every SKU flag stays at the false written above.
                // Order in the list does not matter, because each case only sets a flag to true. A
                // duplicate SKU just sets the same flag again.
                for (ConfigEntity.FeatureEntity feature : config.getFeatures()) {
                    String sku = feature.getSku();
                    // A feature with no SKU is skipped, because a switch on a null String would
                    // throw a NullPointerException.
                    if (sku == null) {
                        continue;
                    }

                    // String switch matching is exact and case-sensitive. For example, "MTOP" or "
                    // mtop" falls to default and leaves PREF_CONFIG_FEATURE_MTOP false.
                    switch (sku) {
                        case "adsoff": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ADS_OFF", Boolean.valueOf(true));
                            break;
                        }
                        case "incidentreport": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT", Boolean.valueOf(true));
                            break;
                        }
                        case "medicationreport": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", Boolean.valueOf(true));
                            break;
                        }
                        // The SKU "dalvelix" sets PREF_CONFIG_FEATURE_STAFF_DIARY. SKU names and
                        // key names do not always line up, as with "customtags" further down.
                        case "dalvelix": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", Boolean.valueOf(true));
                            break;
                        }
                        case "draft": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", Boolean.valueOf(true));
                            break;
                        }
                        case "casualbookings": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_CASUAL_BOOKING", Boolean.valueOf(true));
                            break;
                        }
                        case "logo": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO", Boolean.valueOf(true));
                            break;
                        }
                        case "handover": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER", Boolean.valueOf(true));
                            break;
                        }
                        // This SKU and "strictcentrecheckin" control the two flags that a null
                        // reset leaves untouched in PIN mode.
                        case "phonenocentrecheckin": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", Boolean.valueOf(true));
                            break;
                        }
                        case "rostering": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ROSTERING", Boolean.valueOf(true));
                            break;
                        }
                        case "eventsrsvp": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_EVENTS_RSVP", Boolean.valueOf(true));
                            break;
                        }
                        case "strictcentrecheckin": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", Boolean.valueOf(true));
                            break;
                        }
                        case "staffdocuments": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DOCUMENT", Boolean.valueOf(true));
                            break;
                        }
                        case "devmilestones": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DEV_MILESTONES", Boolean.valueOf(true));
                            break;
                        }
                        case "theorists": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_THEORISTS", Boolean.valueOf(true));
                            break;
                        }
                        case "principlespractice": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE", Boolean.valueOf(true));
                            break;
                        }
                        case "mtop": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MTOP", Boolean.valueOf(true));
                            break;
                        }
                        case "kindyoutcomes": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_KINDY_OUTCOMES", Boolean.valueOf(true));
                            break;
                        }
                        case "gallery20": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_GALLERY_20", Boolean.valueOf(true));
                            break;
                        }
                        // "customtags" sets the hash-tag key; there is no key named after custom
                        // tags.
                        case "customtags": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HASH_TAG", Boolean.valueOf(true));
                            break;
                        }
                        case "stafftimesheets": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS", Boolean.valueOf(true));
                            break;
                        }
                        case "privatenotes": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRIVATE_NOTE", Boolean.valueOf(true));
                            break;
                        }
                        case "excursionforms": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_EXCURSION", Boolean.valueOf(true));
                            break;
                        }
                        case "hazardlog": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HAZARD", Boolean.valueOf(true));
                            break;
                        }
                        case "staffmeetings": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEETING", Boolean.valueOf(true));
                            break;
                        }
                        case "visitorsphoto": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", Boolean.valueOf(true));
                            break;
                        }
                        case "formbuilder": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", Boolean.valueOf(true));
                            break;
                        }
                        case "boards": {
                            Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_BOARD", Boolean.valueOf(true));
                            break;
                        }
                        // Any other SKU is ignored. A new purchasable feature needs a case here
                        // plus a reset line in each branch above.
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the cached Prefs.preferences without re-opening it. Returns false before
     * preferences exist or after a package check found no context. This flag survives a null reset
     * while PIN mode is on.
     */
    public static final boolean isStrictQuaneRiaEnabled() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean enabled = false;
        if (sharedPreferences != null) {
            // This key is set true only by the "strictcentrecheckin" SKU case in saveCentreConfig.
            enabled = sharedPreferences.getBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", false);
        }
        return enabled;
    }

    /**
     * Returns config.isShowDinner() as of the last save. It gives false after a null reset, when
     * the key is missing, or when Prefs.preferences is null.
     */
    public static final boolean isDinnerShown() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean shown = false;
        if (sharedPreferences != null) {
            shown = sharedPreferences.getBoolean("PREF_CONFIG_SHOW_DINNER", false);
        }
        return shown;
    }

    /**
     * Returns isShowLateSnack() from the last save, with the same false defaults as the other
     * cached getters.
     */
    public static final boolean isLateSnackShown() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean shown = false;
        if (sharedPreferences != null) {
            shown = sharedPreferences.getBoolean("PREF_CONFIG_SHOW_LATE_SNACK", false);
        }
        return shown;
    }

    /**
     * Returns isShowMorningTea() from the last save; a null cache or missing key gives false.
     */
    public static final boolean isMorningTeaShown() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean shown = false;
        if (sharedPreferences != null) {
            shown = sharedPreferences.getBoolean("PREF_CONFIG_DAILY_SHOW_MORNING_TEA", false);
        }
        return shown;
    }

    /**
     * Returns isCurriculumProgramming() from the last save, or false when nothing is cached.
     */
    public static final boolean isCurriculumProgramEnabled() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean enabled = false;
        if (sharedPreferences != null) {
            enabled = sharedPreferences.getBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", false);
        }
        return enabled;
    }

    /**
     * Returns isBottlesFeature(), not isShowBottles(); the daily-info bottle flag is a separate
     * key, read by the next method.
     */
    public static final boolean isBottleFeatureEnabled() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean enabled = false;
        if (sharedPreferences != null) {
            enabled = sharedPreferences.getBoolean("PREF_CONFIG_BOTTLE_FEATURE", false);
        }
        return enabled;
    }

    /**
     * Returns isShowBottles() from the last save, or false when nothing is cached.
     */
    public static final boolean isBottleOnDailyInfoShown() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean shown = false;
        if (sharedPreferences != null) {
            shown = sharedPreferences.getBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO", false);
        }
        return shown;
    }

    /**
     * Returns isShowBreakfast() from the last save, or false when nothing is cached.
     */
    public static final boolean isBreakfastShown() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean shown = false;
        if (sharedPreferences != null) {
            shown = sharedPreferences.getBoolean("PREF_CONFIG_DAILY_SHOW_BREAKFAST", false);
        }
        return shown;
    }

    /**
     * Reads the key filled from isNewsletters(), despite the diary name.
     */
    public static final boolean isDailyDiaryEnabled() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean enabled = false;
        if (sharedPreferences != null) {
            enabled = sharedPreferences.getBoolean("PREF_CONFIG_DAILY_DIARY", false);
        }
        return enabled;
    }

    /**
     * The two package checks re-open the preferences file first, so the flag read below uses a
     * freshly assigned Prefs.preferences. Example: package "Premium Plus" gives true even when the
     * excursionforms SKU is absent. Package "Standard" with that SKU listed gives true from the
     * flag, and without it gives false.
     */
    public static final boolean isExcursionEnabled() {
        boolean enabled;
        // Premium packages always include excursions
        if (!isPremiumPackage() && !isPremiumPlusPackage()) {
            enabled = false;
            // If Prefs.context was null, the package checks have just set Prefs.preferences to
            // null, so this falls through to false.
            SharedPreferences sharedPreferences = Prefs.preferences;
            if (sharedPreferences != null) {
                enabled = sharedPreferences.getBoolean("PREF_CONFIG_FEATURE_EXCURSION", false);
            }
        } else {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Follows the same rule as isExcursionEnabled, using the flag set by the "formbuilder" SKU.
     */
    public static final boolean isFormBuilderEnabled() {
        boolean enabled;
        // Premium packages always include the form builder
        if (!isPremiumPackage() && !isPremiumPlusPackage()) {
            enabled = false;
            SharedPreferences sharedPreferences = Prefs.preferences;
            if (sharedPreferences != null) {
                enabled = sharedPreferences.getBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", false);
            }
        } else {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Returns isLoyaltyProgram() from the last save, or false when nothing is cached.
     */
    public static final boolean isLoyaltyProgramEnabled() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean enabled = false;
        if (sharedPreferences != null) {
            enabled = sharedPreferences.getBoolean("PREF_CONFIG_LOYALTY_PROGRAM", false);
        }
        return enabled;
    }

    /**
     * Returns isShowWater() from the last save, or false when nothing is cached.
     */
    public static final boolean isWaterShown() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean shown = false;
        if (sharedPreferences != null) {
            shown = sharedPreferences.getBoolean("PREF_CONFIG_DAILY_SHOW_WATER", false);
        }
        return shown;
    }

    /**
     * Returns isShowLunch2() from the last save, or false when nothing is cached.
     */
    public static final boolean isLunch2Shown() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean shown = false;
        if (sharedPreferences != null) {
            shown = sharedPreferences.getBoolean("PREF_CONFIG_DAILY_SHOW_LUNCH2", false);
        }
        return shown;
    }

    /**
     * Returns isShowMilk() from the last save, or false when nothing is cached.
     */
    public static final boolean isMilkShown() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean shown = false;
        if (sharedPreferences != null) {
            shown = sharedPreferences.getBoolean("PREF_CONFIG_DAILY_SHOW_MILK", false);
        }
        return shown;
    }

    /**
     * Compares the stored package name exactly with "Premium"; "Premium Plus" does not match, so
     * callers check both. A missing key or no context gives false. Re-opening replaces
     * Prefs.preferences and Prefs.editor for every caller. With no context both become null,
     * and every cached getter in this class then returns false.
     */
    public static final boolean isPremiumPackage() {
        // With the empty default, a missing key or null preferences never matches either package
        // name.
        String packageName = "";
        // Re-open the preferences file before reading
        Context context = Prefs.context;
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE. A new editor is created on every call, so any code
            // still holding the previous Prefs.editor reference keeps the old object.
            SharedPreferences sharedPreferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            // Without a context both caches are set to null. Every cached getter then returns
            // false until a later call re-opens them.
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences sharedPreferences = Prefs.preferences;
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString("PREF_CONFIG_APP_PACKAGE", "");
            // The null check keeps packageName non-null, so the equals call below cannot throw.
            if (string != null) {
                packageName = string;
            }
        }
        // The match is exact and case-sensitive. Example: a stored "Premium Plus" gives false here
        // and true in isPremiumPlusPackage; a stored "premium" gives false in both.
        return packageName.equals("Premium");
    }

    /**
     * Re-opens and reads exactly as isPremiumPackage does, but matches only the exact string
     * "Premium Plus".
     */
    public static final boolean isPremiumPlusPackage() {
        String packageName = "";
        // Re-open the preferences file before reading
        Context context = Prefs.context;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences sharedPreferences = Prefs.preferences;
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString("PREF_CONFIG_APP_PACKAGE", "");
            if (string != null) {
                packageName = string;
            }
        }
        return packageName.equals("Premium Plus");
    }

    /**
     * Returns isShowAfternoonTea() from the last save, or false when nothing is cached.
     */
    public static final boolean isAfternoonTeaShown() {
        SharedPreferences sharedPreferences = Prefs.preferences;
        boolean shown = false;
        if (sharedPreferences != null) {
            shown = sharedPreferences.getBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", false);
        }
        return shown;
    }

    /**
     * Returns the string saved from config.getLogo(), or "-" when the key is absent or
     * Prefs.context is null. The null check means the result is never null. As a side effect it
     * re-opens the preferences, like the package checks.
     */
    public static final String getFeatureLogo() {
        String logo = "-";
        // Re-open the preferences file before reading
        Context context = Prefs.context;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences sharedPreferences = Prefs.preferences;
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString("PREF_CONFIG_FEATURE_LOGO", "-");
            if (string != null) {
                logo = string;
            }
        }
        return logo;
    }

    /**
     * With showProgressAtEnd true, the progress indicator is shown before either path. With
     * requestConfigFromServer false, the listener runs at once on the values already stored and no
     * request is made. Otherwise the flags are reset and the request is queued. The listener then
     * runs only after a non-empty answer has been saved; any other outcome ends in the sign-out
     * dialog and never reaches the listener.
     */
    public static final void fetchCentreConfig(BaseActivity act, boolean showProgressAtEnd, boolean requestConfigFromServer, ConfigLoadedListener callback) {

        if (showProgressAtEnd) {
            act.showProgress();
        }

        if (!requestConfigFromServer) {
            callback.onLoaded();
            return;
        }

        // Resetting before the request means no getter reports the previous feature set while the
        // call is in flight. It also keeps pref_centre_id, which the lines below read.
        saveCentreConfig((ConfigEntity) null);

        // A new DataService is built on each call just to reach its dataApi.
        ApiService dataApi = new DataService().dataApi;
        String centreId = "";
        // Re-open the preferences file before reading
        Context context = Prefs.context;
        // Same re-open sequence as in the package checks, so cached readers elsewhere also see the
        // new Prefs.preferences and Prefs.editor.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences sharedPreferences = Prefs.preferences;
        if (sharedPreferences != null) {
            // A missing id becomes "", and that empty id is still passed to getCentreConfig.
            String string = sharedPreferences.getString("pref_centre_id", "");
            if (string != null) {
                centreId = string;
            }
        }
        // enqueue runs the request asynchronously, so this method returns before either callback
        // fires. The anonymous callback captures act and callback, which is why both must stay
        // effectively final.
        dataApi.getCentreConfig(centreId).enqueue(new BaseCallback() {
            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so an error status
                // takes the same dialog path as an empty list.
                Object body = response.body();
                ConfigEntity entity;
                if (body != null) {
                    // The body is treated as a List of ConfigEntity, and only its first element is
                    // used. Example: a list of two configs saves the first one; an empty list goes
                    // to the dialog.
                    if (!((Collection) body).isEmpty()) {
                        Object configs = response.body();
                        entity = (ConfigEntity) ((List) configs).get(0);
                    } else {
                        entity = null;
                    }
                } else {
                    entity = null;
                }
                // No usable entity: progress is hidden first, then a dialog titled with the app
                // name shows the load-failure message with a single OK label.
                if (entity == null) {
                    act.hideProgress();
                    UiHelper appUtils = UiHelper.INSTANCE;
                    Activity activity = act;
                    String title = activity.getString(R.string.app_name);
                    String message = act.getString(R.string.msg_config_load_fails);
                    String positive = act.getString(R.string.ok);
                    appUtils.showDialog(activity, title, message, positive, "", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Clear the session in the background and go back to sign-in
                            Activity activity1 = act;
                            // activity1 is the same object as act, and it is handed to the task as
                            // its argument.
                            ClearDatabaseTask task = new ClearDatabaseTask<>(activity1);
                            io.reactivex.disposables.Disposable disposable = new x.a.q.e.c.b<>(task).g(io.reactivex.schedulers.Schedulers.io()).b(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .e(x.a.q.b.a.c, x.a.q.b.a.d);
                            Objects.requireNonNull(disposable, "disposable is null");
                            try {
                                new x.a.q.h.c<>().a(disposable);
                            } catch (Throwable e) {
                                throw e;
                            }
                            // After the task is set up, the user prefs are saved as null and the
                            // sign-in screen is started, before this activity finishes.
                            UiHelper.INSTANCE.saveUserPrefs(null);
                            activity1.startActivity(new Intent(activity1, AuthActivity.class));
                            // This second reset follows the same PIN-mode rule for the check-in
                            // flags as the reset before the request.
                            CentreConfig.saveCentreConfig(null);
                            activity1.finish();
                            // The activity finishes after AuthActivity has been started, so
                            // navigating back does not return to it.
                            act.finish();
                        }
                    }, null, false);
                    return;
                }
                // On success the config is saved first, then progress is hidden, then the listener
                // is notified, so the listener already sees the new flags through the getters.
                CentreConfig.saveCentreConfig(entity);
                act.hideProgress();
                ConfigLoadedListener listener = callback;
                // A null listener is allowed on this path; the config is still saved and progress
                // is still hidden.
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                // BaseCallback's own onFailure runs first. A network or conversion failure then
                // shows the same load-failure dialog as an empty response.
                super.onFailure(call, t);
                UiHelper appUtils = UiHelper.INSTANCE;
                Activity activity = act;
                String title = activity.getString(R.string.app_name);
                String message = act.getString(R.string.msg_config_load_fails);
                String positive = act.getString(R.string.ok);
                // The dialog and sign-out sequence here duplicates the one in onResponse, so a
                // change to one should be mirrored in the other.
                appUtils.showDialog(activity, title, message, positive, "", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Clear the session in the background and go back to sign-in
                        Activity activity1 = act;
                        ClearDatabaseTask task = new ClearDatabaseTask<>(activity1);
                        io.reactivex.disposables.Disposable disposable = new x.a.q.e.c.b<>(task).g(io.reactivex.schedulers.Schedulers.io()).b(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).e(x.a.q.b.a.c, x.a.q.b.a.d);
                        Objects.requireNonNull(disposable, "disposable is null");
                        try {
                            new x.a.q.h.c<>().a(disposable);
                        } catch (Throwable e) {
                            throw e;
                        }
                        UiHelper.INSTANCE.saveUserPrefs(null);
                        activity1.startActivity(new Intent(activity1, AuthActivity.class));
                        CentreConfig.saveCentreConfig(null);
                        activity1.finish();
                        act.finish();
                    }
                }, null, false);
            }
        });
    }

    /**
     * Callback for fetchCentreConfig. onLoaded runs after the config is saved, or at once when no
     * server request is asked for, and is never called on the failure paths.
     */
    public interface ConfigLoadedListener {
        void onLoaded();
    }
}
