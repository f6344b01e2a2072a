/*
 * Loads the YouTube channel feed for the view. loadFeed shows progress and fetches the feed XML
 * through DataService's Rx API on an IO thread. Back on the main thread, ContentBuffer converts
 * the text, Gson parses its string form into YoutubeFeed, and the nested entry list goes to the
 * view. Progress is hidden after success and after failure. Each step reads the presenter's
 * current view, so a detached view is skipped.
 */
package youtube.feed;

import android.annotation.SuppressLint;

import au.com.dortelio.entity.YoutubeFeed;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import app.base.BaseViewModel;
import app.network.DataService;

import feed.xml.convert.ContentBuffer;
import feed.xml.convert.source.ContentReader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class YoutubeFeedPresenter extends BaseViewModel<YoutubeFeedView> {

    /**
     * The channel feed's address; the system property of this name points the app at another
     * server.
     */
    public static final String FEED_URL_PROPERTY = "app.youtube.feed.url";

    /**
     * The Disposable from subscribe is not stored, so nothing here cancels the request. The view
     * null checks in both consumers cover a view that detaches before the request finishes.
     */
    @SuppressLint("CheckResult")
    public final void loadFeed() {
        YoutubeFeedView view = this.view;
        if (view != null) {
            view.showProgress();
        }

        (new DataService())
                .rxDataApi
                .getYoutubeFeed(System.getProperty(FEED_URL_PROPERTY,
                        "https://www.youtube.com/feeds/videos.xml?channel_id=YOUR_CHANNEL_ID"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody body) throws Exception {
                                // observeOn places this consumer on the main thread, so reading
                                // the body, converting it and parsing it all run there. The IO
                                // scheduler from subscribeOn covers only the request itself.
                                String string = body.string();

                                ContentBuffer contentBuffer = new ContentBuffer(new ContentReader(string), null);

                                YoutubeFeed feed = (new Gson()).fromJson(contentBuffer.toString(), YoutubeFeed.class);

                                YoutubeFeedView view = YoutubeFeedPresenter.this.view;
                                if (view != null) {
                                    // Entries sit one level down, under the parsed object's feed.
                                    // A missing inner feed gives showFeed null rather than an
                                    // empty list.
                                    YoutubeFeed innerFeed = feed.getFeed();
                                    List<YoutubeFeed> entry = innerFeed != null ? innerFeed.getEntry() : null;
                                    view.showFeed(entry);
                                }

                                // Progress is hidden only after showFeed has delivered the list,
                                // and the view is read again from the presenter first.
                                view = YoutubeFeedPresenter.this.view;
                                if (view != null) {
                                    view.hideProgress();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            // On error, only hideProgress is called. No message is shown and no
                            // list is delivered.
                            @Override
                            public void accept(Throwable throwable) {
                                // This consumer also runs when the success consumer throws, for
                                // example on an unreadable body or a parse error, because RxJava
                                // sends that exception to onError.
                                YoutubeFeedView view = YoutubeFeedPresenter.this.view;
                                if (view != null) {
                                    view.hideProgress();
                                }
                            }
                        });
    }
}
