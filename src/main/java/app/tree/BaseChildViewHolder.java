package app.tree;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A child row; adapter is the ExpandableAdapter that made it, for looking up its position.
 */
public class BaseChildViewHolder<C> extends RecyclerView.ViewHolder {

    public ExpandableAdapter adapter;

    public BaseChildViewHolder(View itemView) {
        super(itemView);
    }
}
