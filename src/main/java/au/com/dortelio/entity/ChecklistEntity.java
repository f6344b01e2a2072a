package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A checklist, one of its items, or a sign-off of it.
 */
public class ChecklistEntity extends BaseEntity {
    @SerializedName("answertype")
    private String answerType;
    @SerializedName("checklist")
    private List<ChecklistEntity> checklist;
    @SerializedName("dateadded")
    private BaseEntity.DateEntity dateAdded;
    @SerializedName("due")
    private String due;
    @SerializedName("item")
    private String item;
    @SerializedName("listtype")
    private String listType;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("signoff")
    private List<ChecklistEntity> signOff;
    @SerializedName("staffname")
    private String staffName;
    @SerializedName("status")
    private String status;
    @SerializedName("value")
    private String value;

    public String getAnswerType() {
        return answerType;
    }

    public List<ChecklistEntity> getChecklist() {
        return checklist;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public String getDue() {
        return due;
    }

    public String getItem() {
        return item;
    }

    public String getListType() {
        return listType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public List<ChecklistEntity> getSignOff() {
        return signOff;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
