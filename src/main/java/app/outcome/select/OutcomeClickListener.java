/*
 * Handles taps on outcome rows. Kind 0 toggles one row's selection; kind 1 toggles a header and
 * copies its new state to every row with the same primary ID. The holder is stored as Object and
 * cast to OutcomeAdapter.OutcomeViewHolder on each click, so it must be one.
 */
package app.outcome.select;

import android.view.View;

import au.com.dortelio.entity.OutcomeEntity;

import java.util.Objects;

public final class OutcomeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object holder;

    public OutcomeClickListener(int k, Object h) {
        this.kind = k;
        this.holder = h;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // getAdapterPosition returns a negative value while the holder is unbound or its
                // position is pending, so the tap is ignored instead of indexing -1.
                if (((OutcomeAdapter.OutcomeViewHolder) holder).getAdapterPosition() >= 0) {
                    Object obj = ((OutcomeAdapter.OutcomeViewHolder) holder).outerAdapter().adapterItems.get(((OutcomeAdapter.OutcomeViewHolder) holder).getAdapterPosition());
                    OutcomeEntity entry = (OutcomeEntity) obj;
                    entry.setSelected(!entry.isSelected());
                    ((OutcomeAdapter.OutcomeViewHolder) holder).outerAdapter().notifyItemChanged(((OutcomeAdapter.OutcomeViewHolder) holder).getAdapterPosition());
                }
                break;
            case 1:
                if (((OutcomeAdapter.OutcomeViewHolder) holder).getAdapterPosition() >= 0) {
                    Object obj = ((OutcomeAdapter.OutcomeViewHolder) holder).outerAdapter().adapterItems.get(((OutcomeAdapter.OutcomeViewHolder) holder).getAdapterPosition());
                    OutcomeEntity entry = (OutcomeEntity) obj;
                    entry.setSelected(!entry.isSelected());
                    // The loop also matches the header itself. Example: rows H (id 7), A (7) and B
                    // (8), all cleared; tapping H selects H and A and leaves B. Objects.equals
                    // makes null IDs match each other. The whole data set is refreshed because any
                    // number of rows can change.
                    for (Object item : ((OutcomeAdapter.OutcomeViewHolder) holder).outerAdapter().adapterItems) {
                        OutcomeEntity it = (OutcomeEntity) item;
                        if (Objects.equals(entry.getPrimaryId(), it.getPrimaryId())) {
                            it.setSelected(entry.isSelected());
                        }
                    }
                    ((OutcomeAdapter.OutcomeViewHolder) holder).outerAdapter().notifyDataSetChanged();
                }
                break;
            default:
                throw null;
        }
    }
}
