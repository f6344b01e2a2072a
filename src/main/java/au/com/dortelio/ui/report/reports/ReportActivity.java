/*
 * Hosts one staff report screen, picked by the "intent_report_page" title string, once the
 * centre's rooms are known. initViews rebuilds the static Prefs and sends parent or unknown users
 * to MainActivity. For everyone else it wires the filter button to a room-change dialog for the
 * attendance fragment, builds the list of enabled report titles and passes it to showRoomIds
 * through the presenter's view. showRoomIds requests the centre's rooms. showRooms, the RoomsView
 * callback for a room list, stores the rooms and swaps in the page's fragment and toolbar icons.
 * openReports then acts on whichever fragment is currently in activity_container.
 */
package au.com.dortelio.ui.report.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.nappydetails.SytalioDetailActivity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity;
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity;
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.core.ViewIds;
import app.base.BaseView;
import app.base.BaseViewModel;
import app.base.adapter.BaseFragment;
import app.base.adapter.ViewModelFragment;
import app.network.ApiClient;
import app.network.DataService;
import app.attendance.report.ConfirmMultiRoomListener;
import app.report.bottle.ReportBottleFragment;
import app.report.daily.MealReportListFragment;
import app.report.sytalio.SytalioFragment;
import d.a.a.a.o.rooms.RoomsCallback;
import d.a.a.a.o.rooms.RoomsPresenter;
import d.a.a.a.o.rooms.RoomsView;
import app.report.calvotor.CalvoTorFragment;
import app.report.reports.SunscreenReportFragment;
import app.report.touchscroll.TemperatureReportFragment;
import app.privitix.PeopleAdapter;
import app.session.Prefs;
import app.session.RoomsResponseCallback;
import app.session.UiHelper;
import app.session.SessionPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ReportActivity extends BaseViewModelActivity<RoomsView, RoomsPresenter> implements RoomsView {
    /**
     * Set by showRooms before the page's fragment is chosen.
     */
    public List<RoomEntity> rooms;
    public HashMap _$_findViewCache;

    @Override
    public void showRoomIds(List<Integer> items) {
        // Every call shows progress, but only if the presenter has a view attached. It then
        // enqueues a new request using the session's centre id, user id and token.
        RoomsPresenter presenter = getViewModel();
        BaseView view = presenter.view;
        if (view != null) {
            view.showProgress();
        }
        // The response goes to RoomsResponseCallback, which is given this activity and a
        // RoomsCallback built around the presenter.
        RoomsCallback callback = new RoomsCallback(presenter);
        new DataService().dataApi.getCentreRooms(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .enqueue(new RoomsResponseCallback(this, callback));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // This attach comes before roomsPresenter.view is read at the end of this method.
        attachView(this);
        String filter = "";
        // Reload the shared preferences before reading the user type
        Context context = Prefs.context;
        // Rebuilds the static preferences and editor from Prefs.context. With no context both are
        // set to null, the user type reads as empty, and the parent redirect is taken.
        if (context != null) {
            String preferencesName = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (preferencesName == null) {
                // Throws UninitializedPropertyAccessException when the preferences name was never
                // set.
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        String userType;
        // Whether the preferences object is missing or the stored string is null, the user type
        // becomes empty.
        if (preferences == null || (userType = preferences.getString("pref_user_type", "")) == null) {
            userType = "";
        }
        // An empty user type counts as parent on its own, because the length check short-circuits
        // before z.s.f.d is called.
        boolean isParent = userType.length() == 0 || z.s.f.d(userType, "parent", true);
        if (isParent) {
            boolean clearTask = true;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", filter);
            if (clearTask) {
                intent.setFlags(268468224);
            }
            startActivity(intent);
            // Returns before the filter listener and title list are set up, so no rooms request is
            // made for parent users.
            return;
        }
        ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_filter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Does anything only when the fragment currently in activity_container is an
                // AttendancesFragment. With any other fragment, or an empty container, the click
                // is ignored.
                ViewModelFragment it = (ViewModelFragment) ReportActivity.this.getSupportFragmentManager().findFragmentById(R.id.activity_container);
                if (it != null && (it instanceof AttendancesFragment)) {
                    AttendancesFragment fragment = (AttendancesFragment) it;
                    // The dialog is built on the fragment's base activity, and it can be closed by
                    // tapping outside.
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireBaseActivity());
                    View dialogView = LayoutInflater.from(fragment.requireBaseActivity())
                            .inflate(R.layout.dialog_change_child_room_multiple, null);
                    builder.setCancelable(true);
                    builder.setView(dialogView);
                    UiHelper uiHelper = UiHelper.INSTANCE;
                    BaseActivity activity = fragment.requireBaseActivity();
                    int recyclerViewId = ViewIds.dialog_change_room_recycler_view;
                    uiHelper.setupRecyclerView(activity, (RecyclerView) dialogView.findViewById(recyclerViewId), true, true,
                            R.drawable.divider_line);
                    uiHelper.setupRecyclerView(fragment.requireBaseActivity(), (RecyclerView) dialogView.findViewById(recyclerViewId), true,
                            true, R.drawable.divider_line);
                    BaseActivity spinnerActivity = fragment.requireBaseActivity();
                    Spinner spinner = (Spinner) dialogView.findViewById(ViewIds.dialog_change_room_multiple_spn);
                    // The room choices come from the fragment's getRooms, not from this activity's
                    // rooms field.
                    uiHelper.setupRoomSpinner(spinnerActivity, spinner, fragment.getRooms(), 0, null);
                    PeopleAdapter adapter = new PeopleAdapter(false, fragment.requireBaseActivity());
                    RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(recyclerViewId);
                    recyclerView.setAdapter(adapter);
                    // The people list shows the fragment's current children.
                    adapter.setItems(fragment.getChildren());
                    // The dialog is created before the update listener so that
                    // ConfirmMultiRoomListener can be given the dialog along with the fragment,
                    // view and adapter.
                    AlertDialog dialog = builder.create();
                    ((CustomClickTextView) dialogView.findViewById(ViewIds.dialog_change_room_btn_update))
                            .setOnClickListener(new ConfirmMultiRoomListener(fragment, dialogView, adapter, dialog));
                    dialog.show();
                }
            }
        });
        BaseViewModel roomsPresenter = getViewModel();
        // Title order: attendance if enabled, daily info, bottle if enabled, sytalio changes, sleep
        // check, sunscreen if enabled. That gives three entries with no flags on and six with all
        // on. Temperature checks is never added here.
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Each flag is read from Prefs.preferences as rebuilt above. It defaults to false when the
        // preferences are null or the key is missing. Example: attendance off, bottle on and
        // sunscreen off give four titles: daily info, bottle, sytalio changes, sleep check.
        SharedPreferences attendancePreferences = Prefs.preferences;
        boolean attendanceOnTasks;
        if (attendancePreferences != null) {
            attendanceOnTasks = attendancePreferences.getBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", false);
        } else {
            attendanceOnTasks = false;
        }
        if (attendanceOnTasks) {
            arrayList.add(Integer.valueOf(R.string.title_attendance));
        }
        arrayList.add(Integer.valueOf(R.string.daily_info));
        SharedPreferences bottlePreferences = Prefs.preferences;
        boolean bottleFeature;
        if (bottlePreferences != null) {
            bottleFeature = bottlePreferences.getBoolean("PREF_CONFIG_BOTTLE_FEATURE", false);
        } else {
            bottleFeature = false;
        }
        if (bottleFeature) {
            arrayList.add(Integer.valueOf(R.string.title_bottle));
        }
        arrayList.add(Integer.valueOf(R.string.sytalio_changes));
        arrayList.add(Integer.valueOf(R.string.sleep_check));
        SharedPreferences sunscreenPreferences = Prefs.preferences;
        boolean sunscreenReport = false;
        if (sunscreenPreferences != null) {
            sunscreenReport = sunscreenPreferences.getBoolean("PREF_CONFIG_SUNSCREEN_REPORT", false);
        }
        if (sunscreenReport) {
            arrayList.add(Integer.valueOf(R.string.sunscreen_application));
        }
        // The titles reach showRoomIds only when the presenter has a view attached. Otherwise no
        // rooms request starts from here.
        RoomsView roomsView = (RoomsView) roomsPresenter.view;
        if (roomsView != null) {
            roomsView.showRoomIds(arrayList);
        }
    }

    @Override
    public Class<RoomsPresenter> getViewModelClass() {
        return RoomsPresenter.class;
    }

    @Override
    public void showRooms(List<RoomEntity> rooms) {
        this.rooms = rooms;
        // Without the "intent_report_page" extra, none of the code below runs. The container stays
        // empty and the toolbar keeps the state setupToolbar gave it.
        String reportPage = getIntent().getStringExtra("intent_report_page");
        if (reportPage != null) {
            ((CustomTextView) _$_findCachedViewById(ViewIds.toolbar_txt_title)).setText(reportPage);
            ImageButton imageButton = (ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_filter);
            imageButton.setVisibility(View.GONE);
            ImageButton imageButton2 = (ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_library);
            imageButton2.setVisibility(View.GONE);
            ImageButton imageButton3 = (ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_video);
            imageButton3.setVisibility(View.GONE);
            // The page is matched by exact equality against string resources, so the extra must
            // hold the same text getString returns here. The checks run in this order: daily info,
            // sytalio changes, sleep check, sunscreen, bottle, temperature checks.
            if (Intrinsics.areEqual(reportPage, getString(R.string.daily_info))) {
                replaceFragment(new MealReportListFragment(), false);
                ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
            } else if (Intrinsics.areEqual(reportPage, getString(R.string.sytalio_changes))) {
                replaceFragment(new SytalioFragment(), false);
                ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            } else if (Intrinsics.areEqual(reportPage, getString(R.string.sleep_check))) {
                replaceFragment(new CalvoTorFragment(), false);
                ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            } else if (Intrinsics.areEqual(reportPage, getString(R.string.sunscreen_application))) {
                replaceFragment(new SunscreenReportFragment(), false);
                ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            } else if (Intrinsics.areEqual(reportPage, getString(R.string.title_bottle))) {
                replaceFragment(new ReportBottleFragment(), false);
                ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
            } else if (Intrinsics.areEqual(reportPage, getString(R.string.temperature_checks))) {
                replaceFragment(new TemperatureReportFragment(), false);
                ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            } else {
                // Any page that matches none of the checks above lands here, including the
                // attendance title. It opens AttendancesFragment with the "intent_event_details"
                // extra as its attendance_date argument, and that value is null when the extra is
                // absent.
                String eventDate = getIntent().getStringExtra("intent_event_details");
                AttendancesFragment fragment = new AttendancesFragment();
                Bundle args = new Bundle();
                args.putString("attendance_date", eventDate);
                fragment.setArguments(args);
                replaceFragment(fragment, false);
                ImageButton imageButton4 = (ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_filter);
                imageButton4.setVisibility(View.VISIBLE);
                ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_filter)).setImageResource(R.drawable.ic_action_change);
                ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_tab_calendar);
            }
            // The right button is shown on every page, which undoes the INVISIBLE set in
            // setupToolbar.
            ImageButton imageButton5 = (ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right);
            imageButton5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report;
    }

    @Override
    public void hideKeyboardAndFinish() {
        finish();
    }

    @Override
    public void openReports() {
        Intent startActivity;
        // Sytalio, sunscreen, sleep check and temperature fragments open their detail screen and
        // then pop. Any other fragment gets onPostCreate and stays. With an empty container
        // nothing happens.
        BaseFragment it = (ViewModelFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container);
        if (it != null) {
            if (it instanceof SytalioFragment) {
                startActivity = new Intent(this, SytalioDetailActivity.class);
            } else if (it instanceof SunscreenReportFragment) {
                startActivity = new Intent(this, SunscreenDetailActivity.class);
            } else if (it instanceof SytalioFragment) {
                startActivity = new Intent(this, SytalioDetailActivity.class);
            } else if (it instanceof CalvoTorFragment) {
                startActivity = new Intent(this, CalvoTorDetailsActivity.class);
            } else if (it instanceof TemperatureReportFragment) {
                startActivity = new Intent(this, TemperatureDetailActivity.class);
            } else {
                it.onPostCreate();
                return;
            }
            // The detail activity is started before popFragment(true) runs, so the report fragment
            // is removed from this screen once its detail screen is launched.
            startActivity(startActivity);
            popFragment(true);
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ImageButton imageButton = (ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right);
        imageButton.setVisibility(View.INVISIBLE);
    }
}
