/*
 * Lists UserEntity records in a RecyclerView, with one row per entity showing the room name, the
 * status and the time of that status. Rows are inflated from the item_my_stat layout. The holder
 * finds its three text views once, and binding fills them for a given position.
 */
package app.userstat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatAdapter extends BaseRecyclerAdapter {
    public StatAdapter(@Nullable final List<UserEntity> adapterItems) {
        setItems(adapterItems);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        @NotNull final View view = m.c.a.a.a
                .e0(parent,"parent", R.layout.item_my_stat, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new StatHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder p0, int p1) {
        StatAdapter.StatHolder holder = (StatAdapter.StatHolder)p0;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Items are cast to UserEntity, so the list passed in must hold only those.
        UserEntity entity = (UserEntity)this.adapterItems.get(p1);
        holder.roomText.setText(entity.getRoomName());
        holder.statusText.setText(entity.getStatus());
        TextView timeView = holder.timeText;
        // A null status date fails the check below, so every entity must have one.
        BaseEntity.DateEntity date = entity.getStatusDate();
        Intrinsics.checkNotNull(date);
        // Only the time part of the status date is shown, formatted with the pattern "hh:mm a".
        timeView.setText(date.getDateString("hh:mm a"));
    }

    public final class StatHolder extends RecyclerView.ViewHolder {
        public TextView roomText;
        public TextView statusText;
        public TextView timeText;

        public StatHolder(@NotNull final View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");


            // One local variable is reused for all three lookups, and each result is checked for
            // null before it is stored.
            TextView textView = (CustomTextView)itemView.findViewById(ViewIds.item_my_stat_room);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.item_my_stat_room");
            roomText = textView;
            textView = (CustomTextView)itemView.findViewById(ViewIds.item_my_stat_status);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.item_my_stat_status");
            statusText = textView;

            textView = (CustomTextView)itemView.findViewById(ViewIds.item_my_stat_time);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.item_my_stat_time");
            timeText = textView;


        }
    }
}
