/*
 * Decodes a converted YouTube feed into a tree built from this one class: the root, each entry and
 * each nested media element are all YoutubeFeed instances, and each holds only the keys its own
 * node carried. A value is reached by chaining getters, for example getFeed().getEntry() for the
 * entries, then getGroup().getThumbnail().getUrl() on one of them. Any step returns null when its
 * node lacked that key.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A node of a YouTube channel feed after its XML is turned into JSON; the keys are the feed's
 * element and attribute names.
 */
public class YoutubeFeed extends BaseEntity {
    @SerializedName("feed")
    private YoutubeFeed feed;
    @SerializedName("entry")
    private List<YoutubeFeed> entry;
    @SerializedName("title")
    private String title;
    /**
     * The key includes its namespace prefix, so it must match the converted name exactly, colon
     * included.
     */
    @SerializedName("yt:videoId")
    private String videoId;
    @SerializedName("media:group")
    private YoutubeFeed group;
    @SerializedName("media:community")
    private YoutubeFeed community;
    @SerializedName("media:statistics")
    private YoutubeFeed statistics;
    /**
     * A missing views or average leaves 0 or 0.0, which reads the same as a real zero.
     */
    @SerializedName("views")
    private int views;
    @SerializedName("media:starRating")
    private YoutubeFeed starRating;
    @SerializedName("average")
    private double average;
    @SerializedName("media:thumbnail")
    private YoutubeFeed thumbnail;
    @SerializedName("url")
    private String url;

    public YoutubeFeed getFeed() {
        return feed;
    }

    public List<YoutubeFeed> getEntry() {
        return entry;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public YoutubeFeed getGroup() {
        return group;
    }

    public YoutubeFeed getCommunity() {
        return community;
    }

    public YoutubeFeed getStatistics() {
        return statistics;
    }

    public int getViews() {
        return views;
    }

    public YoutubeFeed getStarRating() {
        return starRating;
    }

    public double getAverage() {
        return average;
    }

    public YoutubeFeed getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
