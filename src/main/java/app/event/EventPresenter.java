/*
 * Connects event screens to two remote calls and the device calendar. fetchEvents and sendRsvp
 * read the user's centre, id, token and names from the session, enqueue a Retrofit request and
 * report the result through the attached EventView. addToCalendar writes one event row straight
 * into the calendar provider. Every view update re-reads the view field inherited from
 * BaseViewModel and skips the update when no view is attached, so a callback that arrives after
 * the screen detaches changes nothing. The network methods return before any result reaches the
 * view.
 */
package app.event;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CalendarContract;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.eu.R;

import com.google.gson.JsonObject;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;
import app.session.SessionPrefsKt;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class EventPresenter extends BaseViewModel<EventView> {

    /**
     * The message is shown first, before either date is checked or any row is written. Both dates
     * must be non-null, or checkNotNull throws.
     */
    public final void addToCalendar(Context ctx, CalendarEntity event) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(event, "event");
        EventView eventView = view;
        if (eventView != null) {
            eventView.showMessageRes(R.string.msg_event_added);
        }
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        ContentResolver contentResolver = ctx.getContentResolver();
        ContentValues contentValues = new ContentValues();
        BaseEntity.DateEntity startDate = event.getStartDate();
        Intrinsics.checkNotNull(startDate);
        // dtstart and dtend are the provider's millisecond-epoch columns, and getDate's long is
        // stored unchanged in them.
        contentValues.put("dtstart", Long.valueOf(startDate.getDate()));
        BaseEntity.DateEntity endDate = event.getEndDate();
        Intrinsics.checkNotNull(endDate);
        contentValues.put("dtend", Long.valueOf(endDate.getDate()));
        contentValues.put("title", event.getTitle());
        contentValues.put("description", event.getDescription());
        TimeZone timeZone = TimeZone.getDefault();
        Intrinsics.checkNotNullExpressionValue(timeZone, "timeZone");
        // The event's zone is the device default at insert time, stored as its ID, such as
        // Europe/Paris. Title and description are stored as given, including null.
        contentValues.put("eventTimezone", timeZone.getID());
        // The target is always the calendar whose row id is 1; the user's calendars are not looked
        // up.
        contentValues.put("calendar_id", Integer.valueOf(1));
        // Writing to the provider needs the WRITE_CALENDAR permission, and without it insert
        // throws a SecurityException. The returned row Uri is not kept.
        contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues);

    }
    /**
     * Loads events for the session's centre, user and token plus eventId. hideProgress runs on
     * both outcomes, but only success reaches showEvents.
     */
    public final void fetchEvents(String eventId) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        // On Android, Retrofit delivers both callbacks on the main thread, so the view can be
        // called directly from them.
        new DataService().dataApi.getCalendarById(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken(), eventId).enqueue(new BaseCallback<List<CalendarEntity>>() {

            @Override
            public void onFailure(Call<List<CalendarEntity>> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                super.onFailure(call, t);
                EventView eventView = view;
                if (eventView != null) {
                    eventView.hideProgress();
                }
            }

            @Override
            public void onResponse(Call<List<CalendarEntity>> call, Response<List<CalendarEntity>> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                EventView eventView = view;
                if (eventView != null) {
                    eventView.hideProgress();
                }
                EventView eventView2 = view;
                if (eventView2 != null) {
                    // Retrofit calls onResponse for HTTP error codes too. In that case body() is
                    // null, and that null is what showEvents receives.
                    eventView2.showEvents((List)response.body());
                }
            }
        });
    }

    public final void sendRsvp(String attending, String eventId, int numberAttending) {
        Intrinsics.checkNotNullParameter(attending, "attending");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Id", SessionPrefsKt.getUserId());
        jsonObject.addProperty("Firstname", SessionPrefsKt.getFirstName());
        jsonObject.addProperty("Surname", SessionPrefsKt.getSurname());
        jsonObject.addProperty("Token", SessionPrefsKt.getUserToken());
        jsonObject.addProperty("Attending", attending);
        jsonObject.addProperty("CentreId", SessionPrefsKt.getCentreId());
        jsonObject.addProperty("EventId", eventId);

        // A count of zero or less leaves NumbersAttending out of the body entirely instead of
        // sending 0.
        if (numberAttending > 0) {
            jsonObject.addProperty("NumbersAttending", Integer.valueOf(numberAttending));
        }
        // The fields are nested under a parent key. For sendRsvp(a, "42", 3) the body is
        // {"parent": {"Id": …, "Firstname": …, "Surname": …, "Token": …, "Attending": a,
        // "CentreId": …, "EventId": "42", "NumbersAttending": 3}}.
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.add("parent", jsonObject);
        new DataService().dataApi.rsvpEvent(jsonObject2).enqueue(new BaseCallback<BaseEntity>() {

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                super.onFailure(call, t);
                EventView eventView = view;
                if (eventView != null) {
                    // A network failure reports false, the same as a reply that is not recognised.
                    eventView.showRsvpResult(false);
                }
            }

            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                EventView eventView = view;
                if (eventView != null) {
                    Object body = response.body();
                    // Success needs a body whose result equals "rsvp" exactly. A null body, as on
                    // an HTTP error, or any other result gives false.
                    eventView.showRsvpResult(body != null && Intrinsics.areEqual(((BaseEntity)body).getResult(), "rsvp"));
                }
            }
        });
    }
}
