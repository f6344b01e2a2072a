/*
 * Receives parsed feed entries; the list may be null when the feed has no inner feed object.
 */
package youtube.feed;

import au.com.dortelio.entity.YoutubeFeed;

import app.base.BaseView;

import java.util.List;

public interface YoutubeFeedView extends BaseView {

    void showFeed(List<YoutubeFeed> entryList);
}
