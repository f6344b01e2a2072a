/*
 * Loads pages of swap items for a filter and hands them to a MarketSwapView on the main thread.
 * Both outcomes first hide the progress indicator, then call showMarkets. The caller's isLoadData
 * flag is passed through unchanged.
 */
package app.market.swap;

import android.annotation.SuppressLint;

import au.com.dortelio.entity.MarketEntity;

import app.base.BaseView;
import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class MarketSwapPresenter extends BaseViewModel<MarketSwapView> {

    @SuppressLint("CheckResult")
    public final void loadMarkets(final boolean isLoadData, String filter, int page) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        // Requests one page using the session credentials, the filter, the fixed argument 20 and
        // page. The request runs on io and the callbacks run on the main thread.
        new DataService().rxDataApi.getAllSwapshopItems(SessionPrefs.getUserId(), SessionPrefs.getUserToken(), filter, 20, page).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MarketEntity>>() {
            @Override
            public void accept(List<MarketEntity> list) {
                BaseView baseView = MarketSwapPresenter.this.view;
                if (baseView != null) {
                    // Progress is hidden before the list is delivered, in the success branch here
                    // and in the error branch below.
                    baseView.hideProgress();
                }
                MarketSwapView swapView = MarketSwapPresenter.this.view;
                if (swapView != null) {
                    swapView.showMarkets(list, isLoadData);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {
                Throwable it = th;
                BaseView baseView = MarketSwapPresenter.this.view;
                if (baseView != null) {
                    baseView.hideProgress();
                }
                MarketSwapView swapView2 = MarketSwapPresenter.this.view;
                if (swapView2 != null) {
                    // A failure still reaches the view, as a null list with the same isLoadData
                    // flag.
                    swapView2.showMarkets(null, isLoadData);
                }
            }
        });
    }

    // Applies the default arguments selected by the bit mask
    public static void loadMarketsWithDefaults(MarketSwapPresenter presenter, boolean isLoadData, String filter, int page, int mask) {
        // Bit 1 replaces isLoadData with false and bit 4 replaces page with 0. The filter is
        // always passed through, and no other bit has any effect. For example, mask 5 with page 3
        // calls loadMarkets(false, filter, 0).
        presenter.loadMarkets((mask & 1) != 0 ? false : isLoadData, filter, (mask & 4) != 0 ? 0 : page);
    }
}
