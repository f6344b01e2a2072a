// Stand-in for com.prof.rssparser.Article (rssparser is not served): one <item> of an RSS feed.
package com.prof.rssparser;

/**
 * Only four fields; the library's Article also has author, image and categories.
 */
public class Article {

    private String title;
    private String link;
    private String pubDate;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
