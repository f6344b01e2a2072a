/*
 * Binds each CasualEntity in the inherited list to a row of three text views and wires the row's
 * cancel button to the listener given to the constructor. The holder reads the booking at click
 * time from the row's current adapter position, so a row that has moved still reports its own
 * booking.
 */
package app.casualbooking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.recycler.RowActionListener;

import au.com.dortelio.entity.CasualEntity;
import au.com.dortelio.eu.R;

import java.util.List;

/**
 * One row per booked casual day: child, room and date on the front, a cancel button under it that
 * the row uncovers when swiped. The cancel tap goes to the listener with the booking.
 */
public final class CasualBookingAdapter extends BaseRecyclerAdapter<CasualEntity, CasualBookingAdapter.ViewHolder> {

    public CasualBookingAdapter(List<CasualEntity> casuals, RowActionListener listener) {
        setItems(casuals);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_casual_booking, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CasualEntity casual = adapterItems.get(position);
        holder.childView.setText(casual.getChild());
        holder.roomView.setText(casual.getRoomName());
        holder.dateView.setText(casual.getAttendanceDate());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView childView;
        public final TextView roomView;
        public final TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            childView = itemView.findViewById(R.id.item_casual_booking_tv_child);
            roomView = itemView.findViewById(R.id.item_casual_booking_tv_room);
            dateView = itemView.findViewById(R.id.item_casual_booking_tv_date);
            itemView.findViewById(R.id.item_casual_booking_btn_cancel).setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION comes back while the row is being removed or the adapter has changed
                // before layout; the tap is then dropped instead of indexing adapterItems with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Hands over the booking, the tapped button and its position; a null listener
                // throws here on click.
                listener.onRowAction(adapterItems.get(position), v, position);
            });
        }
    }
}
