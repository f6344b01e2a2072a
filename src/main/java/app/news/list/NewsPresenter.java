/*
 * Loads a news feed asynchronously. loadNews shows progress and starts an RSS parser on the
 * configured address. A completion callback delivers the articles to the attached NewsView and
 * then hides progress.
 */
package app.news.list;

import app.base.BaseView;
import app.base.BaseViewModel;
import com.prof.rssparser.Article;
import com.prof.rssparser.OnTaskCompleted;
import com.prof.rssparser.Parser;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NewsPresenter extends BaseViewModel<NewsView> {

    /**
     * The RSS feed's address; the system property of this name points the app at another server.
     */
    public static final String FEED_URL_PROPERTY = "app.parenting.news.url";

    public final void loadNews() {
        BaseView v = this.view;
        if (v != null) {
            v.showProgress();
        }

        // A new parser is made on each call, so repeated calls run independent fetches.
        Parser parser = new Parser();
        OnTaskCompleted callback =
                new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(List<Article> articlesList) {
                        // The view is read again when parsing ends because it may have detached in
                        // the meantime.
                        NewsView v = NewsPresenter.this.view;
                        if (v != null) {
                            v.showNews(articlesList);
                        }

                        BaseView progressView = NewsPresenter.this.view;
                        if (progressView != null) {
                            progressView.hideProgress();
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        // The exception is dropped; an attached view only gets hideProgress.
                        BaseView errorView = NewsPresenter.this.view;
                        if (errorView != null) {
                            errorView.hideProgress();
                        }

                    }
                };
        // The callback is registered before execute so that the result has somewhere to go.
        parser.onFinish(callback);

        // When the system property is not set, the built-in feed address is used.
        String url = System.getProperty(FEED_URL_PROPERTY, "https://www.sciencedaily" +
                ".com/rss/mind_brain/parenting" +
                ".xml");
        parser.execute(url);
    }
}
