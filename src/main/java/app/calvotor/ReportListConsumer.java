/*
 * Flattens the per-child groups from the report stream into the adapter's row list. For each child
 * it adds a synthetic header row carrying the child's name and id. That child's sleep entries
 * follow, sorted by timestamp and given the group's attendance date and child id. It then shows
 * the list and hides progress on the presenter's view if it is still attached.
 */
package app.calvotor;

import au.com.dortelio.entity.ReportEntity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportListConsumer implements Consumer<List<ReportEntity>> {
    public final CalvoTorPresenter presenter;

    @Override
    public void accept(List<ReportEntity> value) {
        ArrayList<ReportEntity> reportList = new ArrayList<>();
        // A null or empty answer still reaches showReports as an empty list, replacing any rows
        // shown before.
        if (value != null && !value.isEmpty()) {
            for (ReportEntity entity : value) {
                ReportEntity header = new ReportEntity();
                header.setChild(entity.getChild());
                header.setChildId(entity.getChildId());
                header.setHeader(true);
                reportList.add(header);

                List<ReportEntity> sleep = entity.getSleep();
                if (sleep != null && !sleep.isEmpty()) {
                    List<ReportEntity> sleepList = entity.getSleep();
                    if (sleepList.size() > 1) {
                        Collections.sort(sleepList, new TimestampComparator());
                    }

                    for (ReportEntity report : entity.getSleep()) {
                        // The attendance date and child id are copied onto each entry so that a
                        // single row carries the values deleteReport sends.
                        report.setAttendanceDate(entity.getAttendanceDate());
                        report.setChildId(entity.getChildId());
                        reportList.add(report);
                    }
                }
            }
        }
        CalvoTorView view = presenter.view;
        if (view != null) {
            view.showReports(reportList);
        }

        CalvoTorView calvoTorView = presenter.view;
        if (calvoTorView != null) {
            calvoTorView.hideProgress();
        }
    }

    public ReportListConsumer(CalvoTorPresenter presenter) {
        this.presenter = presenter;
    }

}
