/*
 * Weekly attendance report screen. initViews attaches the AttendancePresenter, puts weekCalendar
 * on the Monday of the current week, shows progress and requests the centre's rooms through
 * RoomsResponseCallback and RoomListCallback. showRooms fills the room picker. Picking a room, or
 * pressing either week arrow, calls loadAttendance, which reads the room and the Monday date from
 * view tags and fetches that week's attendance off the main thread. The results go to ReportLoader
 * and ReportFailedConsumer with the presenter, and showReports fills the report view and hides
 * progress.
 */
package au.com.dortelio.ui.attendancedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.dailyinfoviews.AttendanceReportView;

import app.core.ViewIds;
import app.network.DataService;
import app.session.RoomsResponseCallback;
import app.session.SessionPrefsKt;
import app.report.attendance.AttendancePresenter;
import app.report.attendance.AttendanceView;
import app.report.attendance.ReportLoader;
import app.report.attendance.ReportFailedConsumer;
import app.report.attendance.RoomListCallback;

import outline.JsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class AttendanceDetailActivity extends BaseViewModelActivity<AttendanceView, AttendancePresenter> implements AttendanceView {
    /**
     * Shared by the label, both arrows and every load. It stays on a Monday because
     * updateWeekLabel restores it after moving it, and the arrows shift it only by whole weeks.
     */
    public Calendar weekCalendar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendance_detail;
    }

    @Override
    public Class<AttendancePresenter> getViewModelClass() {
        return AttendancePresenter.class;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ImageButton toolbar_btn_right = (ImageButton) findCachedView(ViewIds.toolbar_btn_right);
        Intrinsics.checkNotNullExpressionValue(toolbar_btn_right, "toolbar_btn_right");
        toolbar_btn_right.setVisibility(View.INVISIBLE);
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.attendance_report);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        attachView(this);
        Calendar calendarInstance = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendarInstance, "Calendar.getInstance()");
        this.weekCalendar = calendarInstance;
        // 2 is Calendar.MONDAY. The day moves within the current week as the locale defines it, so
        // in a Sunday-first locale a Sunday becomes the following day.
        calendarInstance.set(Calendar.DAY_OF_WEEK, 2);
        // No load yet: the room tag is still null, so loadAttendance would return anyway.
        updateWeekLabel(false);
        AttendancePresenter viewModel = getViewModel();
        AttendanceView attachedView = viewModel.view;
        if (attachedView != null) {
            // Progress is shown through the presenter's view and is skipped when the presenter
            // holds none.
            attachedView.showProgress();
        }
        RoomListCallback callBack = new RoomListCallback(viewModel);
        // Asynchronous call; the response reaches the presenter through the two callbacks, using
        // the session's centre id, user id and token.
        new DataService().dataApi.getCentreRooms(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken())
                .enqueue(new RoomsResponseCallback(this, callBack));
        ImageView date_next_prev_imv_left = (ImageView) findCachedView(ViewIds.date_next_prev_imv_left);
        Intrinsics.checkNotNullExpressionValue(date_next_prev_imv_left, "date_next_prev_imv_left");
        // Only the previous-week arrow is made visible here; the next-week arrow keeps its layout
        // visibility.
        date_next_prev_imv_left.setVisibility(View.VISIBLE);
        ((ImageView) findCachedView(ViewIds.date_next_prev_imv_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = weekCalendar;
                if (calendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCal");
                    throw null;
                }
                // Subtracting a week keeps the day of the week, so the calendar stays on a Monday
                // and the reload asks for the previous week.
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                updateWeekLabel(true);
            }
        });
        ((ImageView) findCachedView(ViewIds.date_next_prev_imv_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = weekCalendar;
                if (calendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCal");
                    throw null;
                }
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
                updateWeekLabel(true);
            }
        });
    }

    /**
     * Stores the Monday as a yyyy-MM-dd tag for requests and shows Monday to Friday as two dd MMM
     * dates, moving weekCalendar four days ahead to read Friday and then back again. Locale.US
     * keeps digits and month abbreviations the same whatever the device locale is. A true argument
     * then reloads the report.
     */
    public final void updateWeekLabel(boolean isLoadData) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = this.weekCalendar;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCal");
            throw null;
        }
        String date = simpleDateFormat.format(calendar.getTime());
        CustomTextView date_next_prev_tv_week = (CustomTextView) findCachedView(ViewIds.date_next_prev_tv_week);
        Intrinsics.checkNotNullExpressionValue(date_next_prev_tv_week, "date_next_prev_tv_week");
        date_next_prev_tv_week.setTag(date);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM", Locale.US);
        Calendar calendar2 = this.weekCalendar;
        if (calendar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCal");
            throw null;
        }
        String date2 = simpleDateFormat2.format(calendar2.getTime());
        Calendar calendar3 = this.weekCalendar;
        if (calendar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCal");
            throw null;
        }
        // Friday is four days after Monday; adding days rolls correctly across month and year
        // ends.
        calendar3.add(Calendar.DAY_OF_YEAR, 4);
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM", Locale.US);
        Calendar calendar4 = this.weekCalendar;
        if (calendar4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCal");
            throw null;
        }
        String date3 = simpleDateFormat3.format(calendar4.getTime());
        Calendar calendar5 = this.weekCalendar;
        if (calendar5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCal");
            throw null;
        }
        // Undoes the +4 so weekCalendar is back on Monday; without it, the next arrow press would
        // start from Friday and the request date would drift.
        calendar5.add(Calendar.DAY_OF_YEAR, -4);
        CustomTextView date_next_prev_tv_week2 = (CustomTextView) findCachedView(ViewIds.date_next_prev_tv_week);
        Intrinsics.checkNotNullExpressionValue(date_next_prev_tv_week2, "date_next_prev_tv_week");
        JsonBuilder.setFormattedText(new Object[]{date2, date3}, 2, "%s - %s", "java.lang.String.format(format, *args)", date_next_prev_tv_week2);
        // Callers pass true only when the week changes; the first label is drawn before any room
        // is picked.
        if (isLoadData) {
            loadAttendance();
        }
    }

    /**
     * Spinner position 0 is sent as "all", and any other position sends that room's id. Setting
     * this tag is what lets loadAttendance go past its null check.
     */
    @Override
    public void showRooms(List<RoomEntity> list) {
        Intrinsics.checkNotNullParameter(list, "rooms");
        ((AttendanceReportView) findCachedView(ViewIds.attendance_report_view)).setRooms(list, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                Intrinsics.checkNotNullParameter(view, "view");
                ((AttendanceReportView) findCachedView(ViewIds.attendance_report_view)).setTag(i != 0 ? list.get(i).getId() : "all");
                loadAttendance();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Both request values come from view tags: the room from attendance_report_view and the Monday
     * date from the week label. Nothing loads before a room is selected.
     */
    public final void loadAttendance() {
        AttendanceReportView attendance_report_view = (AttendanceReportView) findCachedView(ViewIds.attendance_report_view);
        Intrinsics.checkNotNullExpressionValue(attendance_report_view, "attendance_report_view");
        if (attendance_report_view.getTag() == null) {
            return;
        }
        // Progress starts only after the room check, so an early return never leaves it spinning.
        showProgress();
        String obj = attendance_report_view.getTag().toString();
        CustomTextView date_next_prev_tv_week = (CustomTextView) findCachedView(ViewIds.date_next_prev_tv_week);
        Intrinsics.checkNotNullExpressionValue(date_next_prev_tv_week, "date_next_prev_tv_week");
        // Always set by this point, since updateWeekLabel runs in initViews before any room can be
        // selected.
        String date = date_next_prev_tv_week.getTag().toString();
        AttendancePresenter viewModel = getViewModel();
        // The request runs on the io scheduler, and its result is observed on the main thread,
        // where ReportLoader and ReportFailedConsumer hand it to the presenter.
        new DataService().rxDataApi.getAttendancesByWeek(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken(), date, obj).toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportLoader<>(viewModel), new ReportFailedConsumer<>(viewModel), x.a.q.b.a.b, x.a.q.b.a.c);
    }

    @Override
    public void showReports(List<ReportEntity> list) {
        // A null list keeps the previous rows, but progress is hidden either way.
        if (list != null) {
            ((AttendanceReportView) findCachedView(ViewIds.attendance_report_view)).setDetails(list);
        }
        hideProgress();
    }

    /**
     * Caches views by id in viewCache5; a null lookup is retried on the next call.
     */
    @Override
    public View findCachedView(int i) {
        if (viewCache5 == null) {
            viewCache5 = new HashMap();
        }
        View view = (View) viewCache5.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache5.put(i, view);
        }
        return view;
    }

    public HashMap viewCache5;
}
