package app.calvelix;

import app.base.BaseView;

import au.com.dortelio.entity.CalveLixEntity;

import java.util.List;

public interface CalveLixView extends BaseView {
    /**
     * Gets the list as fetched, which may be null or empty.
     */
    void showNews(List<CalveLixEntity> news);
}
