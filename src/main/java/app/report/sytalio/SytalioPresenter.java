package app.report.sytalio;

import android.text.format.DateFormat;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * Holds the SytalioReportView that the sytalio callbacks read through view.
 */
public final class SytalioPresenter extends BaseViewModel<SytalioReportView> {

    /**
     * Loads today's change history of one child; SytalioChangeCallback shows it in a dialog.
     */
    public final void getSytalioChanges(String childId) {
        if (view != null) view.showProgress();
        String date = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        new DataService().dataApi.getSytalioChangePopup(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken(), childId, date)
                .enqueue(new SytalioChangeCallback(this));
    }

    /**
     * Records the change picked for the child at the time typed on the screen (empty for now);
     * SaveSytalioCallback confirms it.
     */
    public final void saveSytalioChange(UserEntity user) {
        JsonObject change = new JsonObject();
        change.addProperty("Token", SessionPrefs.getUserToken());
        change.addProperty("StaffId", SessionPrefs.getUserId());
        change.addProperty("CentreId", SessionPrefs.getCentreId());
        change.addProperty("ChildId", user.getId());
        change.addProperty("SytalioChange", user.getSytalio());
        change.addProperty("Time", user.getSytalioTime());
        JsonObject body = new JsonObject();
        body.add("nappychange", change);
        new DataService().dataApi.updateSytalioChange(body).enqueue(new SaveSytalioCallback(this));
    }
}
