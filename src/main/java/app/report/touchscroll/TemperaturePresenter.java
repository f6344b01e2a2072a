package app.report.touchscroll;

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
 * Presenter whose view field the temperature consumers null-check before use.
 */
public final class TemperaturePresenter extends BaseViewModel<TemperatureView> {

    /**
     * Loads the day's attendance of the room ("-" for every room); AttendingTemperatureConsumer
     * keeps the attending children.
     */
    public final void getAttendingChildren(MainApi api, String centreId, String userId, String token, String date, String roomId) {
        api.getAttendancesByDate(centreId, userId, token, date, roomId, "-")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // a failed load shows an empty list, which ends the view's refresh
                .onErrorReturn(ErrorToEmptyListMapper.INSTANCE)
                .subscribe(new AttendingTemperatureConsumer<>(this), ErrorIgnorerTemperature.INSTANCE);
    }

    /**
     * Records the temperature entered for the child (kept in its comments) at the time typed.
     */
    public final void saveTemperatureDetails(ReportEntity entity, String time) {
        JsonObject temperature = new JsonObject();
        temperature.addProperty("Token", SessionPrefs.getUserToken());
        temperature.addProperty("StaffId", SessionPrefs.getUserId());
        temperature.addProperty("CentreId", SessionPrefs.getCentreId());
        temperature.addProperty("ChildId", entity.getChildId());
        temperature.addProperty("Child", entity.getChild());
        temperature.addProperty("Temperature", entity.getComments());
        temperature.addProperty("Time", time);
        JsonObject body = new JsonObject();
        body.add("temperature", temperature);
        new DataService().rxDataApi.addTemperatureRecord(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TemperatureSaveConsumer<>(this), ErrorIgnorerTemperatureSave.INSTANCE);
    }
}
