/*
 * Both calls show progress, run the request on the io scheduler and handle the answer on the main
 * thread, hiding progress when it ends. The view is checked for null at every step because it can
 * be detached while a request is in flight; the work still finishes, and cancelCasual still
 * reloads. The centre, user and token are read from the session when each call starts.
 */
package app.casualbooking;

import android.app.Activity;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CasualEntity;

import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the parent's booked casual days and cancels one of them.
 */
public final class CasualBookingPresenter extends BaseViewModel<CasualBookingView> {

    public final void loadBookings(Activity activity) {
        if (view != null) {
            view.showProgress();
        }
        // A failed load only hides progress; the list on screen stays as it was and nothing is
        // reported.
        new DataService().dataApi
                .getBookedBookings(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<CasualEntity> casuals) -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showBookings(casuals);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.hideProgress();
                    }
                });
    }

    /**
     * Sends {"booking": {UserId, Token, CentreId, ChildId, RoomId, AttendanceDate}}; a result of
     * "cancelled" counts as done, and the list is loaded again.
     */
    public final void cancelCasual(Activity activity, String childId, String roomId, String attendanceDate) {
        if (view != null) {
            view.showProgress();
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("UserId", SessionPrefs.getUserId());
        booking.addProperty("Token", SessionPrefs.getUserToken());
        booking.addProperty("CentreId", SessionPrefs.getCentreId());
        booking.addProperty("ChildId", childId);
        booking.addProperty("RoomId", roomId);
        booking.addProperty("AttendanceDate", attendanceDate);
        JsonObject body = new JsonObject();
        body.add("booking", booking);
        new DataService().rxDataApi
                .cancelCasualBooking(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseEntity result) -> {
                    if (view != null) {
                        view.hideProgress();
                        // Only the exact, case-sensitive result "cancelled" counts; any other
                        // value, including null, reports false.
                        view.showCancelResult("cancelled".equals(result.getResult()), attendanceDate);
                    }
                    // The list reloads after every answer, including one that is not "cancelled",
                    // but not after an error.
                    loadBookings(activity);
                }, throwable -> {
                    if (view != null) {
                        view.hideProgress();
                        // An error is shown the same way as a refused cancel.
                        view.showCancelResult(false, attendanceDate);
                    }
                });
    }
}
