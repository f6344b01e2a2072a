/*
 * Attendance record filled by gson, with lowercase JSON keys mapped to fields; only status can be
 * changed from code.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

public final class CasualEntity extends BaseEntity {
    /**
     * Fields without a SerializedName use JSON keys of the same name.
     */
    private String parent;
    private String status;
    @SerializedName(value = "childid")
    private final String childId;
    @SerializedName(value = "room")
    private String roomName;
    @SerializedName(value = "roomid")
    private final String roomId;
    @SerializedName(value = "attendancedate")
    private String attendanceDate;
    private String child;

    {
        // Both final ids start as empty strings, so their getters return "" rather than null when
        // no value is set.
        childId = "";
        roomId = "";
    }

    public final String getAttendanceDate() {
        return attendanceDate;
    }

    public final void setStatus(String str) {
        this.status = str;
    }


    public final String getChild() {
        return child;
    }


    public final String getChildId() {
        return childId;
    }

    public final String getParent() {
        return parent;
    }

    public final String getRoomId() {
        return roomId;
    }

    public final String getRoomName() {
        return roomName;
    }

    public final String getStatus() {
        return status;
    }

}
