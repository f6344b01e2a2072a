/*
 * Holds one comment as Gson parses it, with each field filled from the JSON key named in its
 * @SerializedName. It carries the text, the time it was added, an optional media link, the users
 * who liked it, and author details given as staff, user and username fields. Any key missing from
 * the payload leaves its field null.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A comment on a post or item.
 */
public class CommentEntity extends BaseEntity {
    @SerializedName("comment")
    private String comment;
    @SerializedName("dateadded")
    private BaseEntity.DateEntity dateAdded;
    /**
     * Only parsing fills this list, since there is no setter. It is null, not empty, when the key
     * is absent, so code that counts likes must check for null first.
     */
    @SerializedName("likedby")
    private List<UserEntity> likedBy;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("staff")
    private String staff;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("user")
    private String user;
    /**
     * userId, username and userType have no setters, so only parsed JSON fills them. comment,
     * dateAdded, staff, staffId and user can also be set in code.
     */
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String username;
    @SerializedName("usertype")
    private String userType;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(BaseEntity.DateEntity dateAdded) {
        this.dateAdded = dateAdded;
    }

    public List<UserEntity> getLikedBy() {
        return likedBy;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserType() {
        return userType;
    }
}
