/*
 * Confirms a single room change from a dialog. The dialog is dismissed first, so it closes even
 * when nothing is selected. Only when the RoomListAdapter holds a selected room does it send the
 * stored reports, that room, the fragment calendar's date as "yyyy-MM-dd" and the stored child id
 * to the view model's updateAttendance.
 */
package app.attendance.report;

import android.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.View;

import app.room.RoomListAdapter;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;

import java.util.Calendar;
import java.util.List;

public final class ConfirmRoomListener implements View.OnClickListener {
    public final AttendancesFragment fragment;
    public final AlertDialog dialog;
    public final RoomListAdapter roomAdapter;
    public final List reports;
    public final String childId;

    public ConfirmRoomListener(AttendancesFragment attendancesFragment, AlertDialog alertDialog, RoomListAdapter roomListAdapter, List list, String str) {
        this.fragment = attendancesFragment;
        this.dialog = alertDialog;
        this.roomAdapter = roomListAdapter;
        this.reports = list;
        this.childId = str;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        RoomEntity roomEntity = this.roomAdapter.selectedRoom;
        // A null selectedRoom means no room was picked, and then the click only closes the dialog.
        if (roomEntity != null) {
            AttendancesFragment attendancesFragment = this.fragment;
            Calendar calendar = attendancesFragment.getCalendar();
            String date = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
            this.fragment.getViewModel().updateAttendance(this.reports, roomEntity, date, this.childId);
        }
    }
}
