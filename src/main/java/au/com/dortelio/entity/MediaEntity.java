/*
 * Carries one feed item parsed by Gson from the JSON keys named in each @SerializedName, and
 * setters for data, date, size, mediaType and fromGallery let the same type describe a local file
 * built in code without JSON. Many tags arrive twice, once as display names and once as ids (nqs
 * and nqsId, mtopOutcomes and mtopOutcomesId, theorists and theoristsId, devMilestones and
 * devMilestonesId, staffNames and staffIds). Like and comment state is spread over several fields
 * that are each set on their own. A transient native ad can be attached after parsing. Getters
 * return the held lists themselves, not copies.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * A post or media item (photo, video, audio, document) with its tags, comments and likes; also a
 * local file picked for upload.
 */
public class MediaEntity extends BaseEntity {
    @SerializedName("aboriginalway")
    private List<String> aboriginalWay;
    @SerializedName("announcement")
    private boolean isAnnouncement;
    @SerializedName("children")
    private String children;
    @SerializedName("childrenids")
    private List<String> childrenIds;
    @SerializedName("customtags")
    private List<String> customTags;
    @SerializedName("data")
    private String data;
    @SerializedName("date")
    private long date;
    @SerializedName("dateadded")
    private BaseEntity.DateEntity dateAdded;
    @SerializedName("devmilestones")
    private List<String> devMilestones;
    @SerializedName("devmilestonesid")
    private List<String> devMilestonesId;
    @SerializedName("draft")
    private boolean isDraft;
    @SerializedName("evaluation")
    private String evaluation;
    @SerializedName("followupdate")
    private String followUpDate;
    @SerializedName("fromgallery")
    private boolean isFromGallery;
    @SerializedName("kindyoutcomes")
    private List<String> kindyOutcomes;
    @SerializedName("koolkidz")
    private List<String> koolkidz;
    @SerializedName("likedby")
    private List<UserEntity> likedBy;
    @SerializedName("likes")
    private int likes;
    @SerializedName("linkto")
    private String linkTo;
    @SerializedName("linktotitle")
    private String linkToTitle;
    @SerializedName("mediatype")
    private String mediaType;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("messagecomments")
    private List<CommentEntity> messageComments;
    @SerializedName("messagelikes")
    private List<UserEntity> messageLikes;
    @SerializedName("mtopoutcomes")
    private List<String> mtopOutcomes;
    @SerializedName("mtopoutcomesid")
    private List<String> mtopOutcomesId;
    @SerializedName("nocommenting")
    private boolean isNoCommenting;
    @SerializedName("nqs")
    private List<String> nqs;
    @SerializedName("nqsid")
    private List<String> nqsId;
    @SerializedName("obdate")
    private String obDate;
    @SerializedName("obend")
    private String obEnd;
    @SerializedName("observation")
    private String observation;
    @SerializedName("obstart")
    private String obStart;
    @SerializedName("outcomeids")
    private List<String> outcomeIds;
    @SerializedName("outcomes")
    private List<String> outcomes;
    @SerializedName("pinned")
    private boolean isPinned;
    @SerializedName("portfolio")
    private String portfolio;
    @SerializedName("post")
    private String post;
    @SerializedName("principles")
    private List<String> principles;
    @SerializedName("private")
    private boolean isPrivate;
    @SerializedName("program")
    private String program;
    @SerializedName("programlist")
    private List<DiaryEntity> programList;
    @SerializedName("programs")
    private ArrayList<DiaryEntity> programs;
    @SerializedName("readconfirmation")
    private List<UserEntity> readConfirmation;
    @SerializedName("selected")
    private boolean isSelected;
    @SerializedName("sevenpillars")
    private List<String> sevenPillars;
    @SerializedName("size")
    private long size;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("staffids")
    private List<String> staffIds;
    @SerializedName("staffnames")
    private List<String> staffNames;
    @SerializedName("theorists")
    private List<String> theorists;
    @SerializedName("theoristsid")
    private List<String> theoristsId;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("title")
    private String title;
    @SerializedName("totallikes")
    private int totalLikes;
    @SerializedName("uploadedurl")
    private String uploadedUrl;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String username;
    @SerializedName("video")
    private boolean isVideo;
    @SerializedName("wheretonext")
    private String whereToNext;

    public List<String> getAboriginalWay() {
        return aboriginalWay;
    }

    public boolean isAnnouncement() {
        return isAnnouncement;
    }

    public String getChildren() {
        return children;
    }

    public List<String> getChildrenIds() {
        return childrenIds;
    }

    public List<String> getCustomTags() {
        return customTags;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public List<String> getDevMilestones() {
        return devMilestones;
    }

    public List<String> getDevMilestonesId() {
        return devMilestonesId;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public boolean isFromGallery() {
        return isFromGallery;
    }

    public void setFromGallery(boolean fromGallery) {
        this.isFromGallery = fromGallery;
    }

    public List<String> getKindyOutcomes() {
        return kindyOutcomes;
    }

    public List<String> getKoolkidz() {
        return koolkidz;
    }

    public List<UserEntity> getLikedBy() {
        return likedBy;
    }

    public void setLikedBy(List<UserEntity> likedBy) {
        this.likedBy = likedBy;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getLinkTo() {
        return linkTo;
    }

    public String getLinkToTitle() {
        return linkToTitle;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public List<CommentEntity> getMessageComments() {
        return messageComments;
    }

    public void setMessageComments(List<CommentEntity> messageComments) {
        this.messageComments = messageComments;
    }

    public List<UserEntity> getMessageLikes() {
        return messageLikes;
    }

    public List<String> getMtopOutcomes() {
        return mtopOutcomes;
    }

    public List<String> getMtopOutcomesId() {
        return mtopOutcomesId;
    }

    public boolean isNoCommenting() {
        return isNoCommenting;
    }

    public List<String> getNqs() {
        return nqs;
    }

    public List<String> getNqsId() {
        return nqsId;
    }

    public String getObDate() {
        return obDate;
    }

    public String getObEnd() {
        return obEnd;
    }

    public String getObservation() {
        return observation;
    }

    public String getObStart() {
        return obStart;
    }

    public List<String> getOutcomeIds() {
        return outcomeIds;
    }

    public List<String> getOutcomes() {
        return outcomes;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public String getPortfolio() {
        return portfolio;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public List<String> getPrinciples() {
        return principles;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public String getProgram() {
        return program;
    }

    public List<DiaryEntity> getProgramList() {
        return programList;
    }

    public ArrayList<DiaryEntity> getPrograms() {
        return programs;
    }

    public List<UserEntity> getReadConfirmation() {
        return readConfirmation;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public List<String> getSevenPillars() {
        return sevenPillars;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getStaffId() {
        return staffId;
    }

    public List<String> getStaffIds() {
        return staffIds;
    }

    public List<String> getStaffNames() {
        return staffNames;
    }

    public List<String> getTheorists() {
        return theorists;
    }

    public List<String> getTheoristsId() {
        return theoristsId;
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

    public int getTotalLikes() {
        return totalLikes;
    }

    public String getUploadedUrl() {
        return uploadedUrl;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public String getWhereToNext() {
        return whereToNext;
    }

    // The link an in-feed advertisement opens.
    @SerializedName("url")
    private String url;
    // A native ad placed in the feed; never sent or stored.
    private transient com.google.android.gms.ads.formats.UnifiedNativeAd nativeAds;

    public String getUrl() {
        return url;
    }

    /**
     * Returns null for every parsed item, since the field is transient and Gson skips it, until
     * setNativeAds attaches an ad.
     */
    public com.google.android.gms.ads.formats.UnifiedNativeAd getNativeAds() {
        return nativeAds;
    }

    /**
     * Stores the reference as given; passing null detaches the ad.
     */
    public void setNativeAds(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAds) {
        this.nativeAds = nativeAds;
    }

    /**
     * userId and username have setters, unlike most other fields, so a record built in code can
     * carry an author id and name.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
