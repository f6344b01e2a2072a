package app.room.report;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import com.google.gson.JsonObject;

/**
 * Holds the RoomReportView that the room report callbacks read, which they treat as possibly null.
 */
public final class RoomReportPresenter extends BaseViewModel<RoomReportView> {

    /**
     * The reports of every room; RoomReportCallback adds a header row before each child.
     */
    public void loadReports() {
        if (view != null) {
            view.showProgress();
        }
        new DataService().dataApi.getSunscreenReport(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .enqueue((retrofit2.Callback) new RoomReportCallback(this));
    }

    /**
     * The row is already gone from the list, so the answer is not read.
     */
    public void deleteReport(String id) {
        JsonObject sunscreen = new JsonObject();
        sunscreen.addProperty("Id", id);
        sunscreen.addProperty("StaffId", SessionPrefs.getUserId());
        sunscreen.addProperty("Token", SessionPrefs.getUserToken());
        sunscreen.addProperty("CentreId", SessionPrefs.getCentreId());
        JsonObject body = new JsonObject();
        body.add("sunscreen", sunscreen);
        new DataService().dataApi.deleteSunscreen(body).enqueue(new NoOpCallback());
    }
}
