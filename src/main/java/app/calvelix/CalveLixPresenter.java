/*
 * Loads the news posts for CalveLixView and prepares them for display. loadNews shows progress,
 * fetches the list on an I/O thread and handles the result on the main thread. There each post's
 * date is reformatted, its link rewritten, and its image URL pulled out of the featured-image JSON
 * into acf, where the adapter reads it. The view then gets hideProgress followed by showNews; on
 * error only hideProgress runs.
 */
package app.calvelix;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;

import app.base.BaseView;

import app.base.BaseViewModel;

import app.network.DataService;

import au.com.dortelio.entity.NewsChild;
import au.com.dortelio.entity.CalveLixEntity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class CalveLixPresenter extends BaseViewModel<CalveLixView> {

    /**
     * The posts' address; the system property of this name points the app at another server.
     */
    public static final String POSTS_URL_PROPERTY = "app.news.posts.url";

    @SuppressLint("CheckResult")
    public final void loadNews() {
        BaseView
                currentView = (BaseView) view;
        // The view may be absent, so each call on it is guarded by a null check; the request still
        // runs without one.
        if (currentView != null) {
            currentView.showProgress();
        }

        (new DataService()).rxDataApi.getCalveLix(System.getProperty(POSTS_URL_PROPERTY, "http://news.example/wp-json/wp/v2/posts/")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object value) throws ParseException {
                List news = (List) value;
                boolean isEmpty;
                // A null or empty list skips the per-item work but still reaches showNews below,
                // null included.
                if (news != null && !news.isEmpty()) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                if (!isEmpty) {
                    JsonParser parser = new JsonParser();
                    // Parses the server's timestamps, which carry no zone. A date that doesn't
                    // match throws ParseException, which RxJava routes to the error consumer, so
                    // progress is hidden and no list is shown.
                    SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    Iterator iterator = news.iterator();

                    while (iterator.hasNext()) {
                        CalveLixEntity item = (CalveLixEntity) iterator.next();
                        // Output uses Android's DateFormat with pattern MMM dd, yyyy, so the month
                        // is an abbreviated name; the entity's date is overwritten in place.
                        item.setDate(DateFormat.format("MMM dd, yyyy", input.parse(item.getDate())).toString());
                        // Replaces one host name with another in the post link, matching
                        // case-sensitively since ignoreCase is false.
                        item.setLink(StringsKt.replace(item.getLink(), "sector.thrivex.io", "thesector.com.au", false));
                        NewsChild
                                acf = item.getAcf();
                        boolean noImage;
                        String featuredImage;
                        if (acf != null) {
                            featuredImage = acf.getFeaturedImage();
                        } else {
                            featuredImage = null;
                        }

                        if (featuredImage != null && featuredImage.length() != 0) {
                            noImage = false;
                        } else {
                            noImage = true;
                        }

                        if (!noImage) {
                            // the featured image is a JSON document holding the url under "data"
                            JsonObject json = (JsonObject) parser.parse(featuredImage);
                            if (json != null) {
                                JsonElement url = json.getAsJsonObject("data").get("url");
                                String asString = url.getAsString();
                                item.getAcf().setImageUrl(asString);
                            }
                        }
                    }
                }

                CalveLixView newsView = view;
                if (newsView != null) {
                    newsView.hideProgress();
                }

                newsView = view;
                if (newsView != null) {
                    newsView.showNews(news);
                }

            }
        }, new Consumer() {
            @Override
            public final void accept(Object value) {
                // Failures only hide progress; the view receives no list and no message.
                Throwable error = (Throwable) value;
                BaseView
                        errorView = (BaseView) view;
                if (errorView != null) {
                    errorView.hideProgress();
                }

            }
        });
    }
}
