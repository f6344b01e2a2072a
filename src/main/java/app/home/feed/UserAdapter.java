/*
 * Binds a flat list of UserEntity items into item_likes rows for a RecyclerView. Each item becomes
 * either a room header or a user row, decided by isRoomObject. An unchecked user row shows the
 * child's name and avatar, and a checked one shows the room name and type label. Items are stored
 * through BaseRecyclerAdapter's setItems and read back from adapterItems.
 */
package app.home.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;

import app.session.UiHelper;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UserAdapter extends BaseRecyclerAdapter {

    /**
     * The list is handed to setItems unchecked, while a null ctx throws.
     */
    public UserAdapter(Context ctx, List<UserEntity> list) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        setContext(ctx);
        setItems(list);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders always come from onCreateViewHolder below, so this cast holds.
        UserViewHolder holder = (UserViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = adapterItems.get(position);
        // A null entry throws here, before isRoomObject is called on it.
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        UserEntity entity = (UserEntity) item;
        // Room entries show only a header; others show a user row
        if (entity.isRoomObject()) {
            // Both parts are set on every bind because a recycled row may switch between header
            // and user kind.
            holder.container.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(entity.getRoomName());
        } else {
            holder.header.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);
            // Unchecked entries show the child's name and avatar with the type hidden. Checked
            // entries show the type, no avatar and the room name in the name field.
            if (!entity.isChecked()) {
                holder.type.setVisibility(View.GONE);
                holder.name.setText(entity.getChild());
                // The avatar is looked up by child id with the fixed type "children".
                UiHelper.INSTANCE.loadUserImage(getContext(), holder.avatar, entity.getChildId(), "children", false);
            } else {
                holder.type.setVisibility(View.VISIBLE);
                // Clearing the drawable keeps a recycled row from showing the previous child's
                // avatar.
                holder.avatar.setImageDrawable(null);
                holder.name.setText(entity.getRoomName());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(parentViewGroup, "parent");
        // There is a single view type: every item uses item_likes, and onBindViewHolder toggles
        // its header and container.
        View view = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.item_likes, parentViewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new UserViewHolder(view);
    }


    /**
     * Holds the five views of item_likes; each lookup is checked, so a missing id throws when the
     * holder is created.
     */
    public final class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView type;
        public LinearLayout container;
        public TextView header;

        public UserViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            CircularImageView imvAvatar = itemView.findViewById(R.id.item_likes_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(imvAvatar, "itemView.item_likes_imv_avatar");
            avatar = imvAvatar;
            CustomClickTextView tvName = itemView.findViewById(R.id.item_likes_tv_name);
            Intrinsics.checkNotNullExpressionValue(tvName, "itemView.item_likes_tv_name");
            name = tvName;
            CustomClickTextView tvType = itemView.findViewById(R.id.item_likes_tv_type);
            Intrinsics.checkNotNullExpressionValue(tvType, "itemView.item_likes_tv_type");
            type = tvType;
            LinearLayout container = itemView.findViewById(R.id.item_likes_ll);
            Intrinsics.checkNotNullExpressionValue(container, "itemView.item_likes_ll");
            this.container = container;
            CustomTextView tvHeader = itemView.findViewById(R.id.item_likes_tv_header);
            Intrinsics.checkNotNullExpressionValue(tvHeader, "itemView.item_likes_tv_header");
            header = tvHeader;
        }
    }
}
