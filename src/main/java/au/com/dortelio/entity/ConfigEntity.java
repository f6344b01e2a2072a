/*
 * Carries the centre's configuration as Gson parses it: a few text fields (name, alias, location,
 * logo, app package, Android version and link), one integer, a list of purchased features, and a
 * long run of boolean switches. Nothing here is computed; each getter returns the field that Gson
 * filled from the key in its @SerializedName. A key missing from the JSON leaves its boolean
 * false, its int 0 and its object fields null, so an absent switch reads the same as one sent as
 * false. There are no setters, so parsing is the only way these values arrive.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The centre's configuration: name, location, feature switches and purchased features.
 */
public class ConfigEntity extends BaseEntity {
    @SerializedName("aboriginalways")
    private boolean isAboriginalWays;
    @SerializedName("alias")
    private String alias;
    /**
     * androidAppUrl, androidVer and appPackage are plain strings returned as given; no version
     * comparison or URL parsing happens in this class.
     */
    @SerializedName("androidappurl")
    private String androidAppUrl;
    @SerializedName("androidver")
    private String androidVer;
    @SerializedName("apppackage")
    private String appPackage;
    @SerializedName("bottlescounter")
    private boolean isBottlesCounter;
    @SerializedName("bottlesfeature")
    private boolean isBottlesFeature;
    @SerializedName("calvotorbuttons")
    private boolean isCalvoTorButtons;
    /**
     * This is the only integer setting. It reads 0 when the key is missing, so callers cannot tell
     * an absent value from an explicit zero.
     */
    @SerializedName("casualbookingcancellation")
    private int casualBookingCancellation;
    @SerializedName("casualbookings")
    private boolean isCasualBookings;
    @SerializedName("ccss")
    private boolean isCcSs;
    @SerializedName("changepin")
    private boolean isChangePin;
    @SerializedName("childrenfullname")
    private boolean isChildrenFullName;
    @SerializedName("commenting")
    private boolean isCommenting;
    @SerializedName("curriculumprogramming")
    private boolean isCurriculumProgramming;
    @SerializedName("disableattendanceverification")
    private boolean isDisableAttendanceVerification;
    /**
     * This switch has no is prefix and is read through getDontShowsSleep rather than an is getter,
     * so a search for an is-style name will not find it.
     */
    @SerializedName("dontshowssleep")
    private boolean dontShowsSleep;
    @SerializedName("draftpostdefault")
    private boolean isDraftPostDefault;
    /**
     * Each purchased feature arrives as a FeatureEntity carrying only its sku. The list is null
     * rather than empty when the key is absent, so look-ups over it need a null check.
     */
    @SerializedName("features")
    private List<FeatureEntity> features;
    @SerializedName("filterrooms")
    private boolean isFilterRooms;
    /**
     * Gson's boolean reading also accepts the JSON strings "true" and "false" for these switches;
     * any other string, such as "1", is read as false.
     */
    @SerializedName("hidechilddocs")
    private boolean isHideChildDocs;
    @SerializedName("hidechildgoals")
    private boolean isHideChildGoals;
    @SerializedName("hidechildrencount")
    private boolean isHideChildrenCount;
    /**
     * The field, its getter and the JSON key all use the hideiimmunisation spelling as it stands,
     * and they must stay in step if any one is changed.
     */
    @SerializedName("hideiimmunisation")
    private boolean isHideIimmunisation;
    @SerializedName("hideinvoices")
    private boolean isHideInvoices;
    @SerializedName("hideparentingnews")
    private boolean isHideParentingNews;
    @SerializedName("hiderosterforparent")
    private boolean isHideRosterForParent;
    @SerializedName("hidesubsidycalculator")
    private boolean isHideSubsidyCalculator;
    @SerializedName("kbccurriculum")
    private boolean isKbcCurriculum;
    /**
     * location, logo and name are returned exactly as sent. logo is held only as a string; nothing
     * here loads it or checks it.
     */
    @SerializedName("location")
    private String location;
    @SerializedName("logo")
    private String logo;
    @SerializedName("loyaltyprogram")
    private boolean isLoyaltyProgram;
    /**
     * mtopoutcomes, qldkindergartenoutcomes, sevenpillars and kbccurriculum are independent
     * switches, and nothing in this class stops more than one from being true at once.
     */
    @SerializedName("mtopoutcomes")
    private boolean isMtopOutcomes;
    @SerializedName("mychildrentimeline")
    private boolean isMyChildrenTimeline;
    @SerializedName("name")
    private String name;
    @SerializedName("newsletters")
    private boolean isNewsletters;
    @SerializedName("nonattendance")
    private boolean isNonAttendance;
    @SerializedName("parentcantagchildren")
    private boolean isParentCanTagChildren;
    @SerializedName("parenttagstaff")
    private boolean isParentTagStaff;
    @SerializedName("portions")
    private boolean isPortions;
    /**
     * privatepostdefault and draftpostdefault are separate switches, so both can be true together;
     * this class does not choose between them.
     */
    @SerializedName("privatepostdefault")
    private boolean isPrivatePostDefault;
    @SerializedName("qldkindergartenoutcomes")
    private boolean isQldKindergartenOutcomes;
    @SerializedName("reenrolment")
    private boolean isReEnrolment;
    @SerializedName("sevenpillars")
    private boolean isSevenPillars;
    /**
     * Each show* switch stands alone and has no tie to the related bottlesfeature, bottlescounter
     * or sunscreenfeature switches. Callers that depend on both kinds must read both.
     */
    @SerializedName("showafternoontea")
    private boolean isShowAfternoonTea;
    @SerializedName("showattendances")
    private boolean isShowAttendances;
    @SerializedName("showbottles")
    private boolean isShowBottles;
    @SerializedName("showbreakfast")
    private boolean isShowBreakfast;
    @SerializedName("showcalvotor")
    private boolean isShowCalvoTor;
    @SerializedName("showdinner")
    private boolean isShowDinner;
    @SerializedName("showlatesnack")
    private boolean isShowLateSnack;
    @SerializedName("showlunch2")
    private boolean isShowLunch2;
    @SerializedName("showmilk")
    private boolean isShowMilk;
    @SerializedName("showmorningtea")
    private boolean isShowMorningTea;
    @SerializedName("shownotes")
    private boolean isShowNotes;
    @SerializedName("showsunscreen")
    private boolean isShowSunScreen;
    @SerializedName("showwater")
    private boolean isShowWater;
    @SerializedName("sunscreenfeature")
    private boolean isSunscreenFeature;
    @SerializedName("swapshop")
    private boolean isSwapshop;
    @SerializedName("sytaliochanges")
    private boolean isSytalioChanges;
    @SerializedName("sytaliogrouping")
    private boolean isSytalioGrouping;
    /**
     * The getter keeps the field's mixed capitalisation, isTagLearningoutComes, which differs from
     * the taglearningoutcomes key only in case.
     */
    @SerializedName("taglearningoutcomes")
    private boolean isTagLearningoutComes;
    @SerializedName("tagnqs")
    private boolean isTagNqs;
    @SerializedName("tagportfolio")
    private boolean isTagPortfolio;

    /**
     * Holds one purchased feature. Only its sku is exposed, so finding out whether a given feature
     * was bought means scanning getFeatures() for a matching sku.
     */
    public class FeatureEntity extends BaseEntity {
        @SerializedName("sku")
        private String sku;

        public String getSku() {
            return sku;
        }
    }

    public boolean isAboriginalWays() {
        return isAboriginalWays;
    }

    public String getAlias() {
        return alias;
    }

    public String getAndroidAppUrl() {
        return androidAppUrl;
    }

    public String getAndroidVer() {
        return androidVer;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public boolean isBottlesCounter() {
        return isBottlesCounter;
    }

    public boolean isBottlesFeature() {
        return isBottlesFeature;
    }

    public boolean isCalvoTorButtons() {
        return isCalvoTorButtons;
    }

    public int getCasualBookingCancellation() {
        return casualBookingCancellation;
    }

    public boolean isCasualBookings() {
        return isCasualBookings;
    }

    public boolean isCcSs() {
        return isCcSs;
    }

    public boolean isChangePin() {
        return isChangePin;
    }

    public boolean isChildrenFullName() {
        return isChildrenFullName;
    }

    public boolean isCommenting() {
        return isCommenting;
    }

    public boolean isCurriculumProgramming() {
        return isCurriculumProgramming;
    }

    public boolean isDisableAttendanceVerification() {
        return isDisableAttendanceVerification;
    }

    public boolean getDontShowsSleep() {
        return dontShowsSleep;
    }

    public boolean isDraftPostDefault() {
        return isDraftPostDefault;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it change this
     * configuration object.
     */
    public List<FeatureEntity> getFeatures() {
        return features;
    }

    public boolean isFilterRooms() {
        return isFilterRooms;
    }

    public boolean isHideChildDocs() {
        return isHideChildDocs;
    }

    public boolean isHideChildGoals() {
        return isHideChildGoals;
    }

    public boolean isHideChildrenCount() {
        return isHideChildrenCount;
    }

    public boolean isHideIimmunisation() {
        return isHideIimmunisation;
    }

    public boolean isHideInvoices() {
        return isHideInvoices;
    }

    public boolean isHideParentingNews() {
        return isHideParentingNews;
    }

    public boolean isHideRosterForParent() {
        return isHideRosterForParent;
    }

    public boolean isHideSubsidyCalculator() {
        return isHideSubsidyCalculator;
    }

    public boolean isKbcCurriculum() {
        return isKbcCurriculum;
    }

    public String getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isLoyaltyProgram() {
        return isLoyaltyProgram;
    }

    public boolean isMtopOutcomes() {
        return isMtopOutcomes;
    }

    public boolean isMyChildrenTimeline() {
        return isMyChildrenTimeline;
    }

    public String getName() {
        return name;
    }

    public boolean isNewsletters() {
        return isNewsletters;
    }

    public boolean isNonAttendance() {
        return isNonAttendance;
    }

    public boolean isParentCanTagChildren() {
        return isParentCanTagChildren;
    }

    public boolean isParentTagStaff() {
        return isParentTagStaff;
    }

    public boolean isPortions() {
        return isPortions;
    }

    public boolean isPrivatePostDefault() {
        return isPrivatePostDefault;
    }

    public boolean isQldKindergartenOutcomes() {
        return isQldKindergartenOutcomes;
    }

    public boolean isReEnrolment() {
        return isReEnrolment;
    }

    public boolean isSevenPillars() {
        return isSevenPillars;
    }

    public boolean isShowAfternoonTea() {
        return isShowAfternoonTea;
    }

    public boolean isShowAttendances() {
        return isShowAttendances;
    }

    public boolean isShowBottles() {
        return isShowBottles;
    }

    public boolean isShowBreakfast() {
        return isShowBreakfast;
    }

    public boolean isShowCalvoTor() {
        return isShowCalvoTor;
    }

    public boolean isShowDinner() {
        return isShowDinner;
    }

    public boolean isShowLateSnack() {
        return isShowLateSnack;
    }

    public boolean isShowLunch2() {
        return isShowLunch2;
    }

    public boolean isShowMilk() {
        return isShowMilk;
    }

    public boolean isShowMorningTea() {
        return isShowMorningTea;
    }

    public boolean isShowNotes() {
        return isShowNotes;
    }

    public boolean isShowSunScreen() {
        return isShowSunScreen;
    }

    public boolean isShowWater() {
        return isShowWater;
    }

    public boolean isSunscreenFeature() {
        return isSunscreenFeature;
    }

    public boolean isSwapshop() {
        return isSwapshop;
    }

    public boolean isSytalioChanges() {
        return isSytalioChanges;
    }

    public boolean isSytalioGrouping() {
        return isSytalioGrouping;
    }

    public boolean isTagLearningoutComes() {
        return isTagLearningoutComes;
    }

    public boolean isTagNqs() {
        return isTagNqs;
    }

    public boolean isTagPortfolio() {
        return isTagPortfolio;
    }
}
