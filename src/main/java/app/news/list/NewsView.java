package app.news.list;

import app.base.BaseView;
import java.util.List;

public interface NewsView extends BaseView {
    /**
     * Receives the parser callback's list unchanged.
     */
    void showNews(List<m.m.a.a> list);
}
