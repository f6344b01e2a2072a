/*
 * Holds one of several kinds of info row as Gson parses it: a title with a media link, a uv value,
 * re-enrolment details text, or a list of session times. Each field is null when its key is
 * absent, and there are no setters.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A child document, the weather or centre info (uv), or the re-enrolment details.
 */
public class InfoEntity extends BaseEntity {
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("reenrolmentdetails")
    private String reEnrolmentDetails;
    @SerializedName("sessiontimes")
    private List<String> sessionTimes;
    @SerializedName("title")
    private String title;
    @SerializedName("uv")
    private String uv;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getReEnrolmentDetails() {
        return reEnrolmentDetails;
    }

    public List<String> getSessionTimes() {
        return sessionTimes;
    }

    public String getTitle() {
        return title;
    }

    public String getUv() {
        return uv;
    }
}
