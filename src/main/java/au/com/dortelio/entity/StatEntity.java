/*
 * Carries a staff member's counters as Gson reads them from a stats response, one int per key,
 * next to logs, a list of UserEntity records. Every field is private with only a getter, so values
 * stay as decoded. A key the response leaves out keeps its counter at 0 and logs at null.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A staff member's own figures, with the log of status changes.
 */
public class StatEntity extends BaseEntity {
    @SerializedName("logs")
    private List<UserEntity> logs;
    @SerializedName("posts")
    private int posts;
    @SerializedName("sleepchecks")
    private int sleepChecks;
    @SerializedName("sytaliochanges")
    private int sytalioChanges;
    @SerializedName("totalposts")
    private int totalPosts;
    @SerializedName("totalpostslast30")
    private int totalPostsLast30;
    @SerializedName("totalreflections")
    private int totalReflections;

    public List<UserEntity> getLogs() {
        return logs;
    }

    public int getPosts() {
        return posts;
    }

    public int getSleepChecks() {
        return sleepChecks;
    }

    public int getSytalioChanges() {
        return sytalioChanges;
    }

    public int getTotalPosts() {
        return totalPosts;
    }

    public int getTotalPostsLast30() {
        return totalPostsLast30;
    }

    public int getTotalReflections() {
        return totalReflections;
    }
}
