/*
 * Lists staff members with name, avatar and checkbox, keeping each member's chosen state on the
 * entity itself so it survives view recycling and can be read back through getCheckedStaff. The
 * selectable flag is fixed at construction and read both when holders are created and when rows
 * are bound. If set, tapping a row flips the flag and redraws the list. If not, every bound member
 * is marked chosen and the checkbox is hidden.
 */
package app.reflection.staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.session.UiHelper;

import java.util.ArrayList;
import java.util.List;

public final class ReflectionStaffAdapter extends BaseRecyclerAdapter {

    public final boolean selectable;

    public ReflectionStaffAdapter(Context ctx, List<UserEntity> staff, boolean selectable) {
        super();
        this.selectable = selectable;
        setContext(ctx);
        setItems(staff);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StaffViewHolder holder = (StaffViewHolder) viewHolder;
        UserEntity content = (UserEntity) adapterItems.get(position);
        holder.nameView.setText(content.getName());
        if (selectable) {
            // Drawn from the entity's flag on each bind, so a recycled holder never keeps another
            // member's tick.
            holder.checkBox.setChecked(content.isChecked());
        } else {
            // Without selection every staff member counts as chosen
            content.setChecked(true);
            // Marking happens at bind time, so only members whose rows have been bound count as
            // chosen in getCheckedStaff.
            holder.checkBox.setVisibility(View.GONE);
        }
        UiHelper.INSTANCE.loadUserImage(getContext(), holder.avatar, content.getId(), "staff", false);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_reflection_staff, parent, false);
        return new StaffViewHolder(view);
    }

    /**
     * Returns a new list of checked members that are not room objects, or an empty list when there
     * are no items. For example, A checked, B checked but a room object, and C unchecked gives
     * just A.
     */
    public final List<UserEntity> getCheckedStaff() {
        ArrayList<UserEntity> list = new ArrayList<>();
        if (adapterItems != null) {
            for (Object item : adapterItems) {
                UserEntity data = (UserEntity) item;
                if (!data.isRoomObject()
                        && data.isChecked()) {
                    list.add(data);
                }
            }
        }
        return list;
    }

    public final class StaffViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatar;
        public final TextView nameView;
        public final CheckBox checkBox;

        public StaffViewHolder(View view) {
            super(view);
            avatar = view.findViewById(ViewIds.item_imv_reflection_staff_avatar);
            nameView = view.findViewById(ViewIds.item_tv_reflection_staff_name);
            checkBox = view.findViewById(ViewIds.item_cb_reflection_staff_select);

            if (selectable) {
                view.setOnClickListener(v -> {
                    UserEntity data = (UserEntity) adapterItems.get(getAdapterPosition());
                    data.setChecked(!data.isChecked());
                    // Rebinds every row so the checkbox picks up the flipped flag.
                    notifyDataSetChanged();
                });
            }
        }
    }

}
