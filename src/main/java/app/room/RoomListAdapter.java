/*
 * A recycler adapter that shows rooms as a single-choice radio list. Binding copies each room's
 * name and checked flag into its row and remembers a checked room as selectedRoom. Tapping an
 * unchecked row unchecks the previous selection, checks the tapped room, redraws every row and
 * reports the room to the row listener with action 0. The checked flags on the entities decide
 * what is shown; the radio buttons only mirror them each time a row is bound.
 */
package app.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RoomListAdapter extends BaseRecyclerAdapter {

    /**
     * The room last seen checked, either while binding or from a tap; null until then.
     */
    public RoomEntity selectedRoom;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomEntity entity = (RoomEntity) adapterItems.get(position);
        RoomViewHolder itemHolder = (RoomViewHolder) holder;
        itemHolder.nameView.setText(entity.getRoomName());
        itemHolder.checkBox.setChecked(entity.isChecked());
        // If more than one entity is flagged as checked, the last one bound becomes selectedRoom,
        // so the result depends on which rows get bound.
        if (entity.isChecked()) {
            selectedRoom = entity;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new RoomViewHolder(view);
    }

    public RoomListAdapter(RowActionListener rowListener, List<RoomEntity> items) {
        setItems(items);
        // Stored on the base class field that the row click handler reads.
        this.rowActionListener = rowListener;
    }

    /**
     * Holds one row's radio button and name text, and sets the click handler on the row's
     * container.
     */
    public final class RoomViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public RadioButton checkBox;

        public RoomViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(ViewIds.item_room_cb);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.item_room_cb");
            this.checkBox = (RadioButton) view;
            View view1 = itemView.findViewById(ViewIds.item_room_tv);
            Intrinsics.checkNotNullExpressionValue(view1, "itemView.item_room_tv");
            // The name view is cast to CustomClickTextView but kept as a TextView, which is all
            // binding needs.
            this.nameView = (CustomClickTextView) view1;

            View view2 = itemView.findViewById(ViewIds.item_room_ll);
            // The click is taken on the whole row container, not on the radio button alone.
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A negative position means the row is no longer bound to an item, for example
                    // while it is being removed, so the tap is ignored.
                    if (RoomViewHolder.this.getAdapterPosition() < 0) {
                        return;
                    }
                    RoomEntity entity = (RoomEntity) RoomListAdapter.this.adapterItems.get(RoomViewHolder.this.getAdapterPosition());
                    // Tapping the room that is already selected does nothing, so the listener
                    // hears only about changes.
                    if (entity.isChecked()) {
                        return;
                    }
                    // The radio is checked at once for feedback; the full redraw below then
                    // applies every entity's flag again.
                    checkBox.setChecked(true);
                    if (selectedRoom != null) {
                        Intrinsics.checkNotNull(selectedRoom);
                        // Clearing the old entity's flag before setting the new one keeps at most
                        // one room flagged, as long as at most one was flagged before.
                        selectedRoom.setChecked(false);
                    }
                    selectedRoom = entity;
                    Intrinsics.checkNotNull(selectedRoom);
                    selectedRoom.setChecked(true);
                    // A full redraw is used because the previously selected row can be anywhere in
                    // the list.
                    RoomListAdapter.this.notifyDataSetChanged();

                    RowActionListener rowActionListener = RoomListAdapter.this.rowActionListener;
                    if (rowActionListener != null) {
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        // 0 is the only action code this adapter sends.
                        rowActionListener.onRowAction(selectedRoom, view, 0);
                    }
                }
            });
        }
    }
}
