/*
 * Holds one room of the centre as read from JSON through Gson: its name and ids, the children and
 * staff present as UserEntity lists, and counts used for the ratio figures. A room can also be
 * built in code from an id and a name, and copied with clone.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A room of the centre, with its children, staff and ratio figures.
 */
public class RoomEntity extends BaseEntity implements Cloneable {
    @SerializedName("centrestaffrequirements")
    private int centreStaffRequirements;
    @SerializedName("child")
    private List<UserEntity> child;
    @SerializedName("childreninroom")
    private int childrenInRoom;
    @SerializedName("ratio")
    private boolean isRatio;
    @SerializedName("room")
    private String room;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("staffreqd")
    private String staffReqD;
    @SerializedName("staffs")
    private List<UserEntity> staffs;
    @SerializedName("totalchildrenincentre")
    private int totalChildrenInCentre;
    @SerializedName("totalstaffinrooms")
    private int totalStaffInRooms;

    public RoomEntity() {
        super();
    }

    /**
     * Builds a room that has only an id and a name. The counts stay 0, the lists and room text
     * stay null, and isRatio is false.
     */
    public RoomEntity(String id, String roomName) {
        super();
        setId(id);
        this.roomName = roomName;
    }

    public int getCentreStaffRequirements() {
        return centreStaffRequirements;
    }

    public List<UserEntity> getChild() {
        return child;
    }

    public int getChildrenInRoom() {
        return childrenInRoom;
    }

    public boolean isRatio() {
        return isRatio;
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

    public String getStaffReqD() {
        return staffReqD;
    }

    public List<UserEntity> getStaffs() {
        return staffs;
    }

    public int getTotalChildrenInCentre() {
        return totalChildrenInCentre;
    }

    public int getTotalStaffInRooms() {
        return totalStaffInRooms;
    }

    // Area B (PriviTixActivity): the filter popup works on copies of the rooms.
    @Override
    public RoomEntity clone() {
        // The copy made by super.clone shares the child and staffs lists with the original. Adding
        // or removing entries in one list shows in the other, while setting roomName or roomId on
        // the copy leaves the original unchanged.
        try {
            return (RoomEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
