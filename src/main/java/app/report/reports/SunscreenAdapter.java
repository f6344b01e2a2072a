/*
 * Recycler adapter listing children's sunscreen reports, each row holding a name, an avatar and a
 * switch. Binding copies the report's checked flag onto the switch and puts a cream icon beside
 * the name when the report has sunscreen. A tap on a row flips the report's checked flag and
 * rebinds the row, so the report itself is the only store of that state. The item list and row
 * action listener are the ones handed to the constructor.
 */
package app.report.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;
import app.recycler.RowActionListener;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;

import java.util.List;

public final class SunscreenAdapter extends BaseRecyclerAdapter {

    public final class SunscreenViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView childName;
        public SwitchCompat sunscreenSwitch;

        public SunscreenViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(ViewIds.item_report_tv_name);
            this.childName = (TextView) findViewById;
            findViewById = view.findViewById(ViewIds.item_report_imv_avatar);
            this.avatar = (ImageView) findViewById;
            findViewById = view.findViewById(ViewIds.item_report_sleep_sw);
            this.sunscreenSwitch = (SwitchCompat) findViewById;
            // Toggles the row; only a row that becomes checked is passed to the listener
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // getAdapterPosition is read when the tap happens, so the report toggled is
                    // the one at the row's current place in the list.
                    Object obj = getAdapter().adapterItems.get(SunscreenViewHolder.this.getAdapterPosition());
                    ReportEntity reportEntity = (ReportEntity) obj;
                    reportEntity.setChecked(!reportEntity.isChecked());
                    // Rebinding makes the switch show the new flag, because onBindViewHolder reads
                    // it from the report.
                    getAdapter().notifyItemChanged(SunscreenViewHolder.this.getAdapterPosition());
                    if (reportEntity.isChecked()) {
                        RowActionListener rowActionListener = SunscreenAdapter.this.rowActionListener;
                        if (rowActionListener != null) {
                            // The third argument is always 0 here, not the row's position.
                            rowActionListener.onRowAction(reportEntity, it, 0);
                        }
                    }
                }
            });
        }

        /**
         * Lets the click handler reach the enclosing adapter's items and listener.
         */
        public final SunscreenAdapter getAdapter() {
            return SunscreenAdapter.this;
        }
    }

    public SunscreenAdapter(Context context, RowActionListener rowActionListener, List<ReportEntity> list) {
        setContext(context);
        setItems(list);
        // Kept in the inherited field the click handler reads; with a null listener taps only
        // toggle the flag.
        this.rowActionListener = rowActionListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SunscreenViewHolder sunscreenViewHolder = (SunscreenViewHolder) viewHolder;
        Object obj = this.adapterItems.get(i);
        ReportEntity reportEntity = (ReportEntity) obj;
        sunscreenViewHolder.childName.setText(reportEntity.getChild());
        UiHelper.INSTANCE.loadUserImage(getContext(), sunscreenViewHolder.avatar, reportEntity.getChildId(), "children", false);
        // The switch is set on every bind so a recycled row never keeps the state of the report it
        // showed before.
        sunscreenViewHolder.sunscreenSwitch.setChecked(reportEntity.isChecked());
        // Both branches set the drawables, so a recycled row drops a cream icon left from an
        // earlier report.
        if (reportEntity.isSunscreen()) {
            sunscreenViewHolder.childName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_report_cream, 0);
        } else {
            sunscreenViewHolder.childName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row proper layout params
        // while leaving attachment to RecyclerView.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report_sunscreen, viewGroup, false);
        return new SunscreenViewHolder(inflate);
    }
}
