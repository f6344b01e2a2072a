/*
 * RecyclerView adapter for the attendance-mode child list. Each row shows a child's name, room and
 * checkbox; in sign mode it also shows the signing parent with a time and the child's picture.
 * Tapping a row toggles it in selectedItems and announces the change through local broadcasts. The
 * medication button forwards the row to the hosting activity's RowActionListener. The selection
 * rules depend on hasSignInParent and hasSignOutParent, and because ticks are redrawn from
 * selectedItems on bind, recycled rows stay in step with the selection.
 */
package app.attendance2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomImageButton;

import kotlin.jvm.internal.Intrinsics;

import outline.JsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class AttendanceModeAdapter
        extends BaseRecyclerAdapter {

    /**
     * Holds the ticked rows in tap order; the entry at index 0 decides which sign-in state later
     * picks must match. contains and remove rely on ReportEntity.equals.
     */
    public final ArrayList<ReportEntity> selectedItems;
    /**
     * When false, the parent text and avatar are hidden and no row background is set.
     */
    public final boolean isSignMode;

    public AttendanceModeAdapter(BaseActivity act, List<ReportEntity> entities, boolean isSignMode) {
        super();
        Intrinsics.checkNotNullParameter(act, "act");
        setContext(act);
        setItems(entities);
        this.isSignMode = isSignMode;
        selectedItems = new ArrayList<>();
        // The activity must implement RowActionListener, otherwise this cast throws
        // ClassCastException during construction.
        rowActionListener = (RowActionListener) act;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttendanceViewHolder attendanceHolder = (AttendanceViewHolder) holder;
        Intrinsics.checkNotNullParameter(attendanceHolder, "holder");
        ReportEntity entity = (ReportEntity) adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(entity, "adapterItems[position]");
        attendanceHolder.childNameText.setText(entity.getChild());
        // Ticks come from selectedItems, not from the entity's checked flag.
        attendanceHolder.checkBox.setChecked(selectedItems.contains(entity));
        // A null or empty room hides the room label instead of leaving a blank line.
        boolean isRoomEmpty = entity.getRoom() == null || entity
                .getRoom()
                .length() == 0;
        if (isRoomEmpty) {
            attendanceHolder.roomText.setVisibility(View.GONE);
        } else {
            attendanceHolder.roomText.setVisibility(View.VISIBLE);
            attendanceHolder.roomText.setText(entity.getRoom());
        }
        String parentText;
        if (isSignMode) {
            attendanceHolder.parentText.setVisibility(View.VISIBLE);
            attendanceHolder.avatarView.setVisibility(View.VISIBLE);
            int itemColor;
            // Sign-out takes precedence over sign-in. A signed-out child shows the sign-out parent
            // and time on the disabled color, a signed-in child shows the sign-in parent and time
            // on white, and a child with neither shows empty text on white. requireNonNull throws
            // if a parent id is set but the matching time is null.
            if (hasSignOutParent(entity)) {
                parentText = String.format(
                        Locale.US,
                        "%s (%s)",
                        entity.getSignOutParent(),
                        Objects.requireNonNull(entity.getSignOut()).getDateString("hh:mma")
                );
                itemColor = this.getContext().getColor(R.color.item_attendance_disabled);
                attendanceHolder.itemView.setBackgroundColor(itemColor);
            } else if (!hasSignInParent(entity)) {
                parentText = "";
                itemColor = this.getContext().getColor(R.color.white);
                attendanceHolder.itemView.setBackgroundColor(itemColor);
            } else {
                parentText = String.format(
                        Locale.US,
                        "%s (%s)",
                        entity.getSignInParent(),
                        Objects.requireNonNull(entity.getSignIn()).getDateString("hh:mma")
                );
                itemColor = this.getContext().getColor(
                        R.color.white);
                attendanceHolder.itemView.setBackgroundColor(itemColor);
            }
            attendanceHolder.parentText.setText(parentText);
            attendanceHolder.avatarView.setVisibility(View.VISIBLE);
            // The picture is looked up by child id under "children" and loaded into the avatar
            // view.
            UiHelper.INSTANCE.loadUserImage(
                    this.getContext(),
                    attendanceHolder.avatarView,
                    entity.getChildId(),
                    "children",
                    false
            );
        } else {
            attendanceHolder.parentText.setVisibility(View.GONE);
            attendanceHolder.avatarView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = JsonBuilder
                .inflate(parent, "parent", R.layout.item_attendance_mode, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "view");
        return new AttendanceViewHolder(v);
    }

    /**
     * True when the sign-in parent id is non-null and non-empty; this is what marks a child as
     * signed in for display and selection.
     */
    public final boolean hasSignInParent(ReportEntity report) {
        CharSequence signInParentId = report.getSignInParentId();
        return !(signInParentId == null || signInParentId.length() == 0);
    }

    /**
     * True when the sign-out parent id is non-null and non-empty; such rows get the disabled color
     * and can't be selected.
     */
    public final boolean hasSignOutParent(ReportEntity report) {
        CharSequence signOutParentId = report.getSignOutParentId();
        return !(signOutParentId == null || signOutParentId.length() == 0);
    }

    /**
     * Looks up the row's views once per inflated row and attaches the medication-button and row
     * click listeners.
     */
    public final class AttendanceViewHolder extends RecyclerView.ViewHolder {

        public TextView childNameText;
        public TextView parentText;
        public CheckBox checkBox;
        public ImageView avatarView;
        public TextView roomText;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            CustomClickTextView customClickTextView1 = itemView.findViewById(ViewIds.item_attendance_mode_name);
            Intrinsics.checkNotNullExpressionValue(customClickTextView1, "itemView.item_attendance_mode_name");
            childNameText = customClickTextView1;
            CustomClickTextView customClickTextView2 = itemView.findViewById(ViewIds.item_attendance_mode_parent);
            Intrinsics.checkNotNullExpressionValue(customClickTextView2, "itemView.item_attendance_mode_parent");
            parentText = customClickTextView2;
            CheckBox checkBox = itemView.findViewById(ViewIds.item_attendance_mode_cb);
            Intrinsics.checkNotNullExpressionValue(checkBox, "itemView.item_attendance_mode_cb");
            this.checkBox = checkBox;
            // The row container isn't stored; it is only used to attach the row click listener
            // below.
            ConstraintLayout constraintLayout = itemView.findViewById(ViewIds.item_attendance_ll);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "itemView.item_attendance_ll");
            CircularImageView imageView = itemView.findViewById(ViewIds.item_attendance_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.item_attendance_imv_avatar");
            this.avatarView = imageView;
            CustomClickTextView customClickTextView3 = itemView.findViewById(ViewIds.item_attendance_mode_room);
            Intrinsics.checkNotNullExpressionValue(customClickTextView3, "itemView.item_attendance_mode_room");
            this.roomText = customClickTextView3;
            CustomImageButton customImageButton = itemView.findViewById(ViewIds.item_attendance_mode_btn_medication);
            customImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The position is read at click time, so the entity is the one the holder is
                    // currently bound to, even after the holder has been rebound.
                    Object obj = AttendanceModeAdapter.this.adapterItems.get(AttendanceViewHolder.this.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[adapterPosition]");
                    ReportEntity entity = (ReportEntity) obj;
                    RowActionListener listener = AttendanceModeAdapter.this.rowActionListener;
                    Intrinsics.checkNotNull(listener);
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onRowAction(entity, view, 0);
                }
            });
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Object obj = AttendanceModeAdapter.this.adapterItems.get(AttendanceViewHolder.this.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[adapterPosition]");
                    ReportEntity entity = (ReportEntity) obj;
                    // Signed-out children can't be selected, and a selection only holds children
                    // with the same sign-in state as its first entry.
                    if (!AttendanceModeAdapter.this.hasSignOutParent(entity)) {
                        // Example: if a signed-in child was selected first, tapping a child who is
                        // not yet signed in does nothing; once the selection is empty again,
                        // either kind can start a new one.
                        if (AttendanceModeAdapter.this.selectedItems.size() != 0
                                && AttendanceModeAdapter.this.hasSignInParent(AttendanceModeAdapter.this.selectedItems.get(0))
                                != AttendanceModeAdapter.this.hasSignInParent(entity)) {
                            return;
                        }
                        // The checkbox is toggled here by the row click, and the entity's checked
                        // flag and selectedItems are kept in line with it.
                        checkBox.setChecked(!checkBox.isChecked());
                        if (checkBox.isChecked()) {
                            AttendanceModeAdapter.this.selectedItems.add(entity);
                            entity.setChecked(true);
                            // Only a newly ticked child is announced, with its id under the
                            // sign-out key and its name; unticking sends nothing on this action.
                            Intent intent = new Intent("intent_filter_child_checked");
                            intent.putExtra("intent_attendance_sign_out", entity.getChildId());
                            intent.putExtra("intent_attendance_child_name", entity.getChild());
                            LocalBroadcastManager.getInstance(AttendanceModeAdapter.this.getContext()).sendBroadcast(intent);
                        } else {
                            entity.setChecked(false);
                            AttendanceModeAdapter.this.selectedItems.remove(entity);
                        }
                        // After any change that leaves a selection, the first selected child's
                        // hasSignInParent value is broadcast; emptying the selection sends no
                        // broadcast.
                        if (AttendanceModeAdapter.this.selectedItems.size() > 0) {
                            Intent intent2 = new Intent("intent_filter_attendance");
                            intent2.putExtra(
                                    "intent_attendance_sign_out",
                                    AttendanceModeAdapter.this.hasSignInParent(
                                            AttendanceModeAdapter.this.selectedItems.get(0))
                            );
                            LocalBroadcastManager.getInstance(AttendanceModeAdapter.this.getContext())
                                    .sendBroadcast(intent2);
                        }
                    }
                }
            });
        }
    }

}
