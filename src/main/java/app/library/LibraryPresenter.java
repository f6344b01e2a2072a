/*
 * Fetches one library item for the session user and centre, then hands it to the view as a single
 * list: the item followed by its reviews. The borrowed flag passed in goes unchanged to
 * showReviews, so the borrow and return consumers reload with the matching state. Progress is
 * hidden after every result, both success and error.
 */
package app.library;

import android.annotation.SuppressLint;

import app.base.BaseView;
import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefsKt;

import au.com.dortelio.entity.LibraryEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LibraryPresenter extends BaseViewModel<LibraryView> {
    @SuppressLint({"CheckResult"})
    public final void loadReviews(String itemId, final boolean borrowed) {
        // itemId must be non-null; the request also carries the session user id, token and centre
        // id.
        Intrinsics.checkNotNullParameter(itemId, "itemId");
        // Subscribes on Schedulers.io() and observes on the main thread, so the view callbacks
        // below run on the UI thread.
        new DataService().rxDataApi.getLibraryItem(SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken(), SessionPrefsKt.getCentreId(), itemId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                List list = (List) obj;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // An empty response skips showReviews but still hides progress below.
                if (!list.isEmpty()) {
                    // The item itself comes first, followed by its reviews.
                    ArrayList<LibraryEntity> items = new ArrayList<>();
                    items.add((LibraryEntity) list.get(0));
                    // With null or empty reviews the list holds only the item, which makes the
                    // adapter hide its reviews heading.
                    Collection<LibraryEntity> reviews = ((LibraryEntity) list.get(0)).getReviews();
                    if (reviews != null && !reviews.isEmpty()) {
                        ArrayList<LibraryEntity> itemReviews = ((LibraryEntity) list.get(0)).getReviews();
                        Intrinsics.checkNotNull(itemReviews);
                        items.addAll(itemReviews);
                    }
                    LibraryView view = LibraryPresenter.this.view;
                    if (view != null) {
                        view.showReviews(items, borrowed);
                    }
                }
                // Runs for both empty and non-empty responses.
                BaseView baseView = LibraryPresenter.this.view;
                if (baseView != null) {
                    baseView.hideProgress();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                // The error reaches the view only as a hidden progress indicator; nothing is shown
                // about the failure.
                Throwable error = (Throwable) obj;
                BaseView baseView = LibraryPresenter.this.view;
                if (baseView != null) {
                    baseView.hideProgress();
                }
            }
        });
    }
}
