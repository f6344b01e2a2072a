/*
 * Binds a list of user entities into dietary rows and forwards row taps to the hosting context.
 * Each row shows a name, an avatar, allergies and a severe medical condition. The constructor
 * stores the context and items in the base adapter and casts the context to RowActionListener, so
 * the hosting context must implement it. onCreateViewHolder inflates item_dietary and wraps it in
 * DietaryViewHolder, which looks up its views once. onBindViewHolder then fills those views for
 * each position from adapterItems.
 */
package app.dietary;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import outline.JsonBuilder;

public final class DietaryAdapter extends BaseRecyclerAdapter {

    public DietaryAdapter(@NotNull Context ctx, List<UserEntity> items) {
        setContext(ctx);
        setItems(items);
        // The cast throws ClassCastException if ctx does not implement RowActionListener; each
        // row's click handler reads this listener later.
        listener = (RowActionListener) ctx;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        DietaryViewHolder holder = (DietaryViewHolder) holder2;
        UserEntity model = (UserEntity) adapterItems.get(position);
        holder.name.setText(model.getName());
        // Children who are not in the centre are shown struck through
        if (model.isInCentre()) {
            // Both branches are needed because holders are recycled: masking the flag out removes
            // a strike-through left on this holder by an earlier row that was out of the centre.
            holder.name.setPaintFlags(holder.name.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            holder.name.setPaintFlags(holder.name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        String allergiesDescription = model.getAllergiesDescription();
        // Null and empty descriptions are treated alike; GONE hides both the text and its title so
        // they take no space in the row.
        boolean hideAllergies = allergiesDescription == null
                || allergiesDescription.length() == 0;
        if (hideAllergies) {
            holder.allergiesText.setVisibility(View.GONE);
            holder.allergiesTitle.setVisibility(View.GONE);
        } else {
            holder.allergiesText.setText(model.getAllergiesDescription());
            holder.allergiesText.setVisibility(View.VISIBLE);
            holder.allergiesTitle.setVisibility(View.VISIBLE);
        }
        // The same rule as for allergies applies: a null or empty condition hides the value and
        // its title, otherwise both are shown and filled.
        String severeMedicalCondition = model.getSevereMedicalCondition();
        boolean hideSevere = severeMedicalCondition == null
                || severeMedicalCondition.length() == 0;
        if (hideSevere) {
            holder.severeText.setVisibility(View.GONE);
            holder.severeTitle.setVisibility(View.GONE);
        } else {
            holder.severeText.setVisibility(View.VISIBLE);
            holder.severeTitle.setVisibility(View.VISIBLE);
            holder.severeText.setText(model.getSevereMedicalCondition());
        }
        UiHelper h = UiHelper.INSTANCE;
        Context context = getContext();
        ImageView imv_avatar = holder.avatar;
        String id = model.getId();
        boolean fromAWS = false;
        // The avatar is loaded by the user's id under the "children" kind, with the AWS flag off.
        h.loadUserImage(context, imv_avatar, id, "children", fromAWS);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent,
            int viewType) {
        View view = JsonBuilder.inflate(parent, "parent", R.layout.item_dietary, parent, false);
        return new DietaryViewHolder(view);
    }

    /**
     * It is an inner, non-static class so the click handler can reach the enclosing adapter's
     * adapterItems and listener.
     */
    public final class DietaryViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView allergiesText;
        @NotNull
        public TextView allergiesTitle;
        @NotNull
        public ImageView avatar;
        @NotNull
        public TextView name;
        @NotNull
        public TextView severeText;
        @NotNull
        public TextView severeTitle;

        public DietaryViewHolder(@NotNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding does no lookups; each cast throws if
            // the layout holds a different view type at that id.
            CustomClickTextView tv = (CustomClickTextView) itemView.findViewById(ViewIds.item_dietary_tv_name);
            this.name = tv;
            CircularImageView circularImageView = (CircularImageView) itemView.findViewById(ViewIds.item_dietary_imv_avatar);
            this.avatar = circularImageView;
            CustomTextView textView = (CustomTextView) itemView.findViewById(ViewIds.item_dietary_tv_allergies);
            this.allergiesText = textView;
            CustomTextView textView2 = (CustomTextView) itemView.findViewById(ViewIds.item_dietary_tv_allergies_title);
            this.allergiesTitle = textView2;
            CustomTextView textView3 = (CustomTextView) itemView.findViewById(ViewIds.item_dietary_tv_severe_title);
            this.severeTitle = textView3;
            CustomTextView textView4 = (CustomTextView) itemView.findViewById(ViewIds.item_dietary_tv_severe);
            this.severeText = textView4;
            ((LinearLayout) itemView.findViewById(ViewIds.item_dietary_ll)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // getAdapterPosition gives NO_POSITION while the holder is being removed or
                    // before new data is laid out; the tap is dropped then, so adapterItems is
                    // never indexed with -1.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Object obj = adapterItems.get(pos);
                    // The tapped user, the clicked view and its position go to the hosting
                    // context's listener.
                    listener.onRowAction((UserEntity) obj, it, pos);
                }
            });
        }
    }
}
