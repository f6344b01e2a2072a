/*
 * Holds one nested part of a news article as parsed by Gson, with imageUrl the only field that
 * code can also set after parsing.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A nested part of a news article (title, excerpt, custom fields).
 */
public class NewsChild extends BaseEntity {
    @SerializedName("rendered")
    private String rendered;
    @SerializedName("featuredimage")
    private String featuredImage;
    @SerializedName("imageurl")
    private String imageUrl;

    public String getRendered() {
        return rendered;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * featuredImage keeps its parsed value.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
