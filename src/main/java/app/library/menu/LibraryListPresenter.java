package app.library.menu;

import android.annotation.SuppressLint;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the LibraryListView that the list consumers read, possibly null.
 */
public final class LibraryListPresenter extends BaseViewModel<LibraryListView> {

    /**
     * Loads one page of the centre's library (limit items from offset skip) for the filter and
     * sort order; the consumers hand it to the view with the loadMore flag.
     */
    @SuppressLint("CheckResult")
    public final void fetchLibraryList(boolean loadMore, String filter, String sortBy, int limit, int skip) {
        LibraryListView listView = this.view;
        if (listView != null) {
            listView.showProgress();
        }
        new DataService().rxDataApi.getLibraryItems(SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken(),
                        SessionPrefsKt.getCentreId(), filter, sortBy, limit, skip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LibraryListSuccessConsumer<>(this, loadMore), new LibraryListFailedConsumer<>(this, loadMore));
    }
}
