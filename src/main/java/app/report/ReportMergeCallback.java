/*
 * Finishes the report load by combining the children list carried over from ReportFetchCallback
 * with the day's change reports into one list for showReports. Reports are sorted by room name
 * first. Then, for each child, a header entry is built and followed by every report whose child id
 * matches. A failed request, or a null children list, only hides the progress indicator.
 */
package app.report;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ReportMergeCallback extends BaseCallback {

    public final ReportPresenter presenter;
    public final List children;

    public ReportMergeCallback(ReportPresenter presenter, List list) {
        super();
        this.presenter = presenter;
        this.children = list;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        super.onFailure(call, t);
        ReportView view = this.presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void onResponse(Call call, Response response) {
        ArrayList<ReportEntity> reportList;

        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // With no children nothing can be grouped, so only hideProgress is called and showReports
        // is skipped.
        if (this.children == null) {
            ReportView view = this.presenter.view;
            if (view != null) view.hideProgress();
            return;
        }

        ReportPresenter reportPresenter = this.presenter;
        // A null body skips grouping, so the view receives an empty list.
        List reports = (List) response.body();
        Objects.requireNonNull(reportPresenter);

        // One header row per child, followed by that child's reports sorted by room name
        reportList = new ArrayList<>();
        if (reports != null) {
            // Sorts the response list in place. Collections.sort is stable, so reports in one room
            // keep their server order. A report with a null room name makes the comparator throw.
            Collections.sort(reports, RoomNameComparator.ROOM_NAME_ORDER);
            for (UserEntity child : (List<UserEntity>) this.children) {
                ReportEntity header = new ReportEntity();
                header.setChild(child.getName());
                header.setChildId(child.getId());
                String sytalioType = child.getSytalioType();
                // The header's sytalio type is never null; a missing value becomes an empty string.
                if (sytalioType == null) {
                    sytalioType = "";
                }
                header.setSytalioType(sytalioType);
                header.setHeader(true);
                reportList.add(header);
                // Each child rescans the whole sorted list, so each child's reports stay in room
                // order. Example: children A and B with reports (B, Blue), (A, Red), (A, Amber)
                // give header A, Amber, Red, header B, Blue. Reports that match no child are
                // dropped, and a child listed twice gets its reports twice.
                for (ReportEntity report : (List<ReportEntity>) reports) {
                    // areEqual also treats two null ids as equal.
                    if (Intrinsics.areEqual(report.getChildId(), child.getId())) {
                        reportList.add(report);
                    }
                }
            }
        }

        ReportView view = this.presenter.view;
        if (view != null) view.showReports(reportList);
    }
}
