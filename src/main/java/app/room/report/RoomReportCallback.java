package app.room.report;

import app.base.BaseView;
import app.network.BaseCallback;
import au.com.dortelio.entity.ReportEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Turns the report list into display rows with header rows. hideProgress runs on both success and
 * failure.
 */
public final class RoomReportCallback extends BaseCallback<List<? extends ReportEntity>> {

    @Override
    public void onResponse(Call<List<? extends ReportEntity>> call, Response<List<? extends ReportEntity>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        List<ReportEntity> reports = (List<ReportEntity>) response.body();
        ArrayList<ReportEntity> list = new ArrayList<>();
        // A null or empty body shows an empty list.
        if (reports != null && !reports.isEmpty()) {
            // Sort by child, then insert a header row before each child's reports
            z.k.e.n(reports, new ChildComparator<>());
            // A header is added whenever a report's child id differs from the previous report's.
            // For example, ids a, a, b give header(a), a, a, header(b), b.
            String childId = "";
            for (ReportEntity entity : reports) {
                if (!Intrinsics.areEqual(entity.getChildId(), childId)) {
                    // The header copies child, child id and room name. setHeader(true) makes
                    // ReportAdapter bind it with the header layout, type 1.
                    ReportEntity header = new ReportEntity();
                    childId = entity.getChildId();
                    Intrinsics.checkNotNull(childId);
                    header.setChild(entity.getChild());
                    header.setChildId(entity.getChildId());
                    header.setRoomName(entity.getRoomName());
                    header.setHeader(true);
                    list.add(header);
                }
                list.add(entity);
            }
        }
        // Reports go to the view before hideProgress is called.
        RoomReportView reportView = presenter.view;
        if (reportView != null) {
            reportView.onReportsLoaded(list);
        }
        BaseView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onFailure(Call<List<? extends ReportEntity>> call, Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        super.onFailure(call, throwable);
        BaseView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    public RoomReportCallback(RoomReportPresenter reportReportsPresenter) {
        super();
        presenter = reportReportsPresenter;
    }
    public final RoomReportPresenter presenter;
}
