/*
 * Builds and sends staff meeting requests. Both saveMeeting overloads start from the same session
 * fields (user id, token, full name, centre id) and wrap them under a staffMeeting key. Each runs
 * the call on the io scheduler and delivers the result on the main thread to
 * MeetingSaveView.onSaveResult. The first overload edits an existing meeting through
 * updateStaffMeeting and succeeds on result updated. The second creates a meeting through
 * addStaffMeeting, with MeetingSaveSuccessConsumer and MeetingSaveErrorConsumer handling the
 * outcome.
 */
package app.meeting.save;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.Prefs;
import app.session.SessionPrefsKt;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MeetingSavePresenter extends BaseViewModel<MeetingSaveView> {

    /**
     * Updates an existing meeting. In the full-edit path params is positional: 0 media URL, 1
     * title, 2 date, 3 time, 4 notes, 5 agenda, and for admin staff also 6 minutes and 7 next
     * meeting. This order differs from the add overload.
     */
    public final void saveMeeting(
            String meetingId,
            List<UserEntity> staffs,
            String staffAgenda,
            String... params) {
        Intrinsics.checkNotNullParameter(meetingId, "meetingId");
        Intrinsics.checkNotNullParameter(staffs, "staffs");
        Intrinsics.checkNotNullParameter(params, "params");

        JsonObject jsObj = new JsonObject();
        jsObj.addProperty("Id", meetingId);
        jsObj.addProperty("StaffId", SessionPrefsKt.getUserId());
        jsObj.addProperty("Token", SessionPrefsKt.getUserToken());
        jsObj.addProperty("Staff", SessionPrefsKt.getFullName());
        jsObj.addProperty("CentreId", SessionPrefsKt.getCentreId());

        // A non-empty staffAgenda sends only Id, StaffId, Token, Staff, CentreId and StaffAgenda,
        // ignoring staffs and params; a null or empty one takes the full-edit path.
        if (staffAgenda == null || staffAgenda.length() == 0) {
            // Reload the shared preferences before reading the staff type
            String staffType = "";
            // The reload replaces the shared Prefs.preferences and Prefs.editor for every caller.
            // With no context both become null and the staff type stays empty, so the request is
            // built as non-admin.
            Context context = Prefs.context;
            if (context != null) {
                String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
                if (prefsName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                    throw null;
                }
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
                Prefs.preferences = sharedPreferences;
                Prefs.editor = sharedPreferences.edit();
            } else {
                Prefs.editor = null;
                Prefs.preferences = null;
            }
            SharedPreferences staffPrefs = Prefs.preferences;
            if (staffPrefs != null) {
                String value = staffPrefs.getString("pref_staff_type", "");
                if (value != null) {
                    staffType = value;
                }
            }
            // Only admin staff send Minutes and NextMeeting. params therefore needs at least 8
            // entries for admin staff and at least 6 otherwise, or an
            // ArrayIndexOutOfBoundsException is thrown.
            if (Intrinsics.areEqual(staffType, "admin")) {
                jsObj.addProperty("Minutes", params[6]);
                jsObj.addProperty("NextMeeting", params[7]);
            }

            jsObj.addProperty("Title", params[1]);
            jsObj.addProperty("MeetingDate", params[2]);
            jsObj.addProperty("MeetingTime", params[3]);
            jsObj.addProperty("Notes", params[4]);
            jsObj.addProperty("Agenda", params[5]);
            jsObj.addProperty("MediaUrl", params[0]);

            List<String> staffIdArray = new ArrayList<>();
            List<String> staffNameArray = new ArrayList<>();
            // The two arrays stay index-aligned, one id and one name per staff member; a null name
            // throws here.
            for (UserEntity staff : staffs) {
                staffIdArray.add(staff.getId());
                String name = staff.getName();
                Intrinsics.checkNotNull(name);
                staffNameArray.add(name);
            }

            // Gson turns each list into a JSON array of strings, e.g. ["12","15"].
            jsObj.add("StaffIdArray", new Gson().toJsonTree(staffIdArray));
            jsObj.add("StaffNameArray", new Gson().toJsonTree(staffNameArray));
        } else { // Add new agenda by Staff
            jsObj.addProperty("StaffAgenda", staffAgenda);
        }

        JsonObject body = new JsonObject();
        body.add("staffMeeting", jsObj);

        DataService dataService = new DataService();

        // This path uses its own consumers because success here means the result updated rather
        // than added.
        new x.a.q.h.c<>().a(dataService.rxDataApi.updateStaffMeeting(body)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        BaseEntity entity = (BaseEntity) o;
                        MeetingSaveView view = MeetingSavePresenter.this.view;
                        if (view != null) {
                            // A null entity or any result other than updated counts as failure.
                            view.onSaveResult(Intrinsics.areEqual(entity != null ? entity.getResult() : null, "updated"));
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        MeetingSaveView view = MeetingSavePresenter.this.view;
                        if (view != null) {
                            view.onSaveResult(false);
                        }
                    }
                }));
    }

    /**
     * Adds a new meeting. params is positional: 0 title, 1 date, 2 time, 3 agenda, 4 notes, 5
     * media URL. The server answers "added" on success.
     */
    public final void saveMeeting(List<UserEntity> staffs, String... params) {
        JsonObject jsObj = new JsonObject();
        jsObj.addProperty("StaffId", SessionPrefsKt.getUserId());
        jsObj.addProperty("Token", SessionPrefsKt.getUserToken());
        jsObj.addProperty("Staff", SessionPrefsKt.getFullName());
        jsObj.addProperty("CentreId", SessionPrefsKt.getCentreId());
        jsObj.addProperty("Title", params[0]);
        jsObj.addProperty("MeetingDate", params[1]);
        jsObj.addProperty("MeetingTime", params[2]);
        jsObj.addProperty("Agenda", params[3]);
        jsObj.addProperty("Notes", params[4]);
        jsObj.addProperty("MediaUrl", params[5]);

        List<String> staffIdArray = new ArrayList<>();
        List<String> staffNameArray = new ArrayList<>();
        for (UserEntity staff : staffs) {
            staffIdArray.add(staff.getId());
            // Names are not checked here, unlike the update path, so Gson writes a null name as a
            // JSON null element.
            staffNameArray.add(staff.getName());
        }
        jsObj.add("StaffIdArray", new Gson().toJsonTree(staffIdArray));
        jsObj.add("StaffNameArray", new Gson().toJsonTree(staffNameArray));

        JsonObject body = new JsonObject();
        body.add("staffMeeting", jsObj);

        // The success consumer expects added; any error reaches MeetingSaveErrorConsumer.
        new x.a.q.h.c<>().a(new DataService().rxDataApi.addStaffMeeting(body)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new MeetingSaveSuccessConsumer(this), new MeetingSaveErrorConsumer(this)));
    }
}
