/*
 * Backs the add-diary screen with two requests, loadUsers and addDiary. Each runs on an I/O
 * thread, and its results are handled on the main thread by separate consumer classes that report
 * back through this presenter's view.
 */
package app.dalvelix.add;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class AddDiaryPresenter extends BaseViewModel<AddDiaryView> {

    /**
     * The centre's staff, to choose who the entry is assigned to.
     */
    public void loadUsers() {
        if (view != null) {
            view.showProgress();
        }
        // Staff are requested for the session's centre, user and token. The progress shown above
        // is hidden by either users consumer.
        new DataService().rxDataApi.getAllStaff(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UsersLoadConsumer<>(this), new UsersErrorConsumer<>(this));
    }

    /**
     * Sends the new entry, already wrapped as {"diary": {...}}.
     */
    public void addDiary(JsonObject body) {
        // No progress is shown for this request; the outcome arrives through showSuccess.
        new DataService().rxDataApi.addDalveLix(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddDiarySuccessConsumer<>(this), new AddDiaryErrorConsumer<>(this));
    }
}
