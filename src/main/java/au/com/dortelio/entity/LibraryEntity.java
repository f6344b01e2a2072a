/*
 * Holds one JSON record from the library feature, filled by Gson through the @SerializedName key
 * on each field, so a field stays null, or 0 for totalLikes, when its key is absent. The same type
 * nests in its own borrowers, likes and reviews lists, so one book record can carry child records
 * that use only a few fields such as user, userId or review. Only author, bibKey, description,
 * isbnNumber, thumbnail and title have setters; every other field is read-only after parsing.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * A library book, or a borrower, like or review of one.
 */
public class LibraryEntity extends BaseEntity {
    @SerializedName("author")
    private String author;
    @SerializedName("bibkey")
    private String bibKey;
    @SerializedName("borrowers")
    private List<LibraryEntity> borrowers;
    @SerializedName("dateadded")
    private BaseEntity.DateEntity dateAdded;
    @SerializedName("description")
    private String description;
    @SerializedName("isbnnumber")
    private String isbnNumber;
    @SerializedName("likes")
    private List<LibraryEntity> likes;
    @SerializedName("picture")
    private String picture;
    @SerializedName("review")
    private String review;
    @SerializedName("reviews")
    private ArrayList<LibraryEntity> reviews;
    @SerializedName("status")
    private String status;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("title")
    private String title;
    @SerializedName("totallikes")
    private int totalLikes;
    @SerializedName("user")
    private String user;
    @SerializedName("userid")
    private String userId;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBibKey() {
        return bibKey;
    }

    public void setBibKey(String bibKey) {
        this.bibKey = bibKey;
    }

    public List<LibraryEntity> getBorrowers() {
        return borrowers;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsbnNumber() {
        return isbnNumber;
    }

    public void setIsbnNumber(String isbnNumber) {
        this.isbnNumber = isbnNumber;
    }

    public List<LibraryEntity> getLikes() {
        return likes;
    }

    public String getPicture() {
        return picture;
    }

    public String getReview() {
        return review;
    }

    public ArrayList<LibraryEntity> getReviews() {
        return reviews;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public String getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }
}
