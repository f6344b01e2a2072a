/*
 * Dialog button handler that checks the given reports in or out of the room selected in the
 * fragment's room spinner. It shows progress on the view model's view, builds a JSON payload of
 * room, staff, session token and child ids, then wraps it under "checkin" or "checkout". The
 * payload goes to the matching DataService endpoint, and the view model's ReportCallback handles
 * the response.
 */
package app.attendance.report;

import android.content.DialogInterface;

import app.base.BaseView;
import app.network.DataService;
import app.session.SessionPrefsKt;
import app.ui.report.ReportListFragment;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public final class RoomMoveListener implements DialogInterface.OnClickListener {
    public final AttendancesFragment fragment;
    public final List<ReportEntity> reports;
    public final boolean checkIn;

    public RoomMoveListener(AttendancesFragment attendancesFragment, List<ReportEntity> list, boolean z) {
        this.fragment = attendancesFragment;
        this.reports = list;
        this.checkIn = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ReportListFragment reportListFragment = this.fragment;
        int noPosition = AttendancesFragment.NO_POSITION;
        int position = this.fragment.getSpnRoom().getSelectedItemPosition();
        // With no spinner selection there is no room to send, so the click does nothing and no
        // progress is shown.
        if (position == noPosition) {
            return;
        }
        RoomEntity entity = (RoomEntity) reportListFragment.getRooms().get(position);
        AttendancePresenter viewModel = this.fragment.getViewModel();
        List<ReportEntity> reports = this.reports;
        boolean checkIn = this.checkIn;
        BaseView baseView = viewModel.view;
        if (baseView != null) {
            baseView.showProgress();
        }
        JsonObject newObject = new JsonObject();
        // ChildId is always sent empty; the children are listed in ChildrenIds below instead.
        newObject.addProperty("ChildId", "");
        newObject.addProperty("RoomId", entity.getId());
        newObject.addProperty("StaffId", SessionPrefsKt.getUserId());
        newObject.addProperty("Token", SessionPrefsKt.getUserToken());
        ArrayList arrayList = new ArrayList();
        // A null list sends an empty ChildrenIds array, and a null child id becomes "", e.g. ids
        // "a" and null give ["a",""].
        if (reports != null) {
            for (ReportEntity reportEntity : reports) {
                String childId = reportEntity.getChildId();
                if (childId == null) {
                    childId = "";
                }
                arrayList.add(childId);
            }
        }
        newObject.add("ChildrenIds", new Gson().toJsonTree(arrayList));
        JsonObject jsonObject = new JsonObject();
        String fullName = SessionPrefsKt.getFullName();
        Call<BaseEntity> call;
        // The flag chooses the wrapper key, the parent-name field and the endpoint together, e.g.
        // true gives "checkin", "SignInParent" and checkInChild.
        String str = checkIn ? "checkin" : "checkout";
        if (checkIn) {
            newObject.addProperty("SignInParent", fullName);
            // The wrapper object is passed to the call while still empty and is filled under the
            // checkin/checkout key before enqueue, using the same object reference.
            call = new DataService().dataApi.checkInChild(jsonObject);
        } else {
            newObject.addProperty("SignOutParent", fullName);
            call = new DataService().dataApi.checkOutChild(jsonObject);
        }
        jsonObject.add(str, newObject);
        call.enqueue(viewModel.new ReportCallback());
    }
}
