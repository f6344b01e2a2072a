/*
 * Holds one notification parsed by Gson, where each String field maps to one JSON key and stays
 * null unless that key is present. Which target it points to can be found only by checking which
 * of these fields is non-null. The class has no type field and no rule for when several are set.
 * The read flag is the only field with a setter, so marking a notification read changes this
 * object in memory alone.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A notification; the key that is set tells what it points to (post, event, staff message ...).
 */
public class NotificationEntity extends BaseEntity {
    @SerializedName("attendances")
    private String attendances;
    @SerializedName("boards")
    private String boards;
    @SerializedName("checklist")
    private String checklist;
    @SerializedName("child")
    private String child;
    @SerializedName("dalvelix")
    private String dalveLix;
    @SerializedName("event")
    private String event;
    @SerializedName("excursion")
    private String excursion;
    @SerializedName("incidentreport")
    private String incidentReport;
    @SerializedName("medication")
    private String medication;
    @SerializedName("notification")
    private String notification;
    @SerializedName("post")
    private String post;
    @SerializedName("postid")
    private String postId;
    @SerializedName("program")
    private String program;
    @SerializedName("read")
    private boolean isRead;
    @SerializedName("roster")
    private String roster;
    @SerializedName("scheduledate")
    private BaseEntity.DateEntity scheduleDate;
    @SerializedName("staffdocuments")
    private String staffDocuments;
    @SerializedName("staffmeetings")
    private String staffMeetings;
    @SerializedName("staffmessage")
    private String staffMessage;
    @SerializedName("tasks")
    private String tasks;
    @SerializedName("usefuldocuments")
    private String usefulDocuments;

    public String getAttendances() {
        return attendances;
    }

    public String getBoards() {
        return boards;
    }

    public String getChecklist() {
        return checklist;
    }

    public String getChild() {
        return child;
    }

    public String getDalveLix() {
        return dalveLix;
    }

    public String getEvent() {
        return event;
    }

    public String getExcursion() {
        return excursion;
    }

    public String getIncidentReport() {
        return incidentReport;
    }

    public String getMedication() {
        return medication;
    }

    public String getNotification() {
        return notification;
    }

    public String getPost() {
        return post;
    }

    public String getPostId() {
        return postId;
    }

    public String getProgram() {
        return program;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * Changes only this object; nothing here reports the change back.
     */
    public void setRead(boolean read) {
        this.isRead = read;
    }

    public String getRoster() {
        return roster;
    }

    public BaseEntity.DateEntity getScheduleDate() {
        return scheduleDate;
    }

    public String getStaffDocuments() {
        return staffDocuments;
    }

    public String getStaffMeetings() {
        return staffMeetings;
    }

    public String getStaffMessage() {
        return staffMessage;
    }

    public String getTasks() {
        return tasks;
    }

    public String getUsefulDocuments() {
        return usefulDocuments;
    }
}
