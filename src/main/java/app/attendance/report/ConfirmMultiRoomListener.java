/*
 * Handles the confirm button of the multi-child room-change dialog. It checks that a room other
 * than the spinner's first entry is chosen and at least one child is checked, showing a message
 * and keeping the dialog open otherwise. Only after both checks pass does it dismiss the dialog
 * and ask the fragment's view model to move the checked users into the room for the fragment's
 * calendar date.
 */
package app.attendance.report;

import android.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Spinner;

import app.core.ViewIds;
import app.ui.report.ReportListFragment;
import app.privitix.PeopleAdapter;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ConfirmMultiRoomListener implements View.OnClickListener {
    public final AttendancesFragment fragment;
    public final View dialogView;
    public final PeopleAdapter childSelection;
    public final AlertDialog dialog;

    public ConfirmMultiRoomListener(AttendancesFragment attendancesFragment, View view, PeopleAdapter peopleAdapter, AlertDialog alertDialog) {
        this.fragment = attendancesFragment;
        this.dialogView = view;
        this.childSelection = peopleAdapter;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        Spinner spinner = (Spinner) this.dialogView.findViewById(ViewIds.dialog_change_room_multiple_spn);
        // Position 0 of the room spinner means no room has been chosen yet
        if (spinner.getSelectedItemPosition() == 0) {
            this.fragment.showMessageRes(R.string.select_room);
            return;
        }
        List<UserEntity> checkedUsers = this.childSelection.getCheckedUsers();
        // getCheckedUsers is treated as an ArrayList, and an empty selection stops here with the
        // dialog still open.
        if (!(!((ArrayList) checkedUsers).isEmpty())) {
            this.fragment.showMessageRes(R.string.please_select_a_child);
            return;
        }
        this.dialog.dismiss();
        ReportListFragment reportListFragment = this.fragment;
        int noPosition = AttendancesFragment.NO_POSITION;
        // The spinner is read again and its position used as an index into the fragment's rooms
        // list, so the spinner entries and getRooms() must be in the same order.
        RoomEntity entity = (RoomEntity) reportListFragment.getRooms().get(((Spinner) this.dialogView.findViewById(ViewIds.dialog_change_room_multiple_spn)).getSelectedItemPosition());
        Calendar calendar = this.fragment.getCalendar();
        // The date sent is the fragment calendar's day as "yyyy-MM-dd"; the empty last argument
        // means no single child id is passed, unlike ConfirmRoomListener.
        String date = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
        this.fragment.getViewModel().updateAttendance(checkedUsers, entity, date, "");
    }
}
