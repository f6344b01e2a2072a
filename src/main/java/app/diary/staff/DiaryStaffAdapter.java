/*
 * Shows the staff assigned to a diary as a row of avatars: each item is a staff id string, and
 * binding loads that user's picture into the row's circular image view through UiHelper.
 */
package app.diary.staff;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;

import support.code.gen.outline.Outlines;

import java.util.List;

public final class DiaryStaffAdapter extends BaseRecyclerAdapter {

    public DiaryStaffAdapter(Context ctx, List<String> staffIds) {
        super();
        setContext(ctx);
        setItems(staffIds);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StaffHolder viewHolder = (StaffHolder) holder;
        // The id at this position is passed with the "staff" type to UiHelper, which fills the
        // holder's avatar view; holders are built in onCreateViewHolder from
        // item_diary_assigned_staff.
        UiHelper.INSTANCE.loadUserImage(this.getContext(),
                viewHolder.avatarView,
                (String) adapterItems.get(position),
                "staff", false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = Outlines.inflate(parent, "parent", R.layout.item_diary_assigned_staff, parent, false);
        return new StaffHolder(view);
    }

    public final class StaffHolder extends RecyclerView.ViewHolder {

        public final ImageView avatarView;

        public StaffHolder(View view) {
            super(view);
            // The layout's view is a CircularImageView, kept here under the plain ImageView type.
            CircularImageView imageView = (CircularImageView) view.findViewById(ViewIds.item_diary_assigned_staff_imv);
            this.avatarView = imageView;
        }
    }
}
