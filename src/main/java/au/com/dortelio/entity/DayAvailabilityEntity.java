/*
 * Holds one day of the casual booking calendar as Gson parses it: date and day strings, the room
 * name, a vacancy count, a pass-day flag, and any booking already on that day. Setters let callers
 * fill in or adjust a day themselves; the booking can only come from JSON.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the casual booking calendar.
 */
public class DayAvailabilityEntity extends BaseEntity {
    @SerializedName("attendancedate")
    private String attendanceDate;
    /**
     * This field is null when the casualbooking key is absent, and it has no setter.
     */
    @SerializedName("casualbooking")
    private CasualEntity casualBooking;
    @SerializedName("day")
    private String day;
    @SerializedName("passday")
    private boolean isPassDay;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("vacancy")
    private int vacancy;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public CasualEntity getCasualBooking() {
        return casualBooking;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * getPassDay and isPassDay both return the same field, so either one can be used.
     */
    public boolean getPassDay() {
        return isPassDay;
    }

    public boolean isPassDay() {
        return isPassDay;
    }

    public void setPassDay(boolean passDay) {
        this.isPassDay = passDay;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getVacancy() {
        return vacancy;
    }

    public void setVacancy(int vacancy) {
        this.vacancy = vacancy;
    }
}
