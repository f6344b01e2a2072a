/*
 * Holds roster data in three shapes through one class. It can be a single shift or timesheet entry
 * with times, room and staff details, a week whose seven day fields each list RosterEntity
 * entries, or a day group built from a title and a list through the second constructor. Times such
 * as checkintime, rosterin, start and end are kept as raw strings, so nothing here compares or
 * orders them. Only the check status, check time and rp list have setters, and list getters return
 * the stored lists themselves.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * A staff roster: a shift or timesheet entry, a week with one list per day, or a day group of
 * shifts.
 */
public class RosterEntity extends BaseEntity {
    /**
     * isAnaphylaxis, isAsthma and isFirstAid read false when their key is absent, so a missing
     * value looks the same as an entry without the flag.
     */
    @SerializedName("anaphylaxis")
    private boolean isAnaphylaxis;
    @SerializedName("asthma")
    private boolean isAsthma;
    @SerializedName("checkinoutstatus")
    private String checkInOutStatus;
    /**
     * checkInOutStatus and checkInOutTime are, with rp, the only fields that have setters, so they
     * are the values code can change on an entry after it is read.
     */
    @SerializedName("checkinouttime")
    private String checkInOutTime;
    @SerializedName("checkintime")
    private String checkInTime;
    @SerializedName("checkouttime")
    private String checkOutTime;
    @SerializedName("comments")
    private String comments;
    @SerializedName("day")
    private String day;
    @SerializedName("end")
    private String end;
    @SerializedName("firstaid")
    private boolean isFirstAid;
    @SerializedName("frominout")
    private String fromInOut;
    /**
     * Holds UserEntity items rather than roster entries, and is typed as ArrayList in both the
     * field and the getter.
     */
    @SerializedName("leaves")
    private ArrayList<UserEntity> leaves;
    @SerializedName("leavetype")
    private String leaveType;
    @SerializedName("lunch")
    private String lunch;
    @SerializedName("qualifications")
    private String qualifications;
    @SerializedName("reportdate")
    private String reportDate;
    @SerializedName("room")
    private String room;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("rosterhours")
    private String rosterHours;
    @SerializedName("rosterin")
    private String rosterIn;
    @SerializedName("rosterout")
    private String rosterOut;
    /**
     * rp nests more RosterEntity objects of this class, and setRp replaces the whole list
     * reference rather than merging into it.
     */
    @SerializedName("rp")
    private List<RosterEntity> rp;
    @SerializedName("session")
    private String session;
    @SerializedName("shift")
    private String shift;
    @SerializedName("staff")
    private String staff;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("staffname")
    private String staffName;
    @SerializedName("start")
    private String start;
    /**
     * Each weekday has its own list. A day with no key stays null rather than empty, so a caller
     * looping Monday to Sunday must check each list for null before use.
     */
    @SerializedName("monday")
    private List<RosterEntity> monday;
    @SerializedName("tuesday")
    private List<RosterEntity> tuesday;
    @SerializedName("wednesday")
    private List<RosterEntity> wednesday;
    @SerializedName("thursday")
    private List<RosterEntity> thursday;
    @SerializedName("friday")
    private List<RosterEntity> friday;
    @SerializedName("saturday")
    private List<RosterEntity> saturday;
    @SerializedName("sunday")
    private List<RosterEntity> sunday;

    public RosterEntity() {
        super();
    }

    /**
     * A day group: title is the day, list the shifts of that day.
     */
    public RosterEntity(String title, List<? extends BaseEntity> list) {
        // Passes both values straight to BaseEntity and sets no roster field, so such a group
        // reports null times and false flags.
        super(title, list);
    }

    public boolean isAnaphylaxis() {
        return isAnaphylaxis;
    }

    public boolean isAsthma() {
        return isAsthma;
    }

    public String getCheckInOutStatus() {
        return checkInOutStatus;
    }

    public String getCheckInOutTime() {
        return checkInOutTime;
    }

    /**
     * Accepts any text, including null; nothing here limits the status to known values.
     */
    public void setCheckInOutStatus(String checkInOutStatus) {
        this.checkInOutStatus = checkInOutStatus;
    }

    public void setCheckInOutTime(String checkInOutTime) {
        this.checkInOutTime = checkInOutTime;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public String getComments() {
        return comments;
    }

    public String getDay() {
        return day;
    }

    public String getEnd() {
        return end;
    }

    public boolean isFirstAid() {
        return isFirstAid;
    }

    public String getFromInOut() {
        return fromInOut;
    }

    public ArrayList<UserEntity> getLeaves() {
        return leaves;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getLunch() {
        return lunch;
    }

    public String getQualifications() {
        return qualifications;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getRoom() {
        return room;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRosterHours() {
        return rosterHours;
    }

    public String getRosterIn() {
        return rosterIn;
    }

    public String getRosterOut() {
        return rosterOut;
    }

    public List<RosterEntity> getRp() {
        return rp;
    }

    public void setRp(List<RosterEntity> rp) {
        this.rp = rp;
    }

    public String getSession() {
        return session;
    }

    public String getShift() {
        return shift;
    }

    public String getStaff() {
        return staff;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStart() {
        return start;
    }

    public List<RosterEntity> getMonday() {
        return monday;
    }

    public List<RosterEntity> getTuesday() {
        return tuesday;
    }

    public List<RosterEntity> getWednesday() {
        return wednesday;
    }

    public List<RosterEntity> getThursday() {
        return thursday;
    }

    public List<RosterEntity> getFriday() {
        return friday;
    }

    public List<RosterEntity> getSaturday() {
        return saturday;
    }

    public List<RosterEntity> getSunday() {
        return sunday;
    }
}
