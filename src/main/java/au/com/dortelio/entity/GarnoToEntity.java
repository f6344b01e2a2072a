/*
 * Record of up to ten goals, with comments, a title, a media URL, child and childid values, and
 * start and end dates, filled by gson. Start and end dates are plain strings here, not DateEntity
 * objects, and date is a java.util.Date; only these three dates have setters.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class GarnoToEntity extends BaseEntity {
    @SerializedName(value = "initialcomments")
    private String initialComments;
    /**
     * Kept as raw text from the key "startdate"; no parsing or format check is done here.
     */
    @SerializedName(value = "startdate")
    private String startDate;
    /**
     * Ten separate goal fields, each read from the key of the same name, goal1 to goal10; their
     * order here has no effect on mapping.
     */
    private String goal1;
    private String goal10;
    private String goal2;
    private String goal3;
    private String goal4;
    private String goal5;
    private String goal6;
    private String goal7;
    private String goal8;
    private String goal9;
    @SerializedName(value = "enddate")
    private String endDate;
    /**
     * With no SerializedName it maps to the key "date"; nothing here converts between it and the
     * string dates.
     */
    private Date date;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "mediaurl")
    private String mediaUrl;
    @SerializedName(value = "child")
    private String child;
    @SerializedName(value = "childid")
    private String childId;

    public final String getChild() {
        return child;
    }

    public final String getChildId() {
        return childId;
    }

    public final Date getDate() {
        return date;
    }

    public final String getEndDate() {
        return endDate;
    }

    public final String getGoal1() {
        return goal1;
    }

    public final String getGoal10() {
        return goal10;
    }

    public final String getGoal2() {
        return goal2;
    }

    public final String getGoal3() {
        return goal3;
    }

    public final String getGoal4() {
        return goal4;
    }

    public final String getGoal5() {
        return goal5;
    }

    public final String getGoal6() {
        return goal6;
    }

    public final String getGoal7() {
        return goal7;
    }

    public final String getGoal8() {
        return goal8;
    }

    public final String getGoal9() {
        return goal9;
    }

    public final String getInitialComments() {
        return initialComments;
    }

    public final String getMediaUrl() {
        return mediaUrl;
    }

    public final String getStartDate() {
        return startDate;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Setting date leaves startDate and endDate unchanged; the three are kept separately.
     */
    public final void setDate(Date date) {
        this.date = date;
    }

    public final void setEndDate(String str) {
        this.endDate = str;
    }

    public final void setStartDate(String str) {
        this.startDate = str;
    }
}
