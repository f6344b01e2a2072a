/*
 * Gates and drives a daily info report screen. On start it reloads the shared preferences and
 * reads the stored user type. It closes itself when that type is empty or matches "parent" under
 * f.d; otherwise it shows progress and requests the centre's rooms. showRooms and showReports are
 * the RoomReportView callbacks: the first fills the room selector, whose selections each start a
 * daily info request for one room, and the second puts the returned reports on screen and hides
 * progress. Views are reached through findCachedView, which keeps each findViewById result in
 * viewCache29.
 */
package au.com.dortelio.ui.dailyinfodetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import app.core.ViewIds;
import app.login.rooms.ReportsLoadListener;
import app.login.rooms.RoomReportView;
import app.login.rooms.RoomsLoadListener;
import app.login.rooms.RoomsPresenter;
import app.network.DataService;
import app.session.Prefs;
import app.session.ReportsResponseCallback;
import app.session.RoomsResponseCallback;
import app.session.SessionPrefsKt;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.dailyinfoviews.DailyInfoView;

import java.util.HashMap;
import java.util.List;

import z.s.f;

public final class DailyInfoDetailActivity extends BaseViewModelActivity<RoomReportView, RoomsPresenter> implements RoomReportView {

    /**
     * Created on first use by findCachedView and keyed by boxed view id.
     */
    public HashMap viewCache29;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        this.attachView(this);
        // Re-open the shared preferences before reading the stored user type
        String userType = "";
        // When Prefs.context is null, both preferences and editor are cleared, so the read below
        // finds no preferences, userType stays "" and the activity finishes.
        Context context = Prefs.context;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            // An absent key yields the default "", and the null check keeps userType at "" as
            // well, so both cases end in finish().
            String storedType = preferences.getString("pref_user_type", "");
            if (storedType != null) {
                userType = storedType;
            }
        }
        // Either condition closes the screen before any view setup or network request is made.
        if (userType.length() == 0 || f.d(userType, "parent", true)) {
            this.finish();
        } else {
            ((DailyInfoView) this.findCachedView(ViewIds.daily_info_detail_view)).setAct();
            RoomsPresenter presenter = this.getViewModel();
            // Progress is shown only when the presenter currently holds a view; a null view skips
            // it without failing.
            RoomReportView roomReportView = presenter.view;
            if (roomReportView != null) {
                roomReportView.showProgress();
            }

            // The rooms response is handed to a RoomsResponseCallback that gets both this activity
            // and a listener wrapping the presenter.
            RoomsLoadListener roomsListener = new RoomsLoadListener(presenter);
            (new DataService()).dataApi.getCentreRooms(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken()).enqueue(new RoomsResponseCallback(this, roomsListener));
        }
    }

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache29 == null) {
            this.viewCache29 = new HashMap();
        }

        View view = (View) viewCache29.get(viewId);
        // A missing id stores null, so get returns null again next time and findViewById is
        // repeated for that id on every call.
        if (view == null) {
            view = this.findViewById(viewId);
            viewCache29.put(viewId, view);
        }

        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_daily_info_detail;
    }

    @Override
    public Class<RoomsPresenter> getViewModelClass() {
        return RoomsPresenter.class;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.daily_info_report);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ImageButton rightButton = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        // INVISIBLE keeps the button's space in the toolbar, so the title does not shift.
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRooms(List<RoomEntity> rooms) {
        DailyInfoView detailView = (DailyInfoView) this.findCachedView(ViewIds.daily_info_detail_view);
        detailView.setRooms(rooms, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is sent as "all". Any other position reads the room at that same
                // index, so position 2 uses rooms.get(2), and spinner positions must line up with
                // list indices.
                String roomId = position == 0 ? "all" : rooms.get(position).getId();
                // Every selection, including the first automatic one, shows progress and sends a
                // new request; showReports hides the progress again.
                DailyInfoDetailActivity.this.showProgress();
                RoomsPresenter presenter = DailyInfoDetailActivity.this.getViewModel();
                ReportsLoadListener reportsListener = new ReportsLoadListener(presenter);
                (new DataService()).dataApi.getDailyInfoByRoom(SessionPrefsKt.getCentreId(), roomId, SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken()).enqueue(new ReportsResponseCallback(reportsListener));
            }

            // Clearing the selection sends no request and leaves the shown details as they are.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void showReports(List<ReportEntity> reports) {
        // A null list leaves the details from earlier on screen. hideProgress runs either way.
        if (reports != null) {
            ((DailyInfoView) this.findCachedView(ViewIds.daily_info_detail_view)).setDetails(reports);
        }

        this.hideProgress();
    }

}
