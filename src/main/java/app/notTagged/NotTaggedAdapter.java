/*
 * Shows a mixed list in which room entries act as section headers and the other entries as user
 * rows with a name and an avatar. One row layout holds both a header title and a user layout, and
 * binding shows one and hides the other, so a single view type serves both kinds. The constructor
 * only stores the context and items; no row click handling is set up.
 */
package app.notTagged;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.session.UiHelper;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import outline.JsonBuilder;

public final class NotTaggedAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        NotTaggedViewHolder holder = (NotTaggedViewHolder) holder2;
        UserEntity model = (UserEntity) adapterItems.get(position);
        // Room entries are shown as section headers
        if (model.isRoomObject()) {
            holder.headerLayout.setVisibility(View.GONE);
            holder.headerTitle.setVisibility(View.VISIBLE);
            holder.headerTitle.setText(model.getRoomName());
        } else {
            holder.headerTitle.setVisibility(View.GONE);
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.name.setText(model.getName());
            UiHelper it = UiHelper.INSTANCE;
            // The avatar is loaded by user id under "children" with the AWS flag off; header rows
            // skip the load.
            it.loadUserImage(getContext(), holder.avatar, model.getId(), "children", false);
        }
    }

    public NotTaggedAdapter(@NotNull Context ctx, List<UserEntity> items) {
        setContext(ctx);
        setItems(items);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent,
            int viewType) {
        final View view = JsonBuilder.inflate(parent, "parent", R.layout.item_not_tagged, parent, false);
        return new NotTaggedViewHolder(view);
    }

    public final class NotTaggedViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public LinearLayout headerLayout;
        @NotNull
        public TextView headerTitle;
        @NotNull
        public ImageView avatar;
        @NotNull
        public TextView name;

        public NotTaggedViewHolder(@NotNull View itemView) {
            super(itemView);
            // The name and avatar are found by item_attendance ids, so the item_not_tagged layout
            // must contain views with those ids.
            CustomClickTextView tv = (CustomClickTextView) itemView.findViewById(ViewIds.item_attendance_tv_name);
            this.name = tv;
            CircularImageView circularImageView = (CircularImageView) itemView.findViewById(ViewIds.item_attendance_imv_avatar);
            this.avatar = circularImageView;
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(ViewIds.item_not_tagged_ll);
            this.headerLayout = linearLayout;
            CustomTextView textView = (CustomTextView) itemView.findViewById(ViewIds.item_not_tagged_tv_header);
            this.headerTitle = textView;
        }
    }
}
