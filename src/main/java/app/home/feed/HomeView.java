/*
 * Display contract the feed callbacks call on the presenter's view, and each call is made only
 * when that view is non-null.
 */
package app.home.feed;

import app.base.BaseView;

import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface HomeView extends BaseView {
    void showRooms(List<RoomEntity> data);

    /**
     * The media callbacks pass null records when the request fails or its result cannot be parsed.
     */
    void showMedia(List<MediaEntity> records, boolean refresh);

    void showInfo(InfoEntity info);

    void showUser(UserEntity user);
}
