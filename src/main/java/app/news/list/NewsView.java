/*
 * View contract that receives the parsed article list for display.
 */
package app.news.list;

import app.base.BaseView;
import com.prof.rssparser.Article;
import java.util.List;

public interface NewsView extends BaseView {
    void showNews(List<Article> list);
}
