/*
 * Recycler adapter listing form entities by name and description. A row tap is forwarded with its
 * item and position to the RowActionListener, which is the context passed to the constructor.
 */
package d.a.a.a.v0.formlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.FormBuilderEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.recycler.RowActionListener;

import java.util.List;

public final class FormBuilderAdapter extends BaseRecyclerAdapter {

    /**
     * Holder for one row; its click listener is set once at creation and works out which row was
     * tapped at the moment of the tap.
     */
    public final class FormViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public final TextView descriptionView;

        public FormViewHolder(View view) {
            super(view);
            this.nameView = (CustomClickTextView) view.findViewById(ViewIds.item_form_tv_name);
            this.descriptionView = (CustomClickTextView) view.findViewById(ViewIds.item_form_tv_description);
            // getAdapterPosition is read at click time, not bind time, so a recycled holder
            // reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RowActionListener rowActionListener = FormBuilderAdapter.this.rowActionListener;
                    if (rowActionListener != null) {
                        rowActionListener.onRowAction(FormBuilderAdapter.this.adapterItems.get(getAdapterPosition()), view, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * The context must implement RowActionListener, since the cast below throws ClassCastException
     * otherwise.
     */
    public FormBuilderAdapter(Context context, List<FormBuilderEntity> list) {
        super();
        setContext(context);
        setItems(list);
        this.rowActionListener = (RowActionListener) context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FormViewHolder holder = (FormViewHolder) viewHolder;
        // Items are cast to FormBuilderEntity, so the adapter's list must hold only that type.
        FormBuilderEntity entity = (FormBuilderEntity) this.adapterItems.get(i);
        holder.nameView.setText(entity.getFormName());
        holder.descriptionView.setText(entity.getFormDescription());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout serves every row and the view type i is not used; attachToRoot false leaves
        // attaching the view to the RecyclerView.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_form_builder, viewGroup, false);
        return new FormViewHolder(inflate);
    }
}
