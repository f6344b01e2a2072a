/*
 * Recycler adapter showing reflection team members as avatars, with an optional trailing add
 * button. When canAddMembers is true, the count is one more than the member count and the last
 * position gets viewTypeAdd. Both kinds share one layout and one holder, and binding toggles which
 * child is visible. Tapping add sends a null item at position 0 to the RowActionListener.
 */
package d.a.a.a.v1.reflection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomImageButton;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;
import app.recycler.RowActionListener;

import java.util.List;

public final class ReflectionMembersAdapter extends BaseRecyclerAdapter<UserEntity, RecyclerView.ViewHolder> {
    public final boolean canAddMembers;

    public final int viewTypeAdd = 2;

    public final int viewTypeMember = 1;

    /**
     * Every holder has both the add button and the avatar, since onCreateViewHolder builds the
     * same holder for both view types.
     */
    public final class MemberViewHolder extends RecyclerView.ViewHolder {
        public final ImageView addButton;

        public final ImageView memberImage;

        public MemberViewHolder(View view) {
            super(view);
            this.addButton = (CustomImageButton) view.findViewById(ViewIds.item_imv_reflection_add);
            this.memberImage = (CircularImageView) view.findViewById(ViewIds.item_imv_reflection_member);
            this.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RowActionListener rowActionListener = ReflectionMembersAdapter.this.rowActionListener;
                    if (rowActionListener != null) {
                        // The item is null and the position is 0, whichever slot the button sits
                        // in.
                        rowActionListener.onRowAction(null, view, 0);
                    }
                }
            });
        }
    }

    public ReflectionMembersAdapter(Context context, boolean z, List<UserEntity> list) {
        super();
        setContext(context);
        setItems(list);
        this.canAddMembers = z;
        // The context is cast to RowActionListener only when adding is allowed, so only then must
        // it implement that interface.
        if (z) {
            this.rowActionListener = (RowActionListener) context;
        }
    }

    @Override
    public int getItemCount() {
        // one extra trailing slot holds the add button
        if (this.canAddMembers) {
            return this.adapterItems.size() + 1;
        }
        return this.adapterItems.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Example: with three members and adding on, positions 0 to 2 are members and position 3
        // is the add slot; with adding off, every position is a member.
        if (!this.canAddMembers || i != this.adapterItems.size()) {
            return this.viewTypeMember;
        }
        return this.viewTypeAdd;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MemberViewHolder holder = (MemberViewHolder) viewHolder;
        if (getItemViewType(i) == this.viewTypeMember) {
            // A recycled holder may have shown the other kind, so both visibilities are set in
            // each branch.
            holder.addButton.setVisibility(View.GONE);
            holder.memberImage.setVisibility(View.VISIBLE);
            // The avatar is loaded by the member's id with the "staff" type.
            UiHelper.INSTANCE.loadUserImage(getContext(), holder.memberImage, (this.adapterItems.get(i)).getId(), "staff", false);
            return;
        }
        holder.addButton.setVisibility(View.VISIBLE);
        holder.memberImage.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_reflection_member, viewGroup, false);
        return new MemberViewHolder(inflate);
    }
}
