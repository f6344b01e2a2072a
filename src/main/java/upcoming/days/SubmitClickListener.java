/*
 * Submit-button handler for one row. It forwards that row's report, the adapter's shared signature
 * panel and the bound position to the adapter's row action listener, which the adapter sets to its
 * activity.
 */
package upcoming.days;

import android.view.View;

import au.com.dortelio.entity.ReportEntity;

public final class SubmitClickListener implements View.OnClickListener {
    private final UpcomingDaysAdapter adapter;
    private final ReportEntity entity;
    private final int position;

    public SubmitClickListener(UpcomingDaysAdapter adapter, ReportEntity entity, int position) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.rowActionListener.onRowAction(entity, adapter.signatureView, position);
    }
}
