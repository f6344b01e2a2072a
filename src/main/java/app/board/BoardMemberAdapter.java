/*
 * Supplies the avatar strip inside each board row: each item is a user entity whose staff id is
 * handed to UiHelper to load its picture. BoardAdapter builds a new instance on every bind, and
 * the rows take no clicks.
 */
package app.board;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.session.UiHelper;

import java.util.List;

public final class BoardMemberAdapter extends BaseRecyclerAdapter {

    public final class MemberViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatar;

        public MemberViewHolder(View v) {
            super(v);
            avatar = v.findViewById(ViewIds.item_board_member_imv);
        }
    }

    public BoardMemberAdapter(Context context, List<UserEntity> members) {
        super();
        setContext(context);
        setItems(members);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MemberViewHolder holder = (MemberViewHolder) viewHolder;
        UserEntity member = (UserEntity) adapterItems.get(position);
        // Keys the picture on the staff id, not on the user id that the reflection staff list
        // uses.
        UiHelper.INSTANCE.loadUserImage(getContext(), holder.avatar, member.getStaffId(), "staff", true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params
        // while leaving RecyclerView to attach it.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_board_member, parent, false);
        return new MemberViewHolder(v);
    }
}
