/*
 * Lists staff on leave in a RecyclerView, one row per UserEntity, showing the staff name, leave
 * type, weekday and avatar. The inner holder looks up the row's four views once, and
 * onBindViewHolder fills them from the item at the bound position. RoomClickListener uses this
 * adapter inside the leave dialog and feeds it the activity's leaveStaffs list.
 */
package app.roster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.session.UiHelper;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LeaveAdapter extends BaseRecyclerAdapter {

    /**
     * Holds the four child views of one item_roster_leave row. Each lookup is checked, so a layout
     * that lacks any of the ids fails as soon as the holder is built.
     */
    public final class LeaveViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;

        public final ImageView avatar;

        public final TextView leaveType;

        public final TextView dayLabel;

        public LeaveViewHolder(final View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            final View view2 = (View) ((CustomClickTextView) view.findViewById(ViewIds.item_roster_leave_name));
            Intrinsics.checkNotNullExpressionValue(view2, "view.item_roster_leave_name");
            this.name = (TextView) view2;
            final View view3 = (View) ((CircularImageView) view.findViewById(ViewIds.item_roster_leave_avatar));
            Intrinsics.checkNotNullExpressionValue(view3, "view.item_roster_leave_avatar");
            this.avatar = (ImageView) view3;
            final View view4 = (View) ((CustomClickTextView) view.findViewById(ViewIds.item_roster_leave_type));
            Intrinsics.checkNotNullExpressionValue(view4, "view.item_roster_leave_type");
            this.leaveType = (TextView) view4;
            final View view5 = (View) ((CustomClickTextView) view.findViewById(ViewIds.item_roster_leave_day));
            Intrinsics.checkNotNullExpressionValue(view5, "view.item_roster_leave_day");
            this.dayLabel = (TextView) view5;
        }
    }

    /**
     * The context must not be null. It is kept for the string lookups and avatar loading in
     * onBindViewHolder, and the list is passed to setItems as given.
     */
    public LeaveAdapter(final Context ctx, final List<? extends UserEntity> list) {
        super();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.setContext(ctx);
        this.setItems(list);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders come only from onCreateViewHolder, which builds LeaveViewHolder, so this cast
        // holds.
        final LeaveAdapter.LeaveViewHolder leaveViewHolder = (LeaveAdapter.LeaveViewHolder) holder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        final Object o = this.adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(o, "adapterItems[position]");
        final UserEntity userEntity = (UserEntity) o;
        leaveViewHolder.name.setText(userEntity.getStaff());
        leaveViewHolder.leaveType.setText(userEntity.getLeaveType());
        String s = null;
        pickDay: {
            // Maps the numeric day to a localized name. Values 1 to 6 give Monday to Saturday, and
            // any other value, such as 0, 7 or a negative number, gives the Sunday string.
            // Example: day 3 shows the wednesday resource.
            switch (userEntity.getDay()) {
                default: {
                    s = this.getContext().getString(R.string.sun);
                    break pickDay;
                }
                case 1: {
                    s = this.getContext().getString(R.string.monday);
                    break pickDay;
                }
                case 2: {
                    s = this.getContext().getString(R.string.tuesday);
                    break pickDay;
                }
                case 3: {
                    s = this.getContext().getString(R.string.wednesday);
                    break pickDay;
                }
                case 4: {
                    s = this.getContext().getString(R.string.thursday);
                    break pickDay;
                }
                case 5: {
                    s = this.getContext().getString(R.string.friday);
                    break pickDay;
                }
                case 6: {
                    s = this.getContext().getString(R.string.saturday);
                    break;
                }
            }
        }
        Intrinsics.checkNotNullExpressionValue(s, "when (staff.day) {\n\n    \u2026g(R.string.sun)\n        }");
        leaveViewHolder.dayLabel.setText(s);
        final UiHelper instance = UiHelper.INSTANCE;
        final Context context = this.getContext();
        final ImageView imageView = leaveViewHolder.avatar;
        final String staffId = userEntity.getStaffId();
        // The avatar is fetched by staff id, not by the displayed name, through the shared
        // UiHelper instance.
        instance.loadUserImage(context, imageView, staffId, "staff", false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The view built here must contain the four ids that LeaveViewHolder looks up.
        final View inflate = m.c.a.a.a.e0(parent, "parent", R.layout.item_roster_leave, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new LeaveAdapter.LeaveViewHolder(inflate);
    }
}
