/*
 * Loads rooms and sleep check reports for one screen and deletes single reports. Each request uses
 * the centre id, user id and token held in SessionPrefs. Progress is shown first, and small
 * handler classes write the answers back through the presenter's shared view field. Rooms come
 * back through a queued callback. Reports come through an RxJava stream, and a delete is sent
 * without reading the answer.
 */
package app.calvotor;

import android.app.Activity;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.RoomsResponseCallback;
import app.session.SessionPrefs;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class CalvoTorPresenter extends BaseViewModel<CalvoTorView> {

    /**
     * The rooms reach the view through RoomsLoadHandler, with "All" put first.
     */
    public void loadRooms(Activity activity) {
        // The view may be detached, so it is checked for null here and again by each handler when
        // the answer arrives.
        if (view != null) {
            view.showProgress();
        }
        new DataService().dataApi.getCentreRooms(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .enqueue(new RoomsResponseCallback(activity, new RoomsLoadHandler(this)));
    }

    /**
     * roomId "all" asks for every room.
     */
    public void loadReports(String roomId) {
        if (view != null) {
            view.showProgress();
        }
        // subscribeOn runs the request on the io scheduler, and observeOn brings the result back
        // to the main thread so the consumers can touch views.
        new DataService().rxDataApi.getSleepChecks(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken(), roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportListConsumer(this), new ErrorConsumer(this));
    }

    /**
     * The row is already gone from the list, so the answer is not read.
     */
    public void deleteReport(String id, String childId, String attendanceDate) {
        // The fields sent are the row's id, child id and attendance date plus the signed-in staff
        // id, token and centre, nested under a "calvoTor" key.
        JsonObject calvoTor = new JsonObject();
        calvoTor.addProperty("Id", id);
        calvoTor.addProperty("ChildId", childId);
        calvoTor.addProperty("AttendanceDate", attendanceDate);
        calvoTor.addProperty("StaffId", SessionPrefs.getUserId());
        calvoTor.addProperty("Token", SessionPrefs.getUserToken());
        calvoTor.addProperty("CentreId", SessionPrefs.getCentreId());
        JsonObject body = new JsonObject();
        body.add("calvoTor", calvoTor);
        new DataService().dataApi.deleteCalvoTor(body).enqueue(new IgnoreResponseCallback());
    }
}
