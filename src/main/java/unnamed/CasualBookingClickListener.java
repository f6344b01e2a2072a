/*
 * Handles two clicks on a casual booking screen, chosen by id: the target is the
 * CasualBookingActivity and the argument the tapped DayAvailabilityView. Id 0 toggles that day,
 * deselects the previously chosen day and shows the booking button row only while the day is
 * selected. Id 1 builds a waitlist booking for the chosen child and room on the argument's
 * attendance date, sends it through DataService and lets WaitlistCallback handle the reply. Any
 * other id throws NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.core.ViewIds;
import app.network.DataService;
import app.session.SessionPrefsKt;
import app.lorronex.SchedulePresenter;
import app.lorronex.ScheduleView;
import app.lorronex.WaitlistCallback;
import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.casualbooking.CasualBookingActivity;
import au.com.dortelio.ui.view.DayAvailabilityView;

import com.google.gson.JsonObject;

import java.util.List;

public final class CasualBookingClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object argument;

    public CasualBookingClickListener(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                DayAvailabilityView dayAvailabilityView = (DayAvailabilityView) obj;
                LinearLayout linearLayout = (LinearLayout) dayAvailabilityView.findViewById(ViewIds.item_day_avai_ll);
                // A day whose inner layout is disabled is not toggled, but it still becomes
                // selectedDay below.
                if (linearLayout.isEnabled()) {
                    LinearLayout linearLayout2 = (LinearLayout) dayAvailabilityView.findViewById(ViewIds.item_day_avai_ll);
                    // setSelected on the day view is passed down to its children, so the inner
                    // layout's state read here follows the day's own.
                    dayAvailabilityView.setSelected(!linearLayout2.isSelected());
                }
                DayAvailabilityView selectedDay = ((CasualBookingActivity) obj2).selectedDay;
                if (selectedDay != null && selectedDay != ((DayAvailabilityView) obj)) {
                    selectedDay.setSelected(false);
                }
                CasualBookingActivity casualBookingActivity = (CasualBookingActivity) obj2;
                casualBookingActivity.selectedDay = (DayAvailabilityView) obj;
                if (((DayAvailabilityView) obj) != null) {
                    LinearLayout linearLayout3 = (LinearLayout) casualBookingActivity._$_findCachedViewById(ViewIds.casual_booking_ll_button);
                    DayAvailabilityView dayAvailabilityView2 = casualBookingActivity.selectedDay;
                    // 0 is VISIBLE and 8 is GONE, so tapping the selected day again hides the row.
                    linearLayout3.setVisibility(dayAvailabilityView2.isSelected() ? 0 : 8);
                    return;
                }
                return;
            case 1:
                CasualBookingActivity casualBookingActivity2 = (CasualBookingActivity) obj2;
                List list = casualBookingActivity2.users;
                Spinner spinner = (Spinner) casualBookingActivity2._$_findCachedViewById(ViewIds.report_list_spn_room);
                // The user comes from the report_list_spn_room position and the room from the
                // report_list_spn_filter position within that user's rooms. Both spinners need a
                // selection, since position -1 makes get throw.
                UserEntity userEntity = (UserEntity) list.get(spinner.getSelectedItemPosition());
                RoomEntity roomEntity = userEntity.getRooms().get(((Spinner) ((CasualBookingActivity) obj2)._$_findCachedViewById(ViewIds.report_list_spn_filter)).getSelectedItemPosition());
                SchedulePresenter viewModel = ((CasualBookingActivity) obj2).getViewModel();
                CasualBookingActivity activity = (CasualBookingActivity) obj2;
                // Slots hold 0 room name, 1 room id, 2 child id, 3 child name and 4 attendance
                // date, and the JSON below reads them by these indexes.
                String[] strArr = new String[5];
                strArr[0] = roomEntity.getRoomName();
                strArr[1] = roomEntity.getRoomId();
                strArr[2] = userEntity.getChildId();
                strArr[3] = userEntity.getName();
                DayAvailabilityEntity dayAvailability = ((DayAvailabilityView) this.argument).getDayAvailability();
                strArr[4] = dayAvailability.getAttendanceDate();
                ScheduleView scheduleView = viewModel.view;
                if (scheduleView != null) {
                    scheduleView.hideProgress();
                }
                JsonObject jsonObject = new JsonObject();
                // Parent, token, centre and parent name come from the saved session, not from the
                // screen.
                jsonObject.addProperty("ParentId", SessionPrefsKt.getUserId());
                jsonObject.addProperty("Token", SessionPrefsKt.getUserToken());
                jsonObject.addProperty("CentreId", SessionPrefsKt.getCentreId());
                jsonObject.addProperty("ParentName", SessionPrefsKt.getFullName());
                jsonObject.addProperty("RoomId", strArr[1]);
                jsonObject.addProperty("Room", strArr[0]);
                jsonObject.addProperty("ChildId", strArr[2]);
                jsonObject.addProperty("ChildName", strArr[3]);
                jsonObject.addProperty("AttendanceDate", strArr[4]);
                JsonObject jsonObject2 = new JsonObject();
                // The fields are nested under a single booking key for the request body.
                jsonObject2.add("booking", jsonObject);
                new DataService().dataApi.addWaitlistBooking(jsonObject2).enqueue(new WaitlistCallback(viewModel, activity));
                return;
            default:
                throw null;
        }
    }
}
