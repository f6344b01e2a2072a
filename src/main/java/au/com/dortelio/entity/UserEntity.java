/*
 * Holds one person record that Gson decodes from the API's JSON, with each private field bound to
 * a lowercase key through @SerializedName. Because of that binding, renaming a Java field leaves
 * decoding alone, but changing a key string breaks it. Most fields can only be read after parsing;
 * the few with setters (ids, names, room, sytalio values, token, sleep, user type, password and
 * the header flag) are the only ones other code can change. A key the response leaves out keeps
 * the Java default: null for objects, false for booleans and 0 for ints. clone() hands out a
 * shallow copy whose nested lists and objects are still shared with this instance.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A person as the API sends it: a child, parent, staff member or visitor, and also a room or
 * section header row in user lists (roomObject).
 */
public class UserEntity extends BaseEntity implements Cloneable {
    @SerializedName("address")
    private String address;
    /**
     * isAllergies and allergiesDescription come from separate keys and nothing here ties them
     * together, so the description can be null while the flag is true, or present while it is
     * false.
     */
    @SerializedName("allergies")
    private boolean isAllergies;
    @SerializedName("allergiesdescription")
    private String allergiesDescription;
    @SerializedName("attending")
    private boolean isAttending;
    @SerializedName("bankaccount")
    private String bankAccount;
    @SerializedName("bankbsb")
    private String bankBsb;
    @SerializedName("child")
    private String child;
    @SerializedName("childid")
    private String childId;
    /**
     * Like every list here, children is null rather than empty when its key is missing, so callers
     * must check for null before iterating.
     */
    @SerializedName("children")
    private List<ReportEntity> children;
    @SerializedName("company")
    private String company;
    @SerializedName("contactno")
    private String contactNo;
    /**
     * Only a flag: getContactNo returns the number whatever this holds, so keeping a private
     * number out of view is left to the code that displays it.
     */
    @SerializedName("contactnoprivate")
    private boolean isContactNoPrivate;
    @SerializedName("crn")
    private String crn;
    /**
     * datetime, dob and statusDate are nested DateEntity objects; clone() copies only the
     * reference, so a change made inside one of them shows through both copies.
     */
    @SerializedName("datetime")
    private BaseEntity.DateEntity datetime;
    /**
     * day and rpRank are ints, so a missing key and a sent 0 both read as 0 and cannot be told
     * apart.
     */
    @SerializedName("day")
    private int day;
    @SerializedName("dob")
    private BaseEntity.DateEntity dob;
    /**
     * email and emailAddress come from two different keys with their own getters, and neither
     * falls back to the other; a record that carries only emailaddress returns null from getEmail.
     */
    @SerializedName("email")
    private String email;
    @SerializedName("centreid")
    private String centreId;
    /**
     * focusGroup nests more UserEntity records decoded with this same key mapping, so each element
     * can carry any of these fields; cloning this instance does not copy them.
     */
    @SerializedName("focusgroup")
    private List<UserEntity> focusGroup;
    @SerializedName("rprank")
    private int rpRank;
    @SerializedName("emailaddress")
    private String emailAddress;
    @SerializedName("emergencycontact")
    private String emergencyContact;
    @SerializedName("emergencycontactno")
    private String emergencyContactNo;
    @SerializedName("firstname")
    private String firstName;
    /**
     * Each weekday has four independent flags under the keys day, day2, dayalt and day2alt. The
     * pattern repeats from Monday to Friday only, and no flag is computed from another.
     */
    @SerializedName("friday")
    private boolean isFriday;
    @SerializedName("friday2")
    private boolean isFriday2;
    @SerializedName("friday2alt")
    private boolean isFriday2Alt;
    @SerializedName("fridayalt")
    private boolean isFridayAlt;
    @SerializedName("homephone")
    private String homePhone;
    @SerializedName("incentre")
    private boolean isInCentre;
    @SerializedName("leavetype")
    private String leaveType;
    @SerializedName("medication")
    private boolean isMedication;
    @SerializedName("monday")
    private boolean isMonday;
    @SerializedName("monday2")
    private boolean isMonday2;
    @SerializedName("monday2alt")
    private boolean isMonday2Alt;
    @SerializedName("mondayalt")
    private boolean isMondayAlt;
    /**
     * name is kept apart from firstName and surname: setName changes only this field, and nothing
     * here builds one value from the others.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("nextofkin")
    private String nextOfKin;
    @SerializedName("nopost")
    private boolean isNoPost;
    @SerializedName("organisation")
    private String organisation;
    @SerializedName("parentid")
    private String parentId;
    @SerializedName("parentname")
    private String parentName;
    @SerializedName("password")
    private String password;
    @SerializedName("phone")
    private String phone;
    @SerializedName("photoid")
    private String photoId;
    @SerializedName("picture")
    private String picture;
    @SerializedName("postcode")
    private String postCode;
    @SerializedName("profile")
    private String profile;
    @SerializedName("reason")
    private String reason;
    @SerializedName("relationship")
    private String relationship;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    /**
     * Decoded from roomobject but also settable, so a header row can come from the API or be made
     * in code with setRoomObject, setRoomId and setRoomName.
     */
    @SerializedName("roomobject")
    private boolean isRoomObject;
    @SerializedName("rooms")
    private List<RoomEntity> rooms;
    @SerializedName("severemedicalcondition")
    private String severeMedicalCondition;
    /**
     * sleep is the one list with a setter; setSleep explains how that interacts with clone().
     */
    @SerializedName("sleep")
    private List<ReportEntity> sleep;
    @SerializedName("socialmedia")
    private boolean isSocialMedia;
    @SerializedName("staff")
    private String staff;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("staffname")
    private String staffName;
    @SerializedName("stafftype")
    private String staffType;
    @SerializedName("state")
    private String state;
    @SerializedName("status")
    private String status;
    @SerializedName("statusdate")
    private BaseEntity.DateEntity statusDate;
    @SerializedName("suburb")
    private String suburb;
    @SerializedName("surname")
    private String surname;
    /**
     * sytalio and sytalioTime can be overwritten through setters, while sytalioType and
     * isSytalioRashCream keep what was decoded.
     */
    @SerializedName("sytalio")
    private String sytalio;
    @SerializedName("sytaliorashcream")
    private boolean isSytalioRashCream;
    @SerializedName("sytaliotime")
    private String sytalioTime;
    @SerializedName("sytaliotype")
    private String sytalioType;
    @SerializedName("taxid")
    private String taxId;
    @SerializedName("thursday")
    private boolean isThursday;
    @SerializedName("thursday2")
    private boolean isThursday2;
    @SerializedName("thursday2alt")
    private boolean isThursday2Alt;
    @SerializedName("thursdayalt")
    private boolean isThursdayAlt;
    @SerializedName("token")
    private String token;
    @SerializedName("tuesday")
    private boolean isTuesday;
    @SerializedName("tuesday2")
    private boolean isTuesday2;
    @SerializedName("tuesday2alt")
    private boolean isTuesday2Alt;
    @SerializedName("tuesdayalt")
    private boolean isTuesdayAlt;
    /**
     * user, userId and username are three separate keys; setting userId or username leaves the
     * other two unchanged.
     */
    @SerializedName("user")
    private String user;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String username;
    @SerializedName("usertype")
    private String userType;
    @SerializedName("usi")
    private String usi;
    @SerializedName("visitorpicture")
    private String visitorPicture;
    @SerializedName("wednesday")
    private boolean isWednesday;
    @SerializedName("wednesday2")
    private boolean isWednesday2;
    @SerializedName("wednesday2alt")
    private boolean isWednesday2Alt;
    @SerializedName("wednesdayalt")
    private boolean isWednesdayAlt;
    @SerializedName("workphone")
    private String workPhone;
    @SerializedName("wwcc")
    private String wwcc;

    public String getAddress() {
        return address;
    }

    public boolean isAllergies() {
        return isAllergies;
    }

    public String getAllergiesDescription() {
        return allergiesDescription;
    }

    public boolean isAttending() {
        return isAttending;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankBsb() {
        return bankBsb;
    }

    public String getChild() {
        return child;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this entity and every clone made from it.
     */
    public List<ReportEntity> getChildren() {
        return children;
    }

    public String getCompany() {
        return company;
    }

    public String getContactNo() {
        return contactNo;
    }

    public boolean isContactNoPrivate() {
        return isContactNoPrivate;
    }

    public String getCrn() {
        return crn;
    }

    public BaseEntity.DateEntity getDatetime() {
        return datetime;
    }

    public int getDay() {
        return day;
    }

    public BaseEntity.DateEntity getDob() {
        return dob;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getEmergencyContactNo() {
        return emergencyContactNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public boolean isFriday() {
        return isFriday;
    }

    public boolean isFriday2() {
        return isFriday2;
    }

    public boolean isFriday2Alt() {
        return isFriday2Alt;
    }

    public boolean isFridayAlt() {
        return isFridayAlt;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public boolean isInCentre() {
        return isInCentre;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public boolean isMedication() {
        return isMedication;
    }

    public boolean isMonday() {
        return isMonday;
    }

    public boolean isMonday2() {
        return isMonday2;
    }

    public boolean isMonday2Alt() {
        return isMonday2Alt;
    }

    public boolean isMondayAlt() {
        return isMondayAlt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNextOfKin() {
        return nextOfKin;
    }

    public boolean isNoPost() {
        return isNoPost;
    }

    public String getOrganisation() {
        return organisation;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPicture() {
        return picture;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getProfile() {
        return profile;
    }

    public String getReason() {
        return reason;
    }

    public String getRelationship() {
        return relationship;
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

    public void setRoomObject(boolean roomObject) {
        this.isRoomObject = roomObject;
    }

    public List<RoomEntity> getRooms() {
        return rooms;
    }

    public String getSevereMedicalCondition() {
        return severeMedicalCondition;
    }

    public List<ReportEntity> getSleep() {
        return sleep;
    }

    /**
     * Replaces the list reference. After a clone, calling setSleep on the copy gives the copy a
     * new list and leaves the original's list untouched, whereas editing the shared list changes
     * both.
     */
    public void setSleep(List<ReportEntity> sleep) {
        this.sleep = sleep;
    }

    public boolean isSocialMedia() {
        return isSocialMedia;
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

    public String getStaffName() {
        return staffName;
    }

    public String getStaffType() {
        return staffType;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public BaseEntity.DateEntity getStatusDate() {
        return statusDate;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getSurname() {
        return surname;
    }

    public String getSytalio() {
        return sytalio;
    }

    public void setSytalio(String sytalio) {
        this.sytalio = sytalio;
    }

    public boolean isSytalioRashCream() {
        return isSytalioRashCream;
    }

    public String getSytalioTime() {
        return sytalioTime;
    }

    public void setSytalioTime(String sytalioTime) {
        this.sytalioTime = sytalioTime;
    }

    public String getSytalioType() {
        return sytalioType;
    }

    public String getTaxId() {
        return taxId;
    }

    public boolean isThursday() {
        return isThursday;
    }

    public boolean isThursday2() {
        return isThursday2;
    }

    public boolean isThursday2Alt() {
        return isThursday2Alt;
    }

    public boolean isThursdayAlt() {
        return isThursdayAlt;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isTuesday() {
        return isTuesday;
    }

    public boolean isTuesday2() {
        return isTuesday2;
    }

    public boolean isTuesday2Alt() {
        return isTuesday2Alt;
    }

    public boolean isTuesdayAlt() {
        return isTuesdayAlt;
    }

    public String getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUsi() {
        return usi;
    }

    public String getVisitorPicture() {
        return visitorPicture;
    }

    public boolean isWednesday() {
        return isWednesday;
    }

    public boolean isWednesday2() {
        return isWednesday2;
    }

    public boolean isWednesday2Alt() {
        return isWednesday2Alt;
    }

    public boolean isWednesdayAlt() {
        return isWednesdayAlt;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getWwcc() {
        return wwcc;
    }

    public String getEmail() {
        return email;
    }

    public String getCentreId() {
        return centreId;
    }

    public List<UserEntity> getFocusGroup() {
        return focusGroup;
    }

    public int getRpRank() {
        return rpRank;
    }

    // Area B (NotAttendingActivity): the child's booked rooms per weekday and second room.
    @SerializedName("booking")
    private BookingEntity booking;
    /**
     * Unlike roomId and roomName, roomId2 and roomName2 have no setters, so they keep what the
     * response sent.
     */
    @SerializedName("roomid2")
    private String roomId2;
    @SerializedName("roomname2")
    private String roomName2;

    /**
     * booking is a nested object that any clone shares by reference, like the lists above.
     */
    public BookingEntity getBooking() {
        return booking;
    }

    public String getRoomId2() {
        return roomId2;
    }

    public String getRoomName2() {
        return roomName2;
    }

    /**
     * A shallow copy, so a picker can change the copy's checked state and leave this one as it is.
     */
    @Override
    public UserEntity clone() {
        // Object.clone copies every field as it is. Strings, flags and ints are therefore
        // independent in the copy, while lists, DateEntity values and booking point to the same
        // objects.
        try {
            return (UserEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // The catch is needed because super.clone() declares the checked
            // CloneNotSupportedException. Wrapping it in an AssertionError keeps that exception
            // out of this method's signature, so callers need no try block.
            throw new AssertionError(e);
        }
    }
}
