/*
 * Shows a list of ReflectionEntity records as rows of the item_staff_reflection layout and reports
 * row taps to a RowActionListener. The constructor hands the context and list to
 * BaseRecyclerAdapter, and the rows are read back from its adapterItems. onCreateViewHolder
 * inflates a row and wraps it in a ReflectionViewHolder, which looks up its child views once.
 * onBindViewHolder fills those views from the entity at the bound position, and a click on the row
 * reads the same adapterItems list at the holder's current position.
 */
package app.reflection.v1.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;
import app.recycler.RowActionListener;

public final class ReflectionAdapter extends BaseRecyclerAdapter {

    /**
     * Holds the child views of one row so binding does not search the layout again; it is an inner
     * class so its click handler can reach the adapter's listener and items.
     */
    public final class ReflectionViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateView;

        public final TextView titleView;

        public final View feedbackView;

        public final ImageView typeImageView;

        public final ImageView profileImageView;

        public final TextView staffNameView;

        public final ImageView draftImageView;

        /**
         * Each lookup is null-checked before its cast, so a layout missing one of these ids fails
         * when the row is created rather than during binding; the casts also require the text
         * views to be CustomClickTextView and the profile image a CircularImageView.
         */
        public ReflectionViewHolder(final View view) {
            super(view);
            Intrinsics.checkNotNullParameter((Object)view, "view");
            final View viewById = view.findViewById(ViewIds.item_staff_reflection_tv_date);
            Intrinsics.checkNotNullExpressionValue(viewById, "view.item_staff_reflection_tv_date");
            this.dateView = (CustomClickTextView)viewById;
            final View viewById2 = view.findViewById(ViewIds.item_staff_reflection_tv_title);
            Intrinsics.checkNotNullExpressionValue(viewById2, "view.item_staff_reflection_tv_title");
            this.titleView = (CustomClickTextView)viewById2;
            final View viewById3 = view.findViewById(ViewIds.item_staff_reflection_v_feedback);
            Intrinsics.checkNotNullExpressionValue(viewById3, "view.item_staff_reflection_v_feedback");
            this.feedbackView = viewById3;
            final View viewById4 = view.findViewById(ViewIds.item_staff_reflection_imv_type);
            Intrinsics.checkNotNullExpressionValue(viewById4, "view.item_staff_reflection_imv_type");
            this.typeImageView = (ImageView)viewById4;
            final View viewById5 = view.findViewById(ViewIds.item_staff_reflection_imv_profile);
            Intrinsics.checkNotNullExpressionValue(viewById5, "view.item_staff_reflection_imv_profile");
            this.profileImageView = (CircularImageView)viewById5;
            final View viewById6 = view.findViewById(ViewIds.item_staff_reflection_tv_staff_name);
            Intrinsics.checkNotNullExpressionValue(viewById6, "view.item_staff_reflection_tv_staff_name");
            this.staffNameView = (CustomClickTextView)viewById6;
            final View viewById7 = view.findViewById(ViewIds.item_staff_reflection_imv_draft);
            Intrinsics.checkNotNullExpressionValue(viewById7, "view.item_staff_reflection_imv_draft");
            this.draftImageView = (ImageView)viewById7;
            // getAdapterPosition() is read at click time instead of being captured here, because
            // the same holder is reused for different positions as the list scrolls.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View clickedView) {
                    final ReflectionAdapter adapter = ReflectionAdapter.this;
                    final RowActionListener listener = adapter.listener;
                    if (listener != null) {
                        // Passes the item, the row view and its position; with no listener set,
                        // the click does nothing.
                        listener.onRowAction(adapter.adapterItems.get(getAdapterPosition()), view, getAdapterPosition());
                    }
                }
            });
        }
    }

    public final Context context;

    /**
     * Context, listener and list are each checked, and a null throws before anything is stored.
     */
    public ReflectionAdapter(final Context context, final RowActionListener listener, final List<ReflectionEntity> items) {
        super();
        Intrinsics.checkNotNullParameter((Object)context, "ctx");
        Intrinsics.checkNotNullParameter((Object)listener, "listener");
        Intrinsics.checkNotNullParameter((Object)items, "reflections");
        this.context = context;
        this.setContext(this.context);
        this.setItems((List)items);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        Intrinsics.checkNotNullParameter((Object)viewHolder, "holder");
        final ReflectionViewHolder reflectionViewHolder = (ReflectionViewHolder)viewHolder;
        final Object value = this.adapterItems.get(n);
        Intrinsics.checkNotNullExpressionValue(value, "adapterItems[position]");
        final ReflectionEntity reflectionEntity = (ReflectionEntity)value;
        reflectionViewHolder.staffNameView.setText((CharSequence)reflectionEntity.getStaff());
        reflectionViewHolder.titleView.setText((CharSequence)reflectionEntity.getTitle());
        // The "MMM dd, yyyy" pattern gives a short month name, a two-digit day and a four-digit
        // year, separated as written.
        reflectionViewHolder.dateView.setText((CharSequence)reflectionEntity.getDateAdded().getDateString("MMM dd, yyyy"));
        // Loads the profile picture by the entity's staff id into the circular image view.
        UiHelper.INSTANCE.loadUserImage(this.getContext(), reflectionViewHolder.profileImageView, reflectionEntity.getStaffId(), "staff", false);
        final String reflectionType = reflectionEntity.getReflectionType();
        // A missing or empty type hides the icon with GONE, so it takes no space in the row.
        // Any other value shows it with VISIBLE.
        if (reflectionType == null || reflectionType.length() == 0) {
            reflectionViewHolder.typeImageView.setVisibility(View.GONE);
        }
        else {
            reflectionViewHolder.typeImageView.setVisibility(View.VISIBLE);
            final ImageView typeImageView = reflectionViewHolder.typeImageView;
            final String reflectionType2 = reflectionEntity.getReflectionType();
            Intrinsics.checkNotNull((Object)reflectionType2);
            // Lower-casing with Locale.US keeps the match independent of the device language:
            // "Team" or "TEAM" becomes "team" and gets ic_upload_staff, while any other non-empty
            // type, such as "individual", gets ic_upload_people.
            final Locale us = Locale.US;
            Intrinsics.checkNotNullExpressionValue((Object)us, "Locale.US");
            typeImageView.setImageResource(Intrinsics.areEqual((Object)reflectionType2.toLowerCase(us), (Object)"team") ? R.drawable.ic_upload_staff : R.drawable.ic_upload_people);
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so the draft marker shows only for drafts and
        // takes no space otherwise.
        int visibility;
        if (reflectionEntity.getDraft()) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        reflectionViewHolder.draftImageView.setVisibility(visibility);
        final View feedbackView = reflectionViewHolder.feedbackView;
        final Context context = this.getContext();
        // red while the manager has not given feedback yet
        int rsc_color = R.color.green;
        if (reflectionEntity.getManagersFeedback().length() == 0) {
            rsc_color = R.color.red;
        }
        // An empty feedback string gives red and any non-empty one gives green; length() is called
        // directly, so getManagersFeedback must not return null.
        feedbackView.setBackgroundColor(context.getColor(rsc_color));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        Intrinsics.checkNotNullParameter((Object)viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself, while the parent is
        // still passed so the row root's layout params are applied.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_staff_reflection, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ReflectionViewHolder(view);
    }
}
