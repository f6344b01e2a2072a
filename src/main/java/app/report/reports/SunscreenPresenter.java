package app.report.reports;

import app.api.MainApi;
import app.base.BaseViewModel;
import app.diary.load.ErrorToEmptyListMapper;
import app.network.DataService;
import app.session.SessionPrefs;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter whose view field the sunscreen consumers null-check before use.
 */
public final class SunscreenPresenter extends BaseViewModel<SunscreenView> {

    /**
     * Loads the day's attendance of the room ("-" for every room); AttendingSunscreenConsumer keeps
     * the attending children.
     */
    public final void getSunscreenAttendingChildren(MainApi api, String centreId, String userId, String token, String date, String roomId) {
        api.getAttendancesByDate(centreId, userId, token, date, roomId, "-")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // a failed load shows an empty list, which ends the view's refresh
                .onErrorReturn(ErrorToEmptyListMapper.INSTANCE)
                .subscribe(new AttendingSunscreenConsumer<>(this), ErrorIgnorerSunscreen.INSTANCE);
    }

    /**
     * Records a sunscreen application for the child at the time typed (empty for now).
     */
    public final void saveSunscreenTime(ReportEntity entity, String time) {
        JsonObject sunscreen = new JsonObject();
        sunscreen.addProperty("Token", SessionPrefs.getUserToken());
        sunscreen.addProperty("StaffId", SessionPrefs.getUserId());
        sunscreen.addProperty("CentreId", SessionPrefs.getCentreId());
        sunscreen.addProperty("ChildId", entity.getChildId());
        sunscreen.addProperty("Child", entity.getChild());
        sunscreen.addProperty("Time", time);
        JsonObject body = new JsonObject();
        body.add("sunscreen", sunscreen);
        new DataService().dataApi.updateSunscreen(body).enqueue(new SunscreenSaveConsumer(this));
    }
}
