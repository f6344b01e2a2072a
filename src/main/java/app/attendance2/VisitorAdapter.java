/*
 * Lists visitors as rows showing name, organisation and avatar, with a checkbox, and lets the user
 * pick exactly one by tapping a row. The pick is kept in two places that the click handler keeps
 * in step: the public selectedVisitors list and each UserEntity's checked flag. onBindViewHolder
 * reads only the checked flag, so after each change the whole list is redrawn to show the new
 * state.
 */
package app.attendance2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.session.UiHelper;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VisitorAdapter extends BaseRecyclerAdapter {
    /**
     * Holds at most one visitor, because the click handler removes the previous entry before
     * adding. Callers read this list to learn the pick, and it is empty until the first tap.
     */
    public final List<UserEntity> selectedVisitors;

    public VisitorAdapter(Context ctx, List<UserEntity> visitorList) {
        super();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // The context stored here is the one used later to load avatars.
        setContext(ctx);
        this.setItems(visitorList);
        selectedVisitors = new ArrayList<>();
    }

    public final class VisitorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView organisationText;
        public CheckBox checkBox;
        public ImageView avatar;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            TextView txtName = itemView.findViewById(ViewIds.item_attendance_mode_name);
            Intrinsics.checkNotNullExpressionValue(txtName, "itemView.item_attendance_mode_name");
            nameText = txtName;
            TextView txtOrganisation = itemView.findViewById(ViewIds.item_attendance_mode_parent);
            Intrinsics.checkNotNullExpressionValue(txtOrganisation, "itemView.item_attendance_mode_parent");
            organisationText = txtOrganisation;
            CheckBox cbVisitor = itemView.findViewById(ViewIds.item_attendance_mode_cb);
            Intrinsics.checkNotNullExpressionValue(cbVisitor, "itemView.item_attendance_mode_cb");
            checkBox = cbVisitor;
            ImageView imAvatarVisitor = itemView.findViewById(ViewIds.item_attendance_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(imAvatarVisitor, "itemView.item_attendance_imv_avatar");
            avatar = imAvatarVisitor;
            RelativeLayout relativeLayout = itemView.findViewById(ViewIds.item_attendance_ll);

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Object adapterItemObj = adapterItems.get(getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(adapterItemObj, "adapterItems[adapterPosition]");
                    UserEntity adapterItem = (UserEntity) adapterItemObj;
                    // Only one visitor can be selected at a time
                    if (selectedVisitors.size() > 0) {
                        if (Intrinsics.areEqual(adapterItem.getId(), selectedVisitors.get(0).getId())) {
                            return;
                        }
                        // The flag must be cleared before removal, or the old row would still bind
                        // as checked.
                        selectedVisitors.get(0).setChecked(false);
                        selectedVisitors.remove(0);
                    }
                    selectedVisitors.add(adapterItem);
                    adapterItem.setChecked(true);
                    // Redrawing the whole list is needed because both the old and the new row
                    // change, and their positions are not tracked.
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflation uses the parent's context, while the avatar load in onBindViewHolder uses the
        // context set in the constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_visitor, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new VisitorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VisitorViewHolder viewHolder = (VisitorViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object adapterItemRawData = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(adapterItemRawData, "adapterItems[position]");
        UserEntity adapterItem = (UserEntity) adapterItemRawData;

        // TextUtils.isEmpty treats null and "" alike, so either one hides the organisation line
        // completely.
        if (!TextUtils.isEmpty(adapterItem.getOrganisation())) {
            viewHolder.organisationText.setVisibility(View.VISIBLE);
            viewHolder.organisationText.setText(adapterItem.getOrganisation());
        } else {
            viewHolder.organisationText.setVisibility(View.GONE);
        }

        viewHolder.nameText.setText(adapterItem.getName());
        // The checkbox shows the entity's flag, not any state kept on the holder, so recycled rows
        // show the right selection.
        viewHolder.checkBox.setChecked(adapterItem.isChecked());
        UiHelper uiHelper = UiHelper.INSTANCE;
        Context context = this.getContext();
        ImageView avatarView = viewHolder.avatar;
        String visitorPicture = adapterItem.getVisitorPicture();
        // A missing picture URL is replaced by an empty string before it is handed to the image
        // loader.
        if (visitorPicture == null) {
            visitorPicture = "";
        }

        uiHelper.loadImageWithPlaceholder(context, avatarView, visitorPicture, 1);

    }

}
