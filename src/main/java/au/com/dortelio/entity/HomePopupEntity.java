/*
 * Serves as a single row type for several popup lists. Rows are filled either by Gson, using the
 * keys in @SerializedName, or by one of three constructors. The no-argument constructor suits
 * parsing, the one-string constructor fills only info, and the long constructor fills every roster
 * field plus the inherited id, leaving info, userType and both dates null. Only username, userType
 * and the two dates have setters, so every other field keeps whatever parsing or construction gave
 * it.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A row of a popup list: a user who liked a post, a tag, or a roster shift. Built by the app.
 */
public class HomePopupEntity extends BaseEntity {
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("username")
    private String username;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("lunch")
    private String lunch;
    @SerializedName("shift")
    private String shift;
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;
    @SerializedName("qualifications")
    private String qualifications;
    @SerializedName("asthma")
    private boolean isAsthma;
    @SerializedName("firstaid")
    private boolean isFirstAid;
    @SerializedName("anaphylaxis")
    private boolean isAnaphylaxis;
    @SerializedName("info")
    private String info;
    @SerializedName("usertype")
    private String userType;
    @SerializedName("startdate")
    private BaseEntity.DateEntity startDate;
    @SerializedName("enddate")
    private BaseEntity.DateEntity endDate;

    /**
     * With this constructor, every field starts null or false until Gson or the setters fill it.
     */
    public HomePopupEntity() {
        super();
    }

    /**
     * A plain info row, such as a tag name.
     */
    public HomePopupEntity(String info) {
        // Leaves all roster and user fields null and the three flags false, so getInfo is the only
        // getter that returns a value.
        super();
        this.info = info;
    }

    /**
     * One roster shift: staff is the staff member's name, room the room's name.
     */
    public HomePopupEntity(String id, String staffId, String roomId, String staff, String room, String lunch,
                           String shift, String start, String end, String qualifications, boolean asthma,
                           boolean firstAid, boolean anaphylaxis) {
        // setId comes from BaseEntity and gives the row the shift's id. The staff and room
        // arguments are stored in username and roomName, so getUsername and getRoomName return
        // them.
        super();
        setId(id);
        this.staffId = staffId;
        this.roomId = roomId;
        this.username = staff;
        this.roomName = room;
        this.lunch = lunch;
        this.shift = shift;
        this.start = start;
        this.end = end;
        this.qualifications = qualifications;
        // The three boolean arguments map in order to asthma, firstAid and anaphylaxis. Passing
        // them in a different order still compiles, but each value lands on the wrong flag.
        this.isAsthma = asthma;
        this.isFirstAid = firstAid;
        this.isAnaphylaxis = anaphylaxis;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getLunch() {
        return lunch;
    }

    public String getShift() {
        return shift;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getQualifications() {
        return qualifications;
    }

    public boolean isAsthma() {
        return isAsthma;
    }

    public boolean isFirstAid() {
        return isFirstAid;
    }

    public boolean isAnaphylaxis() {
        return isAnaphylaxis;
    }

    public String getInfo() {
        return info;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public BaseEntity.DateEntity getStartDate() {
        return startDate;
    }

    public void setStartDate(BaseEntity.DateEntity startDate) {
        this.startDate = startDate;
    }

    public BaseEntity.DateEntity getEndDate() {
        return endDate;
    }

    public void setEndDate(BaseEntity.DateEntity endDate) {
        this.endDate = endDate;
    }
}
