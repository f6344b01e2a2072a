/*
 * Sends a hazard log update and routes the reply to UpdateSuccessConsumer or UpdateErrorConsumer.
 * Both consumers hide the progress shown at the start. The consumers read this presenter's current
 * view rather than a captured one.
 */
package app.hazard.update;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class UpdatePresenter extends BaseViewModel<UpdateView> {

    /**
     * Records the log's new status and progress notes, sent as {"log": {...}}.
     */
    public void updateResolutionLog(String logId, String status, String progressNote) {
        if (view != null) {
            view.showProgress();
        }
        // The keys are the exact field names the request carries; centre, staff id, staff name and
        // token come from SessionPrefs at call time, next to the three arguments.
        JsonObject log = new JsonObject();
        log.addProperty("Id", logId);
        log.addProperty("Status", status);
        log.addProperty("ProgressNotes", progressNote);
        log.addProperty("CentreId", SessionPrefs.getCentreId());
        log.addProperty("StaffId", SessionPrefs.getUserId());
        log.addProperty("Staff", SessionPrefs.getFullName());
        log.addProperty("Token", SessionPrefs.getUserToken());
        JsonObject body = new JsonObject();
        body.add("log", log);
        // Work runs on the io scheduler and the reply is handled on the main thread, where the
        // consumers update the view.
        new DataService().rxDataApi.updateHazardLog(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateSuccessConsumer(this), new UpdateErrorConsumer(this));
    }
}
