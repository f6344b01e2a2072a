/*
 * Sends a diary task's completion to the server and routes the reply to the list view through two
 * callbacks, one for success and one for failure.
 */
package app.diary.staff;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class DiaryPresenter extends BaseViewModel<DiaryListView> {

    /**
     * Marks the task as completed with the staff member's comment. position is the adapter row,
     * handed back through showUpdateResult.
     */
    public void submit(String id, String comment, int position) {
        if (view != null) {
            view.showProgress();
        }
        // The payload nests these fields under a "diary" key; user id, name, token and centre are
        // read from SessionPrefs at call time, so they reflect the session current at submit.
        JsonObject diary = new JsonObject();
        diary.addProperty("Id", id);
        diary.addProperty("TaskCompleted", true);
        diary.addProperty("Comment", comment);
        diary.addProperty("UserId", SessionPrefs.getUserId());
        diary.addProperty("StaffName", SessionPrefs.getFullName());
        diary.addProperty("Token", SessionPrefs.getUserToken());
        diary.addProperty("CentreId", SessionPrefs.getCentreId());
        JsonObject body = new JsonObject();
        body.add("diary", diary);
        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread, so the callbacks can touch views directly.
        new DataService().rxDataApi.updateDalveLix(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DiarySaveCallback(this, position), new DiarySaveErrorCallback(this));
    }
}
