/*
 * RecyclerView adapter listing staff members. Each row shows an avatar, a display name that
 * prefers the username over the name, and a phone number under the same visibility rule as
 * StaffDetailFragment. Row taps go to the RowActionListener with the row's adapter position.
 */
package app.staff.ui;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;
import app.recycler.RowActionListener;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import java.util.List;

public final class StaffListAdapter extends BaseRecyclerAdapter {

    /**
     * Looks up the avatar, name and phone views once per inflated row, so binding does no
     * searching.
     */
    public final class StaffViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;

        public TextView nameView;

        public TextView phoneView;



        public StaffViewHolder(View view) {
            super(view);

            RectangleImageView imageView = (RectangleImageView) view.findViewById(ViewIds.item_staff_imv);
            this.avatarView = imageView;

            CustomClickTextView nameText = (CustomClickTextView) view.findViewById(ViewIds.item_staff_tv_name);
            this.nameView = nameText;

            CustomClickTextView phoneText = (CustomClickTextView) view.findViewById(ViewIds.item_staff_tv_phone_no);
            this.phoneView = phoneText;

            ((LinearLayout) view.findViewById(ViewIds.item_staff_ll))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            RowActionListener rowActionListener = StaffListAdapter.this.rowActionListener;
                            if (rowActionListener != null) {
                                rowActionListener.onRowAction(null, v, StaffViewHolder.this.getAdapterPosition());
                            }
                        }
                    });
        }
    }

    public StaffListAdapter(Context context, RowActionListener onItemClick, List<UserEntity> staffList) {
        setContext(context);
        setItems(staffList);
        rowActionListener = onItemClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int postition) {
        String name;
        Object obj = adapterItems.get(postition);
        UserEntity staff = (UserEntity) obj;

        UiHelper uiHelper = UiHelper.INSTANCE;

        Context context = getContext();
        ImageView imageView = ((StaffViewHolder) holder).avatarView;

        String pic = staff.getPicture();
        uiHelper.loadImageWithPlaceholder(context, imageView, pic, 1);

        String username = staff.getUsername();
        // Fallback order: a username that is null or empty gives way to the name.
        if (username == null || username.length() == 0) {
            name = staff.getName();
        } else {
            name = staff.getUsername();
        }

        TextView str = ((StaffViewHolder) holder).nameView;
        str.setText(name);

        // Same rule as the detail page: not private, not a parent user, and a non-empty number.
        if (!staff.isContactNoPrivate() && !uiHelper.isParentUser()) {
            username = staff.getContactNo();
            if (username != null && username.length() != 0) {
                TextView tview = ((StaffViewHolder) holder).phoneView;
                // Holders are recycled, so a row hidden by an earlier bind must be made visible
                // again explicitly.
                tview.setVisibility(View.VISIBLE);
                tview = ((StaffViewHolder) holder).phoneView;
                tview.setText(staff.getContactNo());

                TextView textView = ((StaffViewHolder) holder).phoneView;
                // Mask 4 is Linkify.PHONE_NUMBERS.
                Linkify.addLinks(textView, 4);
                return;
            }
        }
        ((StaffViewHolder) holder).phoneView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_staff_profile, viewGroup, false);

        return new StaffViewHolder(inflate);
    }
}
