/*
 * Binds a list of UserEntity items to rows built from item_evacuation. Room entries become plain
 * header lines, while children, visitors and staff become rows with an avatar, a name, an optional
 * status and a checkbox. Each holder looks up its views once and attaches
 * EvacuationItemClickListener to the checkbox and the row layout. A checkbox tap flips the
 * entity's checked flag and rebinds the row, and a row tap is handed to the RowActionListener kept
 * from the constructor. The checked flags stored on the entities are what EvacuationUploadListener
 * later collects for the report.
 */
package app.evacuation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;

import outline.JsonBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class EvacuationAdapter extends BaseRecyclerAdapter {

    /**
     * The context must also implement RowActionListener, because it is cast to one here and used
     * for row taps; a context that does not fails with ClassCastException at construction.
     */
    public EvacuationAdapter(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        setContext(ctx);
        rowActionListener = (RowActionListener) ctx;
    }

    /**
     * Every row uses the same item_evacuation layout whatever its kind; onBindViewHolder later
     * shows or hides the header or person parts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = JsonBuilder.inflate(parent, "parent", R.layout.item_evacuation, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "view");
        return new EvacuationViewHolder(itemView);
    }

    /**
     * Every item is cast to UserEntity. Holders are recycled, so both branches set the visibility
     * of the header, row and avatar; a row that was a header before then shows correctly as a
     * person, and the other way round.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvacuationViewHolder evacuationViewHolder = (EvacuationViewHolder) holder;
        Intrinsics.checkNotNullParameter(evacuationViewHolder, "holder");
        Object obj = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        UserEntity room = (UserEntity) obj;
        if (room.isRoomObject()) {
            evacuationViewHolder.rowLayout.setVisibility(View.GONE);
            evacuationViewHolder.avatarView.setVisibility(View.GONE);
            evacuationViewHolder.headerView.setVisibility(View.VISIBLE);
            evacuationViewHolder.headerView.setText(room.getName());
        } else {
            String userType = room.getUserType();
            // str collects the display name; it stays empty when the user type is null or none of
            // the three cases matches, which gives a blank name.
            String str = "";
            if (userType != null) {
                // Each case is chosen by the string's hash and then confirmed with equals, so a
                // type whose hash matches but whose text differs also leaves str empty.
                switch (userType.hashCode()) {
                    case 1659526655:
                        if (userType.equals("children")) {
                            // Children show the child field as their name, hide the status line
                            // and load the avatar by child id.
                            str = room.getChild();

                            evacuationViewHolder.statusView.setVisibility(View.GONE);
                            UiHelper.INSTANCE.loadUserImage(getContext(), evacuationViewHolder.avatarView, room.getChildId(), room.getUserType(), false);
                        }
                        break;
                    case 466760814:
                        if (userType.equals("visitor")) {
                            String name = room.getName();
                            evacuationViewHolder.statusView.setVisibility(View.GONE);
                            UiHelper INSTANCE3 = UiHelper.INSTANCE;
                            Context context2 = getContext();
                            ImageView imageView2 = evacuationViewHolder.avatarView;
                            // str briefly holds the picture address, or stays empty when there is
                            // none, so loadImageWithPlaceholder gets an empty string instead of
                            // null; it is then replaced by the visitor's name.
                            String visitorPicture = room.getVisitorPicture();
                            if (visitorPicture != null) {
                                str = visitorPicture;
                            }
                            INSTANCE3.loadImageWithPlaceholder(context2, imageView2, str, 1);
                            str = name;
                        }
                        break;
                    case 109757152:
                        if (userType.equals("staff")) {
                            // Staff are the only kind whose status line is shown, filled with the
                            // entity's status text; the avatar is loaded by staff id.
                            str = room.getStaffName();

                            evacuationViewHolder.statusView.setVisibility(View.VISIBLE);
                            evacuationViewHolder.statusView.setText(room.getStatus());
                            UiHelper.INSTANCE.loadUserImage(getContext(), evacuationViewHolder.avatarView, room.getStaffId(), room.getUserType(), false);
                        }
                        break;
                }
            }
            evacuationViewHolder.nameView.setText(str);
            evacuationViewHolder.headerView.setVisibility(View.GONE);
            evacuationViewHolder.rowLayout.setVisibility(View.VISIBLE);
            evacuationViewHolder.avatarView.setVisibility(View.VISIBLE);
            // The checkbox mirrors the entity's flag, which is how a toggle made in
            // EvacuationItemClickListener becomes visible after notifyItemChanged.
            evacuationViewHolder.checkBox.setChecked(room.isChecked());
        }
    }

    public final class EvacuationViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, reached from the row click listener
        final EvacuationAdapter adapter = EvacuationAdapter.this;
        public TextView nameView;
        public ImageView avatarView;
        public TextView headerView;
        public LinearLayout rowLayout;
        public CheckBox checkBox;
        public TextView statusView;

        /**
         * The casts assume the layout's widgets are of these custom types. The checkbox gets
         * listener type 0 (toggle), and the row layout gets type 1 (forward to RowActionListener).
         */
        public EvacuationViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_evacuation_tv_name);
            Intrinsics.checkNotNullExpressionValue(customClickTextView, "itemView.item_evacuation_tv_name");
            nameView = customClickTextView;
            CircularImageView imageView = (CircularImageView) view.findViewById(ViewIds.item_evacuation_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.item_evacuation_imv_avatar");
            avatarView = imageView;
            CustomTextView textView = (CustomTextView) view.findViewById(ViewIds.item_evacuation_tv_header);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.item_evacuation_tv_header");
            headerView = textView;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(ViewIds.item_evacuation_ll);
            Intrinsics.checkNotNullExpressionValue(linearLayout, "itemView.item_evacuation_ll");
            rowLayout = linearLayout;
            CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.item_evacuation_cb);
            Intrinsics.checkNotNullExpressionValue(checkBox, "itemView.item_evacuation_cb");
            this.checkBox = checkBox;
            CustomClickTextView textView2 = (CustomClickTextView) view.findViewById(ViewIds.item_evacuation_tv_status);
            Intrinsics.checkNotNullExpressionValue(textView2, "itemView.item_evacuation_tv_status");
            this.statusView = textView2;
            ((CheckBox) view.findViewById(ViewIds.item_evacuation_cb)).setOnClickListener(new EvacuationItemClickListener(0, this));
            ((LinearLayout) view.findViewById(ViewIds.item_evacuation_ll)).setOnClickListener(new EvacuationItemClickListener(1, this));
        }
    }
}
