/*
 * Builds the attendance dialogs from one layout and routes the entered PIN to AttendanceService.
 * showAttendanceDialog picks the dialog from a string resource code. Room check-in first loads the
 * centre's rooms through RoomLoadCallback, which stores them in rooms and calls back into
 * showPinDialog. The two staff codes open the PIN dialog directly. Any other code opens a
 * responsible-person dialog that needs a signature and an agreement tick. Every dialog is
 * non-cancelable, so it closes only through its buttons, and it is dismissed before its request
 * starts.
 */
package app.attendance.dialog;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.SignatureView;

import app.core.ViewIds;
import app.session.RoomsResponseCallback;
import app.session.SessionPrefs;
import app.session.UiHelper;
import app.network.DataService;
import app.room.RoomListAdapter;

import support.generated.outline.helper.OutlineSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PinDialog {
    /**
     * Shared with RpSignClickListener, which sends its PIN login through this instance.
     */
    public final AttendanceService attendanceService = new AttendanceService();

    /**
     * Room cache filled by RoomLoadCallback; while it is empty, each room check-in fetches the
     * list again, including after a failed load.
     */
    public ArrayList<RoomEntity> rooms = new ArrayList<>();

    /**
     * titleString is both the title text and the mode code; roomList is only read for room
     * check-in and may be null otherwise.
     */
    public final void showPinDialog(
        BaseActivity act,
        int titleString,
        List<RoomEntity> roomList,
        AttendanceCallback callback
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);

        View view = LayoutInflater.from(act).inflate(R.layout.dialog_attendance_pin, null);

        TextView tvTitle = view.findViewById(ViewIds.dialog_child_note_lb_title);
        tvTitle.setText(act.getString(titleString));

        builder.setCancelable(false);
        builder.setView(view);

        RecyclerView recyclerView;
        // Built for every mode but attached only for room check-in; the OK handler reads its
        // selectedRoom.
        final RoomListAdapter adapter = new RoomListAdapter(null, roomList);

        // Only room check-in shows and wires the room list; other modes leave the list as the
        // layout defines it.
        switch (titleString) {
            case R.string.room_check_in:
                TextView tvTitleRoom = view.findViewById(ViewIds.dialog_child_note_lb_title);
                tvTitleRoom.setText(act.getString(R.string.room_check_in));
                RecyclerView recyclerViewRoom = view.findViewById(ViewIds.dialog_attendance_recycler_view);
                recyclerViewRoom.setVisibility(View.VISIBLE);
                recyclerViewRoom = view.findViewById(ViewIds.dialog_attendance_recycler_view);
                LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(act, RecyclerView.VERTICAL, false);
                if (recyclerViewRoom != null) {
                    recyclerViewRoom.setHasFixedSize(true);
                    recyclerViewRoom.setLayoutManager(layoutManager);
                }
                recyclerView = view.findViewById(ViewIds.dialog_attendance_recycler_view);
                recyclerView.setAdapter(adapter);
                break;
        }

        final AlertDialog dialog = builder.create();
        Window dreamActivityWindow = dialog.getWindow();
        // The window exists only after create(); resizing for the soft keyboard keeps the PIN
        // field and buttons reachable while the keyboard is open.
        dreamActivityWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        view.findViewById(ViewIds.dialog_attendance_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty PIN returns early and leaves the dialog open for another try.
                if (!UiHelper.INSTANCE.validateNotEmpty((CustomEditText) view.findViewById(ViewIds.dialog_attendance_pin_edt))) {
                    return;
                }

                String pin = OutlineSupport.textOf((CustomEditText) view.findViewById(ViewIds.dialog_attendance_pin_edt),
                        "view.dialog_attendance_pin_edt");

                switch (titleString) {
                    case R.string.room_check_in:
                        RoomEntity entity = adapter.selectedRoom;
                        // With no room selected nothing is sent and the dialog stays open.
                        if (entity == null) {
                            return;
                        }

                        String roomName = entity.getRoomName();
                        String roomId = entity.getId();
                        // roomName must be non-null because staffCheckIn calls isEmpty on it.
                        Objects.requireNonNull(roomName);
                        dialog.dismiss();
                        attendanceService.staffCheckIn(act, pin, roomId, roomName, titleString, callback);
                        break;

                    case R.string.staff_sign_in:
                        dialog.dismiss();
                        // Empty room values make staffCheckIn leave Room and RoomId out of the
                        // request.
                        attendanceService.staffCheckIn(act, pin, "", "", titleString, callback);
                        break;

                    // Reached by staff_enter_pin and any other title: a plain PIN login with no
                    // signature bitmap.
                    default:
                        dialog.dismiss();
                        attendanceService.verifyPinWithSignature(act, pin, titleString, null, callback);
                }
            }
        });
        view.findViewById(ViewIds.dialog_attendance_btn_cancel).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }


    public final void showAttendanceDialog(
        BaseActivity act,
        int dialogCode,
        AttendanceCallback callback
    ) {
        // For example, dialogCode staff_sign_in opens the PIN dialog and ends in a check-in
        // without a room, while staff_enter_pin ends in a PIN login.
        switch (dialogCode) {
            case R.string.room_check_in:
                // Rooms are loaded once and kept for later room check-ins
                if (rooms.size() == 0) {
                    act.showProgress();
                    RoomLoadCallback callBack = new RoomLoadCallback(this, act, callback);
                    new DataService().dataApi
                            .getCentreRooms(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                            .enqueue(new RoomsResponseCallback(act, callBack));
                } else {
                    showPinDialog(
                        act,
                        R.string.room_check_in,
                        rooms,
                        callback
                    );
                }
                break;

            case R.string.staff_enter_pin:
            case R.string.staff_sign_in:
                showPinDialog(act, dialogCode, null, callback);
                break;

            // Any other code gives a responsible-person sign-in that needs a signature, the PIN
            // and the agreement tick.
            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                View view = LayoutInflater.from(act).inflate(R.layout.dialog_attendance_pin, null);

                TextView tvTitle = view.findViewById(ViewIds.dialog_child_note_lb_title);
                tvTitle.setText(act.getString(R.string.sign_in_as_rp));
                SignatureView signatureView = view.findViewById(ViewIds.centre_check_in_sv);
                signatureView.setHint(R.string.signature);

                CustomClickTextView btnOk = view.findViewById(ViewIds.dialog_attendance_btn_ok);
                // Stays disabled until AgreementCheckListener sees the checkbox checked.
                btnOk.setEnabled(false);

                view.findViewById(ViewIds.dialog_attendance_view_rp).setVisibility(View.VISIBLE);
                TextView btnSignIn = view.findViewById(ViewIds.centre_check_in_btn_rp_sign_in);
                // The layout's own sign-in button is hidden, so the dialog's OK button submits
                // instead.
                btnSignIn.setVisibility(View.GONE);

                CustomCheckbox custom_checkbox = view.findViewById(ViewIds.centre_check_in_cb_agreement);
                custom_checkbox.setOnCheckedChangeListener(new AgreementCheckListener(view));

                builder.setCancelable(false);
                builder.setView(view);
                AlertDialog signDialog = builder.create();

                // RpSignClickListener checks the signature and PIN before it dismisses this dialog
                // and starts the login.
                view.findViewById(ViewIds.dialog_attendance_btn_ok).setOnClickListener(new RpSignClickListener(this, view, act, signDialog, callback));
                view.findViewById(ViewIds.dialog_attendance_btn_cancel).setOnClickListener(new DismissOnClickListener(signDialog));

                signDialog.show();
        }
    }

}
