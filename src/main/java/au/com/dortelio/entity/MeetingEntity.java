/*
 * Holds a staff meeting parsed by Gson, and the same class is reused for each nested item in
 * staffAgendas, where fields such as agenda, staff and staffId describe one staff member's entry.
 * Attendance is split into attending and apologies lists of UserEntity, and the staff asked to
 * attend come as separate id and name lists. No field has a setter, so every value comes from the
 * JSON.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A staff meeting, or one staff member's agenda item for it.
 */
public class MeetingEntity extends BaseEntity {
    @SerializedName("agenda")
    private String agenda;
    @SerializedName("apologies")
    private List<UserEntity> apologies;
    @SerializedName("attending")
    private List<UserEntity> attending;
    @SerializedName("dateadded")
    private BaseEntity.DateEntity dateAdded;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("meetingdate")
    private String meetingDate;
    @SerializedName("meetingtime")
    private String meetingTime;
    @SerializedName("minutes")
    private String minutes;
    @SerializedName("nextmeeting")
    private String nextMeeting;
    @SerializedName("notes")
    private String notes;
    @SerializedName("staff")
    private String staff;
    @SerializedName("staffagendas")
    private List<MeetingEntity> staffAgendas;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("staffrequireids")
    private List<String> staffRequireIds;
    @SerializedName("staffrequirenames")
    private List<String> staffRequireNames;
    @SerializedName("title")
    private String title;

    public String getAgenda() {
        return agenda;
    }

    public List<UserEntity> getApologies() {
        return apologies;
    }

    public List<UserEntity> getAttending() {
        return attending;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMeetingDate() {
        return meetingDate;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getNextMeeting() {
        return nextMeeting;
    }

    public String getNotes() {
        return notes;
    }

    public String getStaff() {
        return staff;
    }

    public List<MeetingEntity> getStaffAgendas() {
        return staffAgendas;
    }

    public String getStaffId() {
        return staffId;
    }

    public List<String> getStaffRequireIds() {
        return staffRequireIds;
    }

    public List<String> getStaffRequireNames() {
        return staffRequireNames;
    }

    public String getTitle() {
        return title;
    }
}
