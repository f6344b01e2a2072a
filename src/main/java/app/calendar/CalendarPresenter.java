/*
 * Loads and exports a centre's calendar events and fetches their PDF link for a CalendarView2.
 * loadEvents fetches one month using the stored centre id, user id and token, parses the JSON into
 * CalendarEntity objects and passes them to the view. exportEventsPdf sends the PDF request and
 * leaves the reply to EventPdfCallback. exportEvents passes events on to a CalendarEventInserter.
 * Every view call first checks that a view is attached.
 */
package app.calendar;

import android.app.Activity;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;
import app.session.CalendarEventInserter;
import app.session.SessionPrefs;
import app.session.UserRequests;

import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.mvvm.base.BaseActivity;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class CalendarPresenter extends BaseViewModel<CalendarView2> {

    public void exportEvents(BaseActivity ctx, List<CalendarEntity> events, int month) {
        // The upstream work runs on the computation scheduler, and the result reaches the
        // CalendarEventInserter, built with the month and activity, on the main thread.
        x.a.d_2.d(events)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CalendarEventInserter(month, ctx));
    }


    /**
     * Asks for the link to the centre's events PDF; EventPdfCallback shows it when there is one.
     */
    public void exportEventsPdf() {
        new DataService().dataApi.getCalendarPdf(SessionPrefs.getCentreId(), SessionPrefs.getUserId(),
                SessionPrefs.getUserToken()).enqueue(new EventPdfCallback(this));
    }

    public void loadEvents(Activity act, int month, int year) {
        if (view != null) {
            view.showProgress();
        }

        final Call<ResponseBody> repos = new DataService().dataApi.getEvents(
                String.valueOf(year),
                String.valueOf(month + 1),
                SessionPrefs.getCentreId(),
                SessionPrefs.getUserId(),
                SessionPrefs.getUserToken());
        repos.enqueue( new BaseCallback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The base callback's failure handling runs first, then the progress indicator is
                // hidden.
                super.onFailure(call, t);
                if (view != null) {
                    view.hideProgress();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                UserRequests.handleTokenResponse(act, response.body(), new UserRequests.JsonResultCallback() {
                    @Override
                    public void onResult(boolean result, String json) {
                        List<CalendarEntity> eventList = null;
                        // If parsing throws, eventList stays null and the view is given null.
                        try {
                            eventList = new Gson().fromJson(json, new EventListTypeToken().getType());
                        } catch (Exception ex) {
                        }

                        if (view != null) {
                            view.hideProgress();
                        }
                        if (view != null) {
                            view.showEvents(eventList);
                        }
                    }
                });
            }
        });
    }
}
