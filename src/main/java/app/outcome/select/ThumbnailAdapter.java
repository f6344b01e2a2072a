/*
 * Shows outcome entities as image thumbnails with checkboxes. Tapping a row flips that entity's
 * selected flag and rebinds the row. As in OutcomeAdapter, the entities hold the selection and
 * binding only reflects it.
 */
package app.outcome.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.eu.R;

import java.util.List;

public final class ThumbnailAdapter extends BaseRecyclerAdapter<OutcomeEntity, RecyclerView.ViewHolder> {
    public ThumbnailAdapter(List<OutcomeEntity> snapArray) {
        setItems(snapArray);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kbc, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder myHolder = (ThumbnailViewHolder) holder;
        OutcomeEntity entry = adapterItems.get(position);
        // getResId is passed to setImageResource as a drawable resource ID, so each entity needs a
        // valid one.
        myHolder.thumbnail.setImageResource(entry.getResId());
        myHolder.checkBox.setChecked(entry.isSelected());
    }

    /**
     * The listener is attached once per holder and reads getAdapterPosition at click time, so it
     * acts on whichever entity the recycled holder is showing now.
     */
    public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        //Image for thumbnail
        public ImageView thumbnail;
        public CheckBox checkBox;

        public ThumbnailViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(ViewIds.item_kbc_imv_thumb);
            checkBox = (CheckBox) view.findViewById(ViewIds.item_kbc_cb);

            ((RelativeLayout) view.findViewById(ViewIds.item_kbc_rl)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OutcomeEntity entry = adapterItems.get(getAdapterPosition());
                    entry.setSelected(!entry.isSelected());
                    // Only this row is rebound, which is enough because no other entity changes.
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
}
