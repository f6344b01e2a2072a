/*
 * Calendar event record filled by gson, built on BaseEntity so it also has the id and tree fields.
 * Lowercase JSON keys are mapped to camel-case fields, and start, end and added times arrive as
 * nested DateEntity objects. attending, cost, dateAdded, eventsPdf, parentId, picture, isRsvpReq
 * and rvsp have getters only, so only deserialization fills them, while the day, flag and time
 * fields also have setters for code to fill.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CalendarEntity extends BaseEntity {
    /**
     * Fields without a SerializedName map to JSON keys of the same name.
     */
    private boolean isToday;
    private boolean isSun;
    /**
     * A bare long; unlike DateEntity.getTimeAgo, nothing here rescales seconds to milliseconds.
     */
    private long time;
    private String description;
    private String picture;
    private String attending;
    private String title;
    private int eventType;
    @SerializedName(value = "enddatetime")
    private BaseEntity.DateEntity endDate;
    private boolean isValid;
    private boolean isHasEvent;
    private String day;
    @SerializedName(value = "startdatetime")
    private BaseEntity.DateEntity startDate;
    /**
     * Read from the key "rvsp" as it stands; each element is itself a CalendarEntity with the same
     * fields.
     */
    private List<CalendarEntity> rvsp;
    @SerializedName(value = "centreclosed")
    private boolean isCentreClosed;
    @SerializedName(value = "parentid")
    private String parentId;
    @SerializedName(value = "eventspdf")
    private String eventsPdf;
    @SerializedName(value = "rsvpreq")
    private boolean isRsvpReq;
    private String cost;
    @SerializedName(value = "dateadded")
    private BaseEntity.DateEntity dateAdded;

    public final String getAttending() {
        return attending;
    }

    public final String getCost() {
        return cost;
    }

    public final BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public final String getDay() {
        return day;
    }

    public final String getDescription() {
        return description;
    }

    public final BaseEntity.DateEntity getEndDate() {
        return endDate;
    }

    public final int getEventType() {
        return eventType;
    }

    public final String getEventsPdf() {
        return eventsPdf;
    }

    public final boolean isCentreClosed() {
        return isCentreClosed;
    }

    public final boolean isHasEvent() {
        return isHasEvent;
    }

    public final String getParentId() {
        return parentId;
    }

    public final String getPicture() {
        return picture;
    }

    public final boolean isRsvpReq() {
        return isRsvpReq;
    }

    public final List<CalendarEntity> getRvsp() {
        // Returns the stored list itself, which stays null when the key was absent.
        return rvsp;
    }

    public final BaseEntity.DateEntity getStartDate() {
        return startDate;
    }

    public final long getTime() {
        return time;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isSun() {
        return isSun;
    }

    public final boolean isToday() {
        return isToday;
    }

    public final boolean isValid() {
        return isValid;
    }

    public final void setCentreClosed(boolean b) {
        this.isCentreClosed = b;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setEndDate(BaseEntity.DateEntity dateEntity) {
        // The DateEntity passed in is an inner class, so constructing it needs an enclosing
        // BaseEntity.
        this.endDate = dateEntity;
    }

    public final void setEventType(int i) {
        this.eventType = i;
    }

    public final void setHasEvent(boolean b) {
        this.isHasEvent = b;
    }

    public final void setDay(String str) {
        this.day = str;
    }

    public final void setStartDate(BaseEntity.DateEntity dateEntity) {
        this.startDate = dateEntity;
    }

    public final void setSun(boolean b) {
        this.isSun = b;
    }

    public final void setTime(long j) {
        this.time = j;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setToday(boolean b) {
        this.isToday = b;
    }

    public final void setValid(boolean b) {
        this.isValid = b;
    }
}
