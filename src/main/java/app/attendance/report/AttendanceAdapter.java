/*
 * Binds attendance report rows to a RecyclerView list: each ReportEntity becomes a card with the
 * child's name, avatar, a note, a coloured status bar, a sign-in/sign-out log and action buttons.
 * The view holder wires one click listener to the row and its buttons. That listener either
 * toggles a row's checked state, when the adapter was built as selectable, or hands the entity and
 * clicked view to the RowActionListener. onBindViewHolder recomputes every visible state from the
 * entity on each bind, and getCharacterForElement feeds a letter to the scrollbar.
 */
package app.attendance.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;
import app.recycler.RowActionListener;

import au.com.dortelio.entity.AttendanceEntity;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.turingtechnologies.materialscrollbar.INameableAdapter;

/**
 * Rows are ReportEntity items. getCharacterForElement(int) returns the first character of a row's child name.
 */
public final class AttendanceAdapter extends BaseRecyclerAdapter implements INameableAdapter {
    /**
     * When true, taps on the report layout toggle ReportEntity.setChecked and re-bind that row
     * instead of reaching rowActionListener; it is fixed at construction.
     */
    public final boolean selectable;

    /**
     * Looks up the row's views once, when the holder is created, and attaches a single shared
     * click listener so every bind reuses the same views and listener.
     */
    public final class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public TextView noteView;
        public TextView newEntryButton;
        public TextView notAttendingButton;
        public ConstraintLayout reportLayout;
        public RelativeLayout frontLayout;
        public final View indicatorView;
        public final TextView actionsView;
        public final View.OnClickListener itemClickListener;

        public AttendanceViewHolder(View view) {
            super(view);
            CustomClickTextView findViewById = (CustomClickTextView) view.findViewById(ViewIds.item_attendance_tv_name);
            this.nameView = findViewById;
            CircularImageView findViewById2 = (CircularImageView) view.findViewById(ViewIds.item_attendance_imv_avatar);
            this.avatarView = findViewById2;
            CustomTextView findViewById3 = (CustomTextView) view.findViewById(ViewIds.child_attendance_tv_note);
            this.noteView = findViewById3;
            CustomClickTextView findViewById4 = (CustomClickTextView) view.findViewById(ViewIds.item_attendance_btn_new_entry);
            this.newEntryButton = findViewById4;
            CustomClickTextView findViewById5 = (CustomClickTextView) view.findViewById(ViewIds.item_attendance_btn_not_att);
            this.notAttendingButton = findViewById5;
            ConstraintLayout findViewById6 = (ConstraintLayout) view.findViewById(ViewIds.item_attendance_report_ll);
            this.reportLayout = findViewById6;
            RelativeLayout findViewById7 = (RelativeLayout) view.findViewById(ViewIds.item_report_view_front);
            this.frontLayout = findViewById7;
            View findViewById8 = view.findViewById(ViewIds.item_attendance_v_indicator);
            this.indicatorView = findViewById8;
            CustomTextView findViewById9 = (CustomTextView) view.findViewById(ViewIds.item_attendance_tv_actions);
            this.actionsView = findViewById9;
            // One listener serves the row, note, not-attending, new-entry and change-room views;
            // the receiver tells them apart through the View passed to onRowAction.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be -1 or stale while the row is being removed or
                    // animated, so the click is dropped unless the position indexes into
                    // adapterItems.
                    if (AttendanceViewHolder.this.getAdapterPosition() <= AttendanceAdapter.this.adapterItems.size() - 1 && AttendanceViewHolder.this.getAdapterPosition() >= 0) {
                        Object obj = AttendanceAdapter.this.adapterItems.get(AttendanceViewHolder.this.getAdapterPosition());
                        ReportEntity reportEntity = (ReportEntity) obj;
                        // In selection mode a tap on the row toggles its checked state instead of opening it
                        if (AttendanceAdapter.this.selectable && v.getId() == R.id.item_attendance_report_ll) {
                            reportEntity.setChecked(!reportEntity.isChecked());
                            AttendanceAdapter attendanceAdapter = AttendanceAdapter.this;
                            attendanceAdapter.notifyItemChanged(AttendanceViewHolder.this.getAdapterPosition());
                            return;
                        }
                        // Any click not consumed by selection mode goes to the listener with
                        // action code 0, and is ignored when no listener was set.
                        RowActionListener rowActionListener = AttendanceAdapter.this.rowActionListener;
                        if (rowActionListener != null) {
                            rowActionListener.onRowAction(reportEntity, v, 0);
                        }
                    }
                }
            };
            this.itemClickListener = clickListener;
            // The same listener goes on the view ids the selection branch checks, so in selection
            // mode a tap on the report layout toggles while the buttons still reach the listener.
            findViewById6.setOnClickListener(clickListener);
            findViewById5.setOnClickListener(clickListener);
            findViewById3.setOnClickListener(clickListener);
            ((CustomClickTextView) view.findViewById(ViewIds.item_attendance_btn_change_room)).setOnClickListener(clickListener);
            findViewById4.setOnClickListener(clickListener);
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; every row
     * uses the same layout and holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_attendance, parent, false);
        return new AttendanceViewHolder(inflate);
    }

    @Override
    public Character getCharacterForElement(int i) {
        Object obj = this.adapterItems.get(i);
        String firstLetter = ((ReportEntity) obj).getChild();
        return Character.valueOf(firstLetter.charAt(0));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AttendanceViewHolder holder = (AttendanceViewHolder) viewHolder;
        String str;
        Object obj = this.adapterItems.get(i);
        ReportEntity reportEntity = (ReportEntity) obj;
        String child = reportEntity.getChild();
        String sessionOfCare = reportEntity.getSessionOfCare();
        // A missing or empty session keeps the plain name; otherwise the session is appended in
        // brackets, e.g. child "Ann" with session "AM" shows "Ann (AM)".
        if (sessionOfCare == null || sessionOfCare.length() == 0) {
            str = child;
        } else {
            str = Intrinsics.stringPlus(child, new StringBuilder(" (").append(reportEntity.getSessionOfCare()).append(')').toString());
        }
        holder.nameView.setText(str);
        // Every visibility is set on each bind because
        // holders are recycled.
        holder.newEntryButton.setVisibility(View.GONE);
        // The avatar is loaded by child id from the "children" image group; the final false is
        // passed through to UiHelper unchanged.
        UiHelper.loadUserImage(getContext(), holder.avatarView, reportEntity.getChildId(), "children", false);
        ArrayList<AttendanceEntity> attendances = reportEntity.getAttendances();
        AttendanceEntity attendanceEntity = z.k.e.i(attendances);
        String signInPersonId = attendanceEntity.getSignInPersonId();
        String signOutPersonId = attendanceEntity.getSignOutPersonId();
        // With neither sign-in nor sign-out recorded on this attendance, "not attending" is
        // offered only when the report holds exactly one attendance (0 is VISIBLE, 8 is GONE);
        // otherwise the new-entry button stays hidden.
        if ((signInPersonId == null || signInPersonId.length() == 0) && (signOutPersonId == null || signOutPersonId.length() == 0)) {
            TextView textView = holder.notAttendingButton;
            ArrayList<AttendanceEntity> attendances2 = reportEntity.getAttendances();
            textView.setVisibility(attendances2.size() == 1 ? 0 : 8);
        } else {
            holder.notAttendingButton.setVisibility(View.GONE);
            TextView textView3 = holder.newEntryButton;
            // Once someone has signed in, not-attending is hidden, and new-entry shows only after
            // a sign-out is also recorded, e.g. signed in but not out leaves both buttons hidden.
            textView3.setVisibility(signOutPersonId == null || signOutPersonId.length() == 0 ? 8 : 0);
        }
        String comments = reportEntity.getComments();
        // The note is the comments plus a newline, then the handover appended after it; with
        // comments "Slept" and handover "Mum" it reads "Slept\nMum", and with both null it is "".
        String stringPlus = comments == null ? "" : Intrinsics.stringPlus(reportEntity.getComments(), "\n");
        if (reportEntity.getHandover() != null) {
            stringPlus = new StringBuilder(stringPlus).append(reportEntity.getHandover()).toString();
        }
        // The note is hidden when it holds only whitespace or control characters
        int i2 = 0;
        int length = stringPlus.length();
        while (true) {
            if (i2 >= length) {
                break;
            } else if (stringPlus.charAt(i2) > ' ') {
                break;
            } else {
                i2++;
            }
        }
        // When the scan reached the end, every character was at most a space, e.g. "\n" from empty
        // comments and no handover, so the note is hidden.
        if (i2 == stringPlus.length()) {
            holder.noteView.setVisibility(View.GONE);
        } else {
            holder.noteView.setText(stringPlus);
            holder.noteView.setVisibility(View.VISIBLE);
        }
        if (reportEntity.isAttending()) {
            int status = reportEntity.getStatus();
            // Status picks the indicator colour: 0 orange, 1 colorAccent, 2 blue, and any other
            // value colorPrimary; absent children get no indicator.
            holder.indicatorView.setBackgroundResource(status != 0 ? status != 1 ? status != 2 ? R.color.colorPrimary : R.color.blue : R.color.colorAccent : R.color.orange);
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.indicatorView.setVisibility(View.GONE);
        }
        ArrayList<AttendanceEntity> attendances3 = reportEntity.getAttendances();
        String str2 = "";
        // Builds one log line per recorded sign-in and per sign-out across all attendances, in
        // list order and joined by newlines, each formatted from the signed_in_by or signed_out_by
        // string with the person and an "hh:mm a" time.
        for (AttendanceEntity attendanceEntity2 : attendances3) {
            String signInPersonId2 = attendanceEntity2.getSignInPersonId();
            if (!(signInPersonId2 == null || signInPersonId2.length() == 0)) {
                if (str2.length() > 0) {
                    str2 = str2 + "\n";
                }
                StringBuilder builder = new StringBuilder(str2);
                String string = getContext().getString(R.string.signed_in_by);
                Object[] objArr = new Object[2];
                objArr[0] = attendanceEntity2.getSignInPerson();
                BaseEntity.DateEntity signInTime = attendanceEntity2.getSignInTime();
                objArr[1] = signInTime != null ? signInTime.getDateString("hh:mm a") : null;
                str2 = builder.append(String.format(string, Arrays.copyOf(objArr, 2))).toString();
            }
            String signOutPersonId2 = attendanceEntity2.getSignOutPersonId();
            if (!(signOutPersonId2 == null || signOutPersonId2.length() == 0)) {
                if (str2.length() > 0) {
                    str2 = str2 + "\n";
                }
                StringBuilder builder3 = new StringBuilder(str2);
                String string3 = getContext().getString(R.string.signed_out_by);
                Object[] objArr3 = new Object[2];
                objArr3[0] = attendanceEntity2.getSignOutPerson();
                BaseEntity.DateEntity signOutTime2 = attendanceEntity2.getSignOutTime();
                objArr3[1] = signOutTime2 != null ? signOutTime2.getDateString("hh:mm a") : null;
                str2 = builder3.append(String.format(string3, Arrays.copyOf(objArr3, 2))).toString();
            }
        }
        // The log is shown only for attending children and only when at least one sign-in or
        // sign-out line was produced.
        if (str2.length() <= 0 || !reportEntity.isAttending()) {
            holder.actionsView.setVisibility(View.GONE);
        } else {
            holder.actionsView.setText(str2);
            holder.actionsView.setVisibility(View.VISIBLE);
        }
        // Attending rows get a white background, or the checked colour while selected, and an
        // unselected front layout; the early return skips the non-attending styling below.
        if (reportEntity.isAttending()) {
            ViewGroup viewGroup = holder.reportLayout;
            int colorRes = R.color.white;
            Context context = getContext();
            if (reportEntity.isChecked()) {
                colorRes = R.color.colorAttendanceChecked;
            }
            viewGroup.setBackgroundColor(context.getColor(colorRes));
            holder.frontLayout.setSelected(false);
            holder.nameView.setTextColor(getContext().getColor(R.color.colorPrimary));
            holder.noteView.setTextColor(getContext().getColor(R.color.item_list_content));
            return;
        }
        // Non-attending rows mark the front layout selected and use the item_attendance_attending
        // background with white name and note text.
        holder.frontLayout.setSelected(true);
        ViewGroup viewGroup2 = holder.reportLayout;
        Context context2 = getContext();
        viewGroup2.setBackgroundColor(context2.getColor(R.color.item_attendance_attending));
        holder.noteView.setTextColor(getContext().getColor(R.color.white));
        holder.nameView.setTextColor(getContext().getColor(R.color.white));
    }

    /**
     * Returns the adapter's own item list rather than a copy, so callers see each entity's checked
     * state as toggled here.
     */
    public final List<ReportEntity> getEntities() {
        return adapterItems;
    }

    /**
     * Stores the selection flag, context, items and click listener; the listener is read at click
     * time, so it may be null and clicks are then ignored.
     */
    public AttendanceAdapter(Context ctx, RowActionListener itemClick, List<ReportEntity> people, boolean selectable) {
        this.selectable = selectable;
        setContext(ctx);
        setItems(people);
        this.rowActionListener = itemClick;
    }
}
