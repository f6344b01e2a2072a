/*
 * Loads the hazard logs for the session's centre and user and hands them to HazardView. The
 * request runs on the io scheduler and its result is observed on the Android main thread, so both
 * handlers touch the view on the UI thread. Each handler reads view afresh, so a view detached
 * meanwhile gets no calls.
 */
package app.hazard.list;

import android.annotation.SuppressLint;

import au.com.dortelio.entity.HazardEntity;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefsKt;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class HazardPresenter extends BaseViewModel<HazardView> {
    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, so this
     * class cannot cancel the request.
     */
    @SuppressLint("CheckResult")
    public final void loadHazards() {
        HazardView hazardView = this.view;
        if (hazardView != null) {
            // showProgress is called before the request; the success and error handlers both call
            // hideProgress when it ends.
            hazardView.showProgress();
        }
        // Centre id, user id and token are read from SessionPrefsKt at call time, in that order.
        new DataService().rxDataApi.getHazardLogs(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<HazardEntity>>() {
            @Override
            public void accept(List<HazardEntity> it) {
                HazardView hazardView = HazardPresenter.this.view;
                if (hazardView != null) {
                    hazardView.hideProgress();
                }
                HazardView hazardView2 = HazardPresenter.this.view;
                if (hazardView2 != null) {
                    // Throws if the emitted list is null, so showHazards always receives a list,
                    // which may be empty.
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    hazardView2.showHazards(it);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // After hideProgress the error is dropped; the view receives no list.
                HazardView hazardView = HazardPresenter.this.view;
                if (hazardView != null) {
                    hazardView.hideProgress();
                }
            }
        });
    }
}
