/*
 * Binds board entities into rows showing the name, a date-and-creator subtitle, an edit icon and a
 * nested horizontal strip of staff avatars fed by BoardMemberAdapter. The activity serves as both
 * context and row action listener. Taps on the row and on the edit icon both go through the
 * holder's onClick, which fetches the board at the current adapter position and passes the board,
 * the tapped view and the position to that listener, so the listener tells an edit tap from a row
 * tap by the view.
 */
package app.board;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.Prefs;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class BoardAdapter extends BaseRecyclerAdapter {

    /**
     * Read once when the adapter is built, and compared with each board's creator id to decide
     * whether the edit icon shows.
     */
    public final String currentUserId;

    public final class BoardViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView createdByView;
        public final ImageView editButton;
        public final RecyclerView staffList;

        public BoardViewHolder(View view) {
            super(view);
            nameView = view.findViewById(ViewIds.item_board_tv_name);
            createdByView = view.findViewById(ViewIds.item_board_tv_created_by);
            editButton = view.findViewById(ViewIds.item_board_imv_edit);
            staffList = view.findViewById(ViewIds.item_board_rv_staff);

            editButton.setOnClickListener(it -> onClick(it));
            view.setOnClickListener(it -> onClick(it));
            Context context = getContext();
            // The nested list's size does not depend on its adapter contents, so RecyclerView can
            // skip a full layout pass when those contents change.
            staffList.setHasFixedSize(true);
            staffList.setLayoutManager(new LinearLayoutManagerWrapper(context, RecyclerView.HORIZONTAL, false));
        }

        public final void onClick(View view) {
            BoardEntity board = (BoardEntity) adapterItems.get(getAdapterPosition());
            rowActionListener.onRowAction(board, view, getAdapterPosition());
        }
    }

    public BoardAdapter(BaseActivity act, List<BoardEntity> board) {
        super();
        currentUserId = Prefs.INSTANCE.getString("pref_user_id", "");
        setContext(act);
        setItems(board);
        // The activity must implement RowActionListener, otherwise this cast throws
        // ClassCastException and the adapter is never built.
        rowActionListener = (RowActionListener) act;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BoardViewHolder holder = (BoardViewHolder) viewHolder;
        BoardEntity content = (BoardEntity) adapterItems.get(position);
        // Only the creator of a board may edit it
        holder.editButton.setVisibility(Objects.equals(content.getCreatorId(), currentUserId) ? View.VISIBLE : View.GONE);
        BaseEntity.DateEntity dateAdded = content.getDateAdded();
        // The subtitle is day and short month, then space, dash, space, then the creator name. A
        // missing date or creator is appended by StringBuilder as the text null.
        String subtitle = new StringBuilder()
                .append(dateAdded != null ? dateAdded.getDateString("dd MMM") : null)
                .append(" - ")
                .append(content.getCreator())
                .toString();
        holder.nameView.setText(content.getName());
        holder.createdByView.setText(subtitle);
        Collection<?> staff = content.getStaff();
        // Visibility is set in both branches because holders are recycled, and a row reused from a
        // board with staff would otherwise keep its old strip.
        if (staff == null || staff.isEmpty()) {
            holder.staffList.setVisibility(View.GONE);
        } else {
            holder.staffList.setVisibility(View.VISIBLE);
            holder.staffList.setAdapter(new BoardMemberAdapter(getContext(), content.getStaff()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = m.c.a.a.a.e0(parent, "parent", R.layout.item_board, parent, false);
        return new BoardViewHolder(view);
    }
}
