package app.sytalio.report;

import au.com.dortelio.entity.ReportEntity;

import app.session.UserRequests.ReportsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback invoked when the list of reports has been loaded.
 *
 * <p>This implementation flattens a list of parent reports and their child
 * entries into a single list suitable for the adapter. Each parent entry is
 * marked as a header and inserted, followed by its child report entries.
 *
 * @property presenter the parent {@link ReportPresenter} instance to which operations are delegated
 * @see ReportsCallback
 */
public final class ReportLoadCallback implements ReportsCallback {

    public final ReportPresenter presenter;

    /**
     * Called when report list data is available.
     *
     * <p>If the provided list is empty or null, the view's
     * {@link ReportView#hideProgress()} is called. Otherwise the method flattens
     * the nested bottles lists into a flat list with header markers and forwards
     * the result to {@link ReportView#showReports(List)}. Parents without
     * bottles are skipped.
     *
     * @param reports the loaded list of {@link ReportEntity} objects (nullable)
     */
    @Override
    public void onReports(List<ReportEntity> reports) {
        // Rows are built in order: each parent as a header, then its bottles. For example, parents
        // A with 2 bottles, B with none and C with 1 give [A, a1, a2, C, c1].
        List<ReportEntity> newReports = new ArrayList<>();
        // A null or empty list hides progress and never calls showReports.
        if (reports == null || reports.isEmpty()) {
            ReportView iView = presenter.view;
            if (iView != null) {
                iView.hideProgress();
            }
        } else {
            for (ReportEntity el : reports) {
                // A parent with no bottles adds neither a header nor rows.
                if (el.getBottles() == null || el.getBottles()
                        .isEmpty()) continue;
                // This flag makes the row a view type 1 header in ReportDetailAdapter. It changes
                // the loaded entity in place.
                el.setHeader(true);
                newReports.add(el);
                // Each bottle row takes its parent's child id.
                for (ReportEntity el2 : el.getBottles())
                    el2.setChildId(el.getChildId());
                newReports.addAll(el.getBottles());
            }
            ReportView iView = presenter.view;
            if (iView != null) {
                iView.showReports(newReports);
            }
        }
    }

    public ReportLoadCallback(ReportPresenter presenter) {
        this.presenter = presenter;
    }
}
