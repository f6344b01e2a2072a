/*
 * Handles a tap on an entry of the activity's room popup list, where each entry is a
 * SettingEntity. The leave-staff entry opens a dialog listing the activity's leaveStaffs. A
 * non-empty room id filters the roster through FilterCallable and FilterResultConsumer, and an
 * empty or null id restores the full centre roster after a short delay. Each path dismisses the
 * activity's popupWindow if one exists.
 */
package app.roster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.notifications.decoration.DividerItemDecoration;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class RoomClickListener implements AdapterView.OnItemClickListener {

    public final RosterActivity activity;
    public RoomClickListener(final RosterActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Adapter listAdapter = (parent != null) ? parent.getAdapter() : null;
        // A missing adapter or a null item at that position only closes the popup.
        final SettingEntity settingEntity = (SettingEntity) ((listAdapter != null) ? listAdapter.getItem(position) : null);
        if (settingEntity == null) {
            final ListPopupWindow popupWindow = activity.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            return;
        }
        final String roomId = settingEntity.getRoomId();
        // The leave entry is recognised by its room id matching the leave_staffs string, not by
        // its place in the list.
        if (Intrinsics.areEqual(roomId, activity.getString(R.string.leave_staffs))) {
            // Show the staff on leave in a dialog instead of filtering the roster.
            final RosterActivity ctx = activity;
            Objects.requireNonNull(ctx);
            final AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
            final View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_roster_leave, null);
            Intrinsics.checkNotNullExpressionValue(dialogView, "dialogView");
            ((CustomTextView) dialogView.findViewById(ViewIds.dialog_roster_leave_lb_title)).setText(R.string.leave_staffs);
            final RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(ViewIds.dialog_roster_leave_recycler_view);
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            final LinearLayoutManagerWrapper manager = new LinearLayoutManagerWrapper(ctx, 1, false);
            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(manager);
                recyclerView.addItemDecoration(new DividerItemDecoration(ctx, R.drawable.divider_line_primary));
            }
            final LeaveAdapter adapter = new LeaveAdapter(ctx, ctx.leaveStaffs);
            final RecyclerView adapter2 = (RecyclerView) dialogView.findViewById(ViewIds.dialog_roster_leave_recycler_view);
            Intrinsics.checkNotNullExpressionValue(adapter2, "dialogView.dialog_roster_leave_recycler_view");
            adapter2.setAdapter(adapter);
            alert.setView(dialogView);
            // The dialog is created before the OK listener is attached, because
            // DismissClickListener needs the Dialog it will close.
            final Dialog dialog = alert.create();
            Intrinsics.checkNotNullExpressionValue(dialog, "alert.create()");
            ((CustomClickTextView) dialogView.findViewById(ViewIds.dialog_roster_leave_btn_ok)).setOnClickListener(new DismissClickListener(dialog));
            dialog.show();
            final ListPopupWindow popupWindow2 = activity.popupWindow;
            if (popupWindow2 != null) {
                popupWindow2.dismiss();
            }
            return;
        }
        // Progress is shown on both the filtered and the full-roster path, but not for the leave
        // dialog or for a null item.
        activity.showProgress();
        if (roomId != null && roomId.length() != 0) {
            final ListPopupWindow popupWindow3 = activity.popupWindow;
            if (popupWindow3 != null) {
                popupWindow3.dismiss();
            }
            final TextView toolbar_txt_title = (TextView) activity.findCachedView(ViewIds.toolbar_txt_title);
            Intrinsics.checkNotNullExpressionValue(toolbar_txt_title, "toolbar_txt_title");
            // The toolbar shows the chosen room's name while its filtered roster is built.
            toolbar_txt_title.setText(settingEntity.getName());
            // The room id doubles as the filter string, so FilterCallable compares it with the
            // not-rostered and my-shift strings to choose its branch. The same presenter, id and
            // activity go to FilterResultConsumer, so it computes the my-shift flag the same way.
            final RosterPresenter viewModel = activity.getViewModel();
            final RosterActivity rosterActivity = activity;
            final List rosters = rosterActivity.rosters;
            final List users = rosterActivity.users;
            Intrinsics.checkNotNullParameter(rosterActivity, "ctx");
            Intrinsics.checkNotNullParameter(roomId, "filter");
            // Filter in the background and deliver the result on the main thread.
            new x.a.q.e.c.b<>(new FilterCallable<>(viewModel, rosters, roomId, rosterActivity, users)).g(io.reactivex.schedulers.Schedulers.io()).b(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).e(new FilterResultConsumer<>(viewModel, roomId, rosterActivity), FilterErrorConsumer.INSTANCE);
        } else {
            ((TextView) activity.findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.centre_roster);
            final ListPopupWindow popupWindow4 = activity.popupWindow;
            if (popupWindow4 != null) {
                popupWindow4.dismiss();
            }
            // After 200 ms on the main looper, the total label is hidden and the activity's
            // unfiltered rosters are shown again. The title has already been reset to the centre
            // roster string.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    final TextView roster_tv_total = (TextView) activity.findCachedView(ViewIds.roster_tv_total);
                    Intrinsics.checkNotNullExpressionValue(roster_tv_total, "roster_tv_total");
                    roster_tv_total.setVisibility(View.GONE);
                    activity.showRosters(activity.rosters);
                }
            }, 200L);
        }
    }
}
