/*
 * Drag-and-drop adapter that shows board cards as rows. Each row shows the card's description, a
 * horizontal staff list, the first media image and a colour bar for its relevance. The given list
 * becomes the drag adapter's mItemList: binding and ids read mItemList, while clicks read
 * boardList, and both start as the same list object. Row clicks go to the RowActionListener with
 * the card, the row view and action 0. The showStaff flag is passed into every holder as the third
 * argument of the drag holder's constructor.
 */
package d.a.a.a.k.boardlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.DragItemAdapter;

import app.core.ViewIds;
import app.session.UiHelper;
import app.board.BoardMemberAdapter;
import app.recycler.RowActionListener;

import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.ScalingImageView;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BoardAdapter extends DragItemAdapter<BoardEntity, BoardAdapter.BoardViewHolder> {

    public final Context context;
    /**
     * Indexed by adapter position in the click listener, so it must stay in step with mItemList.
     */
    public final List<BoardEntity> boardList;
    public final RowActionListener itemClickListener;
    /**
     * Fixed at construction and read by every BoardViewHolder as it is created.
     */
    public final boolean showStaff;

    /**
     * Example: mask 8 with showStaff false yields true, while mask 0 with false keeps false.
     */
    public BoardAdapter(Context context, List boardList, RowActionListener itemClickListener, boolean showStaff, int defaultsMask) {
        super();

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(boardList, "boardList");
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClick");

        // flag 8 in the mask selects the default value true for showStaff
        boolean showStaffValue = (defaultsMask & 8) != 0 ? true : showStaff;
        this.showStaff = showStaffValue;
        this.context = context;
        this.boardList = boardList;
        this.itemClickListener = itemClickListener;

        // The list is stored without copying, so later changes to boardList appear in the rows
        // after a notify call.
        mItemList = boardList;
        notifyDataSetChanged();

    }

    /**
     * Cards can be dragged by a long press (showStaff takes its default, true).
     */
    public BoardAdapter(Context context, List boardList, RowActionListener itemClickListener) {
        this(context, boardList, itemClickListener, false, 8);
    }


    @Override
    public BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row must contain the four view ids looked up in BoardViewHolder, or that
        // constructor throws on its null checks.
        View inflate = m.c.a.a.a.e0(parent, "parent", R.layout.item_board_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new BoardViewHolder(inflate);
    }


    @Override
    public long getUniqueItemId(int position) {
        // Ids come from each card's longId. BoardLoadConsumer sets longId to the card's position
        // in the board's card list, so ids are distinct for cards loaded that way.
        Intrinsics.checkNotNull(mItemList);
        return (mItemList.get(position)).getLongId();
    }

    public void onBindViewHolder(BoardViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // The drag adapter's own binding runs before this row's fields are filled.
        super.onBindViewHolder(viewHolder, position);

        Intrinsics.checkNotNull(mItemList);
        BoardEntity data = mItemList.get(position);

        viewHolder.description.setText(data.getDescription());


        Collection staff = data.getStaff();
        // A null or empty staff list hides the row's staff list. Otherwise a new
        // BoardMemberAdapter is set on every bind.
        if (staff == null || staff.isEmpty()) {

            viewHolder.staffList.setVisibility(View.GONE);
        } else {

            viewHolder.staffList.setVisibility(View.VISIBLE);
            BoardMemberAdapter boardMemberAdapter = new BoardMemberAdapter(context, data.getStaff());

            viewHolder.staffList.setAdapter(boardMemberAdapter);
        }


        String mediaUrl = data.getMediaUrl();
        // Both branches set visibility, so a recycled row never keeps the previous card's image
        // showing.
        if (mediaUrl == null || mediaUrl.length() == 0) {

            viewHolder.image.setVisibility(View.GONE);
        } else {

            viewHolder.image.setVisibility(View.VISIBLE);
            // only the first of the comma separated media urls is shown
            String firstImage = z.s.f.w(data.getMediaUrl(), new String[]{","}, false, 0, 6).get(0);

            UiHelper.INSTANCE.loadImageWithPlaceholder(context, viewHolder.image, firstImage, 2);
        }

        // Each colour accepts two spellings: info or Moderate give board_medium, success or
        // Neutral give board_low, and warning or Important give board_high. A null value or any
        // other string falls to very_high, and the match is case-sensitive, so moderate also gives
        // very_high.
        int intRelevance;
        String relevance = data.getRelevance();
        if (relevance != null) {
            switch (relevance) {
                case "info":
                case "Moderate":
                    intRelevance = R.color.board_medium;
                    break;
                case "success":
                case "Neutral":
                    intRelevance = R.color.board_low;
                    break;
                case "warning":
                case "Important":
                    intRelevance = R.color.board_high;
                    break;
                default:
                    intRelevance = R.color.very_high;
                    break;
            }
        } else {
            intRelevance = R.color.very_high;
        }


        viewHolder.relevanceView.setBackgroundResource(intRelevance);
    }

    // both holder types forward to the board holder binding
    public void j(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((BoardViewHolder) viewHolder, position);
    }

    /**
     * Both casts throw ClassCastException for a holder that this adapter did not create.
     */
    public void j(DragItemAdapter.ViewHolder viewHolder, int position) {
        onBindViewHolder((BoardViewHolder) viewHolder, position);
    }

    /**
     * An inner class, so it can read its adapter's showStaff, boardList, itemClickListener and
     * context.
     */
    public final class BoardViewHolder extends DragItemAdapter.ViewHolder {

        public final TextView description;
        public final RecyclerView staffList;
        public final ScalingImageView image;
        public final View relevanceView;

        public BoardViewHolder(View view) {
            super(view, R.id.item_board_item_root, BoardAdapter.this.showStaff);
            Intrinsics.checkNotNullParameter(view, "view");
            // Each lookup is null-checked, so a layout missing an id fails when the holder is
            // created rather than at bind time.
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_board_item_tv_des);
            Intrinsics.checkNotNullExpressionValue(customClickTextView, "view.item_board_item_tv_des");
            this.description = customClickTextView;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.item_board_item_recycler_view_staff);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "view.item_board_item_recycler_view_staff");
            this.staffList = recyclerView;
            ScalingImageView scalingImageView = (ScalingImageView) view.findViewById(ViewIds.item_board_item_imv);
            Intrinsics.checkNotNullExpressionValue(scalingImageView, "view.item_board_item_imv");
            this.image = scalingImageView;
            View findViewById = view.findViewById(ViewIds.item_board_item_v_relevance);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.item_board_item_v_relevance");
            this.relevanceView = findViewById;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or its
                    // data is pending. The click is then dropped instead of indexing boardList
                    // with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    BoardEntity boardEntity = boardList.get(position);
                    itemClickListener.onRowAction(boardEntity, view, 0);
                }
            });
            Context context = BoardAdapter.this.context;
            // The staff list's layout manager and fixed size are set once per holder, while its
            // adapter is replaced on each bind. setHasFixedSize tells RecyclerView that adapter
            // changes do not resize the view.
            RecyclerView staffRecyclerView = (RecyclerView) view.findViewById(ViewIds.item_board_item_recycler_view_staff);
            Intrinsics.checkNotNullParameter(context, "ctx");
            LinearLayoutManagerWrapper layoutManagerWrapper = new LinearLayoutManagerWrapper(context, 0, false);
            if (staffRecyclerView != null) {
                staffRecyclerView.setHasFixedSize(true);
                staffRecyclerView.setLayoutManager(layoutManagerWrapper);
            }
        }
    }
}
