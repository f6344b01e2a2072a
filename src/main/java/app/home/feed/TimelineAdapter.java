/*
 * Adapts a list of group entities to a two-level expandable list; ExpandableAdapter asks for
 * holders and routes binding to ParentHolder and ChildHolder. Both kinds of row inflate the same
 * item_timeline_info layout, so each bind hides the parts its row does not use. A child row shows
 * either plain info text or a user row with an avatar, depending on whether its group title equals
 * the likes string resource, which is read through the stored context.
 */
package app.home.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tree.BaseChildViewHolder;
import app.tree.BaseParentViewHolder;
import app.tree.ExpandableAdapter;
import app.tree.model.TreeParent;

import app.session.UiHelper;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TimelineAdapter extends ExpandableAdapter {

    /**
     * The groups go to ExpandableAdapter unchanged, and the context is kept for ChildHolder's
     * title lookup and image loading. A null ctx throws, with the message naming mCtx.
     */
    public TimelineAdapter(Context ctx, List<? extends BaseEntity> groups) {
        super(groups);
        Intrinsics.checkNotNullParameter(ctx, "mCtx");
        this.context = ctx;
    }

    @Override
    public void bindParentViewHolder(BaseParentViewHolder viewHolder, int groupPosition, TreeParent parent) {
        Intrinsics.checkNotNullParameter(viewHolder, "parentViewHolder");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Every group must be both a TreeParent and a BaseEntity, or this cast throws
        // ClassCastException.
        BaseEntity entity = (BaseEntity) parent;
        ((ParentHolder) viewHolder).bind(entity);
    }

    /**
     * The group entity is fetched through getParent(groupPosition) so that the child holder can
     * compare its title; the child item itself must be a BaseEntity.
     */
    @Override
    public void bindChildViewHolder(BaseChildViewHolder viewHolder, int groupPosition, int childPosition, Object item) {
        Intrinsics.checkNotNullParameter(viewHolder, "childViewHolder");
        Intrinsics.checkNotNullParameter(item, "child");
        ((ChildHolder) viewHolder).bind(((BaseEntity) getParent(groupPosition)), ((BaseEntity) item));
    }

    @Override
    public BaseParentViewHolder createParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(parentViewGroup, "parentViewGroup");
        // Parents and children share this layout; ParentHolder binds only its container and header
        // views.
        View view = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.item_timeline_info, parentViewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ParentHolder(view);
    }

    @Override
    public BaseChildViewHolder createChildViewHolder(ViewGroup childViewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(childViewGroup, "childViewGroup");
        // This is the same layout the parent rows use; ChildHolder looks up all six of its views
        // in it.
        View view = LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.item_timeline_info, childViewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ChildHolder(view);
    }

    /**
     * It is an inner class, so bind can read the adapter's context for the title string and for
     * image loading.
     */
    public final class ChildHolder extends BaseChildViewHolder<BaseEntity> {

        public final void bind(BaseEntity parent, BaseEntity child) {
            TimelineAdapter.ChildHolder me = TimelineAdapter.ChildHolder.this;
            // Children under any group are cast to HomePopupEntity, so any other BaseEntity
            // subclass throws here.
            HomePopupEntity item = (HomePopupEntity) child;
            me.header.setVisibility(View.GONE);

            String title = parent.getGroupTitle();
            // The "likes" group lists users; the other groups show plain info text
            if (!Intrinsics.areEqual(title, context.getString(R.string.title_likes))) {

                outcome.setText(item.getInfo());
                // Container and outcome are both set on every bind because a holder can be rebound
                // to a child of the other kind of group.
                container.setVisibility(View.GONE);
                outcome.setVisibility(View.VISIBLE);

            } else {
                outcome.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                // Avatar and type are made visible here. The info branch leaves them untouched,
                // but they are hidden there along with their container.
                me.avatar.setVisibility(View.VISIBLE);
                me.type.setVisibility(View.VISIBLE);

                me.name.setText(item.getUsername());
                me.type.setText(item.getUserType());
                // The avatar is fetched by the item's id and user type.
                UiHelper.INSTANCE.loadUserImage(context,me.avatar, item.getId(), item.getUserType(), false);
            }
        }

        /**
         * Each findViewById result is checked, so a layout missing one of the ids fails when the
         * holder is created rather than during bind.
         */
        public ChildHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            CircularImageView imvAvatar = (CircularImageView) itemView.findViewById(R.id.item_timeline_info_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(imvAvatar, "itemView.item_timeline_info_imv_avatar");
            this.avatar = imvAvatar;
            CustomClickTextView tvName = (CustomClickTextView) itemView.findViewById(R.id.item_timeline_info_tv_name);
            Intrinsics.checkNotNullExpressionValue(tvName, "itemView.item_timeline_info_tv_name");
            this.name = tvName;
            CustomClickTextView tvType = (CustomClickTextView) itemView.findViewById(R.id.item_timeline_info_tv_type);
            Intrinsics.checkNotNullExpressionValue(tvType, "itemView.item_timeline_info_tv_type");
            this.type = tvType;
            LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.item_timeline_info_ll);
            Intrinsics.checkNotNullExpressionValue(ll, "itemView.item_timeline_info_ll");
            this.container = ll;
            CustomTextView tvHeader = (CustomTextView) itemView.findViewById(R.id.item_timeline_info_tv_header);
            Intrinsics.checkNotNullExpressionValue(tvHeader, "itemView.item_timeline_info_tv_header");
            this.header = tvHeader;
            CustomClickTextView tvOutcome = (CustomClickTextView) itemView.findViewById(R.id.item_timeline_info_tv_outcome);
            Intrinsics.checkNotNullExpressionValue(tvOutcome, "itemView.item_timeline_info_tv_outcome");
            this.outcome = tvOutcome;
        }

        public ImageView avatar;
        public TextView name;
        public TextView type;
        public LinearLayout container;
        public TextView header;
        public TextView outcome;
    }

    /**
     * Holds only the container and header of the shared layout, since group rows show just a title
     * and an expand arrow.
     */
    public final class ParentHolder extends BaseParentViewHolder<BaseEntity, BaseEntity> {

        /**
         * Parent rows hide the user container and show the header,
         * with an arrow matching the expanded state.
         */
        public void bind(BaseEntity parent) {
            LinearLayout ll = this.container;
            // The user container is hidden because the shared layout carries it for child rows.
            ll.setVisibility(View.GONE);
            TextView textView = this.header;
            textView.setVisibility(View.VISIBLE);
            TextView tvHeader = this.header;
            tvHeader.setText(parent.getGroupTitle());
            tvHeader = this.header;
            // The expanded field comes from the base holder: ic_expand_less is drawn while the
            // group is open and ic_expand_more while it is closed.
            int drawable = expanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more;
            // Only the right-hand drawable is set; zero clears the left, top and bottom slots.
            tvHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        }

        @Override
        public void updateArrow(boolean isExpanded) {
            TextView textView = this.header;
            // Picks the arrow from the inherited expanded field by the same rule as bind, so both
            // paths draw the same arrow.
            int drawableRight = expanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more;
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);
        }

        public ParentHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.item_timeline_info_ll);
            Intrinsics.checkNotNullExpressionValue(ll, "itemView.item_timeline_info_ll");
            this.container = ll;
            CustomTextView tvHeader = (CustomTextView) itemView.findViewById(R.id.item_timeline_info_tv_header);
            Intrinsics.checkNotNullExpressionValue(tvHeader, "itemView.item_timeline_info_tv_header");
            this.header = tvHeader;
        }

        public LinearLayout container;
        public TextView header;
    }

    /**
     * The field is final and set in the constructor after the super call; ChildHolder reads it on
     * every bind.
     */
    public final Context context;
}
