/*
 * Holds one row that is shared by several lists, as Gson parses it. Three boolean flags (diary,
 * excursion, loyalty) and an optional document link are what callers branch on through isDiary,
 * isExcursion, isLoyalty and isDocument. Besides the title, description and type, a row can carry
 * a cost, start and end times, emergency and parent contact details, staff ids, a signature, and a
 * nested list of parent permissions, each of which is itself a DiaryEntity. Staff-diary rows also
 * carry a colour and a linked post id.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * A curriculum, diary, newsletter, excursion or document row.
 */
public class DiaryEntity extends BaseEntity {
    @SerializedName("children")
    private String children;
    @SerializedName("completed")
    private int completed;
    @SerializedName("cost")
    private String cost;
    @SerializedName("custom")
    private String custom;
    @SerializedName("dateadded")
    private BaseEntity.DateEntity dateAdded;
    @SerializedName("description")
    private String description;
    /**
     * diary, excursion and loyalty read false when their keys are missing. Each has a setter, so
     * code can flag a row after parsing, and none of the flags excludes the others.
     */
    @SerializedName("diary")
    private boolean isDiary;
    @SerializedName("document")
    private String document;
    @SerializedName("emergencycontact")
    private String emergencyContact;
    @SerializedName("emergencycontactno")
    private String emergencyContactNo;
    @SerializedName("enddatetime")
    private BaseEntity.DateEntity endDateTime;
    @SerializedName("excursion")
    private boolean isExcursion;
    @SerializedName("excursiontitle")
    private String excursionTitle;
    @SerializedName("loyalty")
    private boolean isLoyalty;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("parentcontactno")
    private String parentContactNo;
    @SerializedName("parentid")
    private String parentId;
    @SerializedName("parentname")
    private String parentName;
    /**
     * Each permission is another DiaryEntity, nested one level down in the JSON. The list is null,
     * not empty, when the key is absent.
     */
    @SerializedName("parentpermission")
    private List<DiaryEntity> parentPermission;
    @SerializedName("relationship")
    private String relationship;
    @SerializedName("room")
    private String room;
    @SerializedName("signature")
    private String signature;
    /**
     * Here staffid is a JSON array of strings held as an ArrayList. If the JSON held a single
     * string instead, Gson would fail to parse the row.
     */
    @SerializedName("staffid")
    private ArrayList<String> staffId;
    @SerializedName("startdatetime")
    private BaseEntity.DateEntity startDateTime;
    /**
     * completed is an int and taskcompleted is a boolean. They are read and set separately, and
     * nothing keeps them in agreement.
     */
    @SerializedName("taskcompleted")
    private boolean isTaskCompleted;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;

    /**
     * A row with a document link opens that document.
     */
    public boolean isDocument() {
        // Only null counts as having no document. An empty string still makes this return true, so
        // setDocument(null) is what makes a row stop counting as a document.
        return document != null;
    }

    public String getChildren() {
        return children;
    }

    public int getCompleted() {
        return completed;
    }

    public String getCost() {
        return cost;
    }

    public String getCustom() {
        return custom;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDiary() {
        return isDiary;
    }

    public void setDiary(boolean diary) {
        this.isDiary = diary;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getEmergencyContactNo() {
        return emergencyContactNo;
    }

    public BaseEntity.DateEntity getEndDateTime() {
        return endDateTime;
    }

    public boolean isExcursion() {
        return isExcursion;
    }

    public void setExcursion(boolean excursion) {
        this.isExcursion = excursion;
    }

    public String getExcursionTitle() {
        return excursionTitle;
    }

    public boolean isLoyalty() {
        return isLoyalty;
    }

    public void setLoyalty(boolean loyalty) {
        this.isLoyalty = loyalty;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getParentContactNo() {
        return parentContactNo;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public List<DiaryEntity> getParentPermission() {
        return parentPermission;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getRoom() {
        return room;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Returns the list itself, so callers that add or remove ids change this row.
     */
    public ArrayList<String> getStaffId() {
        return staffId;
    }

    public BaseEntity.DateEntity getStartDateTime() {
        return startDateTime;
    }

    public boolean isTaskCompleted() {
        return isTaskCompleted;
    }

    public void setTaskCompleted(boolean taskCompleted) {
        this.isTaskCompleted = taskCompleted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    // staff diary: the entry's colour and the post it links to
    @SerializedName("colour")
    private String colour;
    @SerializedName("postid")
    private String postId;

    public String getColour() {
        return colour;
    }

    public String getPostId() {
        return postId;
    }
}
