/*
 * Shows a list of outcome entities in which header rows and outcome rows share one inflated
 * layout, and each bind makes one of its two sub-layouts visible. The selection is stored on the
 * entities themselves. Binding copies isSelected into the checkboxes. OutcomeClickListener is
 * attached once per holder; it flips the entity's flag and asks the adapter to rebind. For outcome
 * rows, mode decides which text is shown and getAchieved decides the badge.
 */
package app.outcome.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;
import java.util.Locale;

public final class OutcomeAdapter extends BaseRecyclerAdapter<OutcomeEntity, RecyclerView.ViewHolder> {
    /**
     * Fixed at construction; onBindViewHolder compares it with 6 to show the entity's tag instead
     * of its outcome text.
     */
    public final int mode;

    public OutcomeAdapter(Context ctx, List<OutcomeEntity> outcomeArray, int mode) {
        setContext(ctx);
        this.mode = mode;
        setItems(outcomeArray);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever the viewType, so a holder built for a header
        // can be recycled for an outcome row and the other way round.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learning_outcome, parent, false);
        return new OutcomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OutcomeViewHolder myHolder = (OutcomeViewHolder) holder;
        OutcomeEntity entry = adapterItems.get(position);
        // Both branches set the visibility of both sub-layouts because a recycled holder may still
        // show the layout its previous row used.
        if (entry.isHeaderObject()) {
            myHolder.itemLayout.setVisibility(View.GONE);
            myHolder.headerLayout.setVisibility(View.VISIBLE);
            myHolder.headerTv.setText(entry.getPrimary());
            myHolder.headerCheckBox.setChecked(entry.isSelected());
        } else {
            myHolder.headerLayout.setVisibility(View.GONE);
            myHolder.itemLayout.setVisibility(View.VISIBLE);
            if (mode == 6) {
                // For example, a tag of "art" is shown as "#art".
                myHolder.outcomeTv.setText(String.format("#%s", entry.getTag()));
            } else {
                myHolder.outcomeTv.setText(entry.getOutcomeString().trim());
            }
            myHolder.itemCheckBox.setChecked(entry.isSelected());
            // Made visible first because case 0 hides it, and a recycled holder may still carry
            // GONE from an earlier row.
            myHolder.achievedTv.setVisibility(View.VISIBLE);
            switch (entry.getAchieved()) {
                case 1:
                    myHolder.achievedTv.setText(R.string.working_towards);
                    myHolder.achievedTv.setBackgroundColor(getContext().getColor(R.color.orange));
                    break;
                case 2:
                    myHolder.achievedTv.setText(R.string.achieved);
                    myHolder.achievedTv.setBackgroundColor(getContext().getColor(R.color.green));
                    break;
                case 0:
                    myHolder.achievedTv.setVisibility(View.GONE);
                    break;
                // Counts above 2, and any other unlisted value, show the achieved text followed by
                // the count. For example, 3 gives the achieved string then " 3x". Locale.US keeps
                // the digits as ASCII whatever the device locale.
                default:
                    myHolder.achievedTv.setText(String.format(
                            Locale.US, "%s %dx",
                            getContext().getString(R.string.achieved), entry.getAchieved()));
                    myHolder.achievedTv.setBackgroundColor(getContext().getColor(R.color.green));
                    break;
            }
        }
    }

    /**
     * Looks up the row's views once and wires the item and header sub-layouts to listeners of kind
     * 0 and kind 1 that hold this holder. The clicked position is therefore read when the tap
     * happens, not when the holder was built.
     */
    public final class OutcomeViewHolder extends RecyclerView.ViewHolder {

        public TextView outcomeTv;
        public TextView headerTv;
        public RelativeLayout headerLayout;
        public LinearLayout itemLayout;
        public CheckBox itemCheckBox;
        public CheckBox headerCheckBox;
        public TextView achievedTv;

        public OutcomeViewHolder(View view) {
            super(view);
            outcomeTv = (CustomClickTextView) view.findViewById(ViewIds.item_outcome_tv);
            headerTv = (CustomTextView) view.findViewById(ViewIds.item_outcome_tv_header);
            headerLayout = (RelativeLayout) view.findViewById(ViewIds.item_outcome_rl_header);
            itemLayout = (LinearLayout) view.findViewById(ViewIds.item_outcome_ll);
            itemCheckBox = (CheckBox) view.findViewById(ViewIds.item_outcome_cb);
            headerCheckBox = (CheckBox) view.findViewById(ViewIds.item_outcome_cb_header);
            achievedTv = (CustomTextView) view.findViewById(ViewIds.item_outcome_tv_achieved);

            itemLayout.setOnClickListener(new OutcomeClickListener(0, this));
            headerLayout.setOnClickListener(new OutcomeClickListener(1, this));
        }

        // Gives the click listener access to the adapter that owns this holder
        final OutcomeAdapter outerAdapter() {
            return OutcomeAdapter.this;
        }
    }
}
