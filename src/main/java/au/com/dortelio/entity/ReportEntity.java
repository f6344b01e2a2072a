/*
 * Holds one daily child record read from JSON through Gson, with keys mapped by @SerializedName.
 * The same class is the item type of its own bottles and sleep lists. Meal portions and the bottle
 * amount are kept as text and turned into numbers on each call by the shared amount helper, so one
 * record can show both the raw entry and a number. The bottle field accepts either a number or
 * text, and its getters bring both into one plain form. Getters return stored lists, date objects
 * and arrays themselves, not copies.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One daily record for a child (meals, bottles, sleep, sytalio changes, sunscreen, temperature,
 * notes, attendance), or a header row in report lists.
 */
public class ReportEntity extends BaseEntity {
    @SerializedName("afternoonteanote")
    private String afternoonTeaNote;
    /**
     * The JSON key is "Amount" with a capital letter. Gson matches names exactly, so a lower-case
     * "amount" key would leave this at 0.
     */
    @SerializedName("Amount")
    private int amount;
    @SerializedName("appliedtime")
    private BaseEntity.DateEntity appliedTime;
    @SerializedName("attendancedate")
    private String attendanceDate;
    /**
     * Typed as ArrayList rather than List in the field, getter and setter, so any list passed in
     * must be an ArrayList.
     */
    @SerializedName("attendances")
    private ArrayList<AttendanceEntity> attendances;
    /**
     * Flags such as attending, casualbooking, header, incentre, roomobject and sunscreen read
     * false whenever their key is missing, so false cannot tell "no" apart from "not sent".
     */
    @SerializedName("attending")
    private boolean isAttending;
    @SerializedName("bottleid")
    private String bottleId;
    /**
     * bottles and sleep nest more records of this same class, each with its full set of fields, so
     * one parsed day can form a tree of ReportEntity objects.
     */
    @SerializedName("bottles")
    private List<ReportEntity> bottles;
    @SerializedName("bottletimedate")
    private BaseEntity.DateEntity bottleTimeDate;
    @SerializedName("breakfastnote")
    private String breakfastNote;
    @SerializedName("casualbooking")
    private boolean isCasualBooking;
    @SerializedName("centre")
    private String centre;
    @SerializedName("centreid")
    private String centreId;
    @SerializedName("changeby")
    private String changeBy;
    @SerializedName("changetype")
    private String changeType;
    @SerializedName("child")
    private String child;
    @SerializedName("childid")
    private String childId;
    @SerializedName("comments")
    private String comments;
    @SerializedName("dateadded")
    private BaseEntity.DateEntity dateAdded;
    @SerializedName("dinnernote")
    private String dinnerNote;
    @SerializedName("fedbyid")
    private String fedById;
    @SerializedName("handover")
    private String handover;
    /**
     * setHeader lets code mark a record built by hand as a heading row in a list.
     */
    @SerializedName("header")
    private boolean isHeader;
    @SerializedName("incentre")
    private boolean isInCentre;
    @SerializedName("insectrepellent")
    private String insectRepellent;
    @SerializedName("latesnacknote")
    private String lateSnackNote;
    @SerializedName("lunch1note")
    private String lunch1Note;
    @SerializedName("lunch2note")
    private String lunch2Note;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("milk")
    private int milk;
    @SerializedName("morningteanote")
    private String morningTeaNote;
    @SerializedName("note")
    private String note;
    @SerializedName("notes")
    private String notes;
    @SerializedName("position")
    private String position;
    @SerializedName("postid")
    private String postId;
    @SerializedName("room")
    private String room;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("roomobject")
    private boolean isRoomObject;
    @SerializedName("sessionofcare")
    private String sessionOfCare;
    @SerializedName("signaturein")
    private String signatureIn;
    @SerializedName("signatureout")
    private String signatureOut;
    @SerializedName("signin")
    private BaseEntity.DateEntity signIn;
    @SerializedName("signinparent")
    private String signInParent;
    @SerializedName("signinparentid")
    private String signInParentId;
    @SerializedName("signout")
    private BaseEntity.DateEntity signOut;
    @SerializedName("signoutparent")
    private String signOutParent;
    @SerializedName("signoutparentid")
    private String signOutParentId;
    @SerializedName("sleep")
    private List<ReportEntity> sleep;
    @SerializedName("staff")
    private String staff;
    @SerializedName("staffid")
    private String staffId;
    /**
     * status, milk and water are ints. A missing key gives 0, and a JSON value with a fraction
     * makes Gson fail for the whole record.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("sunscreen")
    private boolean isSunscreen;
    @SerializedName("sunscreenam")
    private String sunScreenAm;
    @SerializedName("sunscreenpm")
    private String sunScreenPm;
    @SerializedName("sytaliotype")
    private String sytalioType;
    @SerializedName("tag")
    private String tag;
    @SerializedName("temperature")
    private String temperature;
    @SerializedName("temperaturetime")
    private BaseEntity.DateEntity temperatureTime;
    @SerializedName("timestamp")
    private BaseEntity.DateEntity timestamp;
    @SerializedName("username")
    private String userName;
    @SerializedName("water")
    private int water;

    /**
     * Mon to Fri, filled by the attendance report ("" for a day without one); not part of the JSON.
     */
    private transient String[] attendanceReport = {"", "", "", "", ""};
    /**
     * "bottle" holds an amount, or a list of feeds that ReportDeserializer moves into bottles.
     */
    @SerializedName("bottle")
    private Object bottle;
    /**
     * "bottletime" holds a time of day or a date object (read into bottleTimeDate by
     * ReportDeserializer).
     */
    @SerializedName("bottletime")
    private Object bottleTime;
    /**
     * Meal fields keep the raw text as sent, such as "0.5" or "yes". The Text getters return it
     * unchanged and the plain getters run it through amount.
     */
    @SerializedName("morningtea")
    private String morningTea;
    @SerializedName("lunch1")
    private String lunch1;
    @SerializedName("lunch2")
    private String lunch2;
    @SerializedName("afternoontea")
    private String afternoonTea;
    @SerializedName("dinner")
    private String dinner;
    @SerializedName("breakfast")
    private String breakfast;
    /**
     * The key here is "latesnake", while the matching note key is "latesnacknote". Each annotation
     * must keep the exact spelling the JSON uses.
     */
    @SerializedName("latesnake")
    private String lateSnake;

    /**
     * Returns the array itself rather than a copy, so a caller that writes slots 0 to 4 changes
     * this entity directly; slot 0 is Monday and slot 4 is Friday.
     */
    public String[] getAttendanceReport() {
        return attendanceReport;
    }

    /**
     * Parses the text from getBottleText. A numeric 120.0 in the JSON gives 120, a text "90" gives
     * 90, and a list or missing value gives 0 through amount's null branch.
     */
    public double getBottle() {
        return amount(getBottleText());
    }

    /**
     * Puts both JSON shapes into one text form. A number goes through BigDecimal.valueOf,
     * stripTrailingZeros and toPlainString, so 120.0 becomes "120" rather than "1.2E+2" or
     * "120.0", and 0.50 becomes "0.5". A String comes back unchanged, and anything else, such as
     * null or a list, gives null.
     */
    public String getBottleText() {
        if (bottle instanceof Number) {
            return BigDecimal.valueOf(((Number) bottle).doubleValue()).stripTrailingZeros().toPlainString();
        }
        return bottle instanceof String ? (String) bottle : null;
    }

    public void setBottle(String bottle) {
        this.bottle = bottle;
    }

    /**
     * Stores the amount as text in the same plain form that getBottleText builds, so 2.50 is kept
     * as "2.5" and is read back through the String branch. BigDecimal.valueOf throws
     * NumberFormatException for NaN or an infinite value.
     */
    public void setBottle(double bottle) {
        this.bottle = BigDecimal.valueOf(bottle).stripTrailingZeros().toPlainString();
    }

    /**
     * Replaces whatever shape bottleTime held with a string. bottleTimeDate is left as it was, so
     * a caller that needs both values must set each one.
     */
    public void setBottleTime(String bottleTime) {
        this.bottleTime = bottleTime;
    }

    /**
     * The portion as a number: "0.5" gives 0.5, while "yes", "" or null give 0.
     */
    public double getMorningTea() {
        return amount(morningTea);
    }

    public String getMorningTeaText() {
        return morningTea;
    }

    public void setMorningTea(String morningTea) {
        this.morningTea = morningTea;
    }

    /**
     * The portion as a number: "0.5" gives 0.5, while "yes", "" or null give 0.
     */
    public double getLunch1() {
        return amount(lunch1);
    }

    public String getLunch1Text() {
        return lunch1;
    }

    public void setLunch1(String lunch1) {
        this.lunch1 = lunch1;
    }

    /**
     * The portion as a number: "0.5" gives 0.5, while "yes", "" or null give 0.
     */
    public double getLunch2() {
        return amount(lunch2);
    }

    public String getLunch2Text() {
        return lunch2;
    }

    public void setLunch2(String lunch2) {
        this.lunch2 = lunch2;
    }

    /**
     * The portion as a number: "0.5" gives 0.5, while "yes", "" or null give 0.
     */
    public double getAfternoonTea() {
        return amount(afternoonTea);
    }

    public String getAfternoonTeaText() {
        return afternoonTea;
    }

    public void setAfternoonTea(String afternoonTea) {
        this.afternoonTea = afternoonTea;
    }

    /**
     * The portion as a number: "0.5" gives 0.5, while "yes", "" or null give 0.
     */
    public double getDinner() {
        return amount(dinner);
    }

    public String getDinnerText() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    /**
     * The portion as a number: "0.5" gives 0.5, while "yes", "" or null give 0.
     */
    public double getBreakfast() {
        return amount(breakfast);
    }

    public String getBreakfastText() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    /**
     * The portion as a number: "0.5" gives 0.5, while "yes", "" or null give 0.
     */
    public double getLateSnake() {
        return amount(lateSnake);
    }

    public String getLateSnakeText() {
        return lateSnake;
    }

    public void setLateSnake(String lateSnake) {
        this.lateSnake = lateSnake;
    }

    /**
     * Uses the same conversion as setBottle(double): 3.0 is stored as "3", getDinner then gives
     * 3.0 and getDinnerText gives "3".
     */
    public void setDinner(double dinner) {
        this.dinner = BigDecimal.valueOf(dinner).stripTrailingZeros().toPlainString();
    }

    /**
     * Shared by getBottle and every meal getter. null gives 0 without parsing, and text that
     * Double.parseDouble rejects also gives 0, so a bad value never throws. parseDouble ignores
     * spaces at either end, so " 0.5 " gives 0.5, while "NaN" parses to NaN, not 0.
     */
    private static double amount(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when nothing is recorded for the day: no sign-in, no sign-out, and no one marked the
     * child as absent.
     */
    public boolean isEmptyAttendance() {
        // Empty text in signInParentId counts the same as null. Only sign-in, sign-out and that id
        // are checked; signatures, signOutParentId and isAttending play no part.
        return signIn == null && signOut == null && (signInParentId == null || signInParentId.isEmpty());
    }

    public String getAfternoonTeaNote() {
        return afternoonTeaNote;
    }

    public void setAfternoonTeaNote(String afternoonTeaNote) {
        this.afternoonTeaNote = afternoonTeaNote;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public BaseEntity.DateEntity getAppliedTime() {
        return appliedTime;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public ArrayList<AttendanceEntity> getAttendances() {
        return attendances;
    }

    public void setAttendances(ArrayList<AttendanceEntity> attendances) {
        this.attendances = attendances;
    }

    public boolean isAttending() {
        return isAttending;
    }

    public String getBottleId() {
        return bottleId;
    }

    public List<ReportEntity> getBottles() {
        return bottles;
    }

    public void setBottles(List<ReportEntity> bottles) {
        this.bottles = bottles;
    }

    public BaseEntity.DateEntity getBottleTimeDate() {
        return bottleTimeDate;
    }

    public void setBottleTimeDate(BaseEntity.DateEntity bottleTimeDate) {
        this.bottleTimeDate = bottleTimeDate;
    }

    public String getBreakfastNote() {
        return breakfastNote;
    }

    public void setBreakfastNote(String breakfastNote) {
        this.breakfastNote = breakfastNote;
    }

    public boolean isCasualBooking() {
        return isCasualBooking;
    }

    public void setCentre(String centre) {
        this.centre = centre;
    }

    public void setCentreId(String centreId) {
        this.centreId = centreId;
    }

    public String getChangeBy() {
        return changeBy;
    }

    public String getChangeType() {
        return changeType;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public String getDinnerNote() {
        return dinnerNote;
    }

    public void setDinnerNote(String dinnerNote) {
        this.dinnerNote = dinnerNote;
    }

    public void setFedById(String fedById) {
        this.fedById = fedById;
    }

    public String getHandover() {
        return handover;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        this.isHeader = header;
    }

    public boolean isInCentre() {
        return isInCentre;
    }

    public String getInsectRepellent() {
        return insectRepellent;
    }

    public void setInsectRepellent(String insectRepellent) {
        this.insectRepellent = insectRepellent;
    }

    public String getLateSnackNote() {
        return lateSnackNote;
    }

    public void setLateSnackNote(String lateSnackNote) {
        this.lateSnackNote = lateSnackNote;
    }

    public String getLunch1Note() {
        return lunch1Note;
    }

    public void setLunch1Note(String lunch1Note) {
        this.lunch1Note = lunch1Note;
    }

    public String getLunch2Note() {
        return lunch2Note;
    }

    public void setLunch2Note(String lunch2Note) {
        this.lunch2Note = lunch2Note;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getMilk() {
        return milk;
    }

    public void setMilk(int milk) {
        this.milk = milk;
    }

    public String getMorningTeaNote() {
        return morningTeaNote;
    }

    public void setMorningTeaNote(String morningTeaNote) {
        this.morningTeaNote = morningTeaNote;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNotes() {
        return notes;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getRoom() {
        return room;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isRoomObject() {
        return isRoomObject;
    }

    public String getSessionOfCare() {
        return sessionOfCare;
    }

    public String getSignatureIn() {
        return signatureIn;
    }

    public void setSignatureIn(String signatureIn) {
        this.signatureIn = signatureIn;
    }

    public String getSignatureOut() {
        return signatureOut;
    }

    /**
     * signIn and signOut are null when their keys are absent, and isEmptyAttendance depends on
     * that.
     */
    public BaseEntity.DateEntity getSignIn() {
        return signIn;
    }

    public String getSignInParent() {
        return signInParent;
    }

    public String getSignInParentId() {
        return signInParentId;
    }

    public BaseEntity.DateEntity getSignOut() {
        return signOut;
    }

    public String getSignOutParent() {
        return signOutParent;
    }

    public String getSignOutParentId() {
        return signOutParentId;
    }

    public List<ReportEntity> getSleep() {
        return sleep;
    }

    public String getStaff() {
        return staff;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; nothing here limits the range of status.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSunscreen() {
        return isSunscreen;
    }

    public String getSunScreenAm() {
        return sunScreenAm;
    }

    public void setSunScreenAm(String sunScreenAm) {
        this.sunScreenAm = sunScreenAm;
    }

    public String getSunScreenPm() {
        return sunScreenPm;
    }

    public void setSunScreenPm(String sunScreenPm) {
        this.sunScreenPm = sunScreenPm;
    }

    public void setSytalioType(String sytalioType) {
        this.sytalioType = sytalioType;
    }

    public String getTag() {
        return tag;
    }

    public String getTemperature() {
        return temperature;
    }

    public BaseEntity.DateEntity getTemperatureTime() {
        return temperatureTime;
    }

    public BaseEntity.DateEntity getTimestamp() {
        return timestamp;
    }

    /**
     * Stores the reference passed in, not a copy, so later changes to that date object show
     * through getTimestamp.
     */
    public void setTimestamp(BaseEntity.DateEntity timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserName() {
        return userName;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }
}
