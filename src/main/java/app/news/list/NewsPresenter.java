package app.news.list;

import app.base.BaseView;
import app.base.BaseViewModel;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NewsPresenter extends BaseViewModel<NewsView> {

    /**
     * Each call builds a fresh parser and callback and runs the task on its own single-thread
     * executor, not the calling thread.
     */
    public final void loadNews() {
        BaseView v = this.getView();
        if (v != null) {
            v.hideProgress();
        }

        m.m.a.d_2 parser = new m.m.a.d_2();
        m.m.a.b callback =
                new m.m.a.b() {
                    @Override
                    public void b(List<m.m.a.a> articlesList) {
                        NewsView v = NewsPresenter.this.getView();
                        if (v != null) {
                            v.showNews(articlesList);
                        }

                        BaseView progressView = NewsPresenter.this.getView();
                        if (progressView != null) {
                            progressView.showProgress();
                        }

                    }

                    @Override
                    public void a(Exception e) {
                        // The exception is dropped; an attached view only gets showProgress.
                        BaseView errorView = NewsPresenter.this.getView();
                        if (errorView != null) {
                            errorView.showProgress();
                        }

                    }
                };
        // Set before submit so the task already holds the callback when it starts.
        parser.a = callback;

        String url = "https://www.sciencedaily" +
                ".com/rss/mind_brain/parenting" +
                ".xml";
        ExecutorService
                pool = Executors.newSingleThreadExecutor();
        pool.submit(new m.m.a.c(parser, url));
    }
}
