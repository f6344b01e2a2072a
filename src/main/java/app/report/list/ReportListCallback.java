/*
 * RxJava success consumer that turns a flat report list into a grouped list for ReportListView.
 * The reports are sorted in place with ReportChildComparator. Whenever the child id changes, a
 * header entity copying the child and room fields is inserted. A null or empty list yields an
 * empty result that is still shown, and progress is hidden last.
 */
package app.report.list;

import au.com.dortelio.entity.ReportEntity;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

import z.k.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ReportListCallback<T> implements Consumer<T> {
  public final ReportPresenterHolder presenter;
  
  @Override
  public void accept(T t) {
    List<ReportEntity> originalList = (List)t;
    Objects.requireNonNull(this.presenter);

    ArrayList<ReportEntity> result = new ArrayList<>();

    if (originalList != null && !originalList.isEmpty())
    {
      CollectionsKt.sortWith(originalList, new ReportChildComparator());

      // a header row is inserted before the first report of each child
      String previousID = "";
      for (ReportEntity entity : originalList) {
        if (!Intrinsics.areEqual(entity.getChildId(), previousID)) {
          ReportEntity heading = new ReportEntity();
          previousID = entity.getChildId();
          // A null child id throws here, after the header has been built but before it is added.
          Intrinsics.checkNotNull(previousID);
          heading.setChild(entity.getChild());
          heading.setChildId(entity.getChildId());
          heading.setRoomName(entity.getRoomName());
          heading.setRoomId(entity.getRoomId());
          heading.setHeader(true);
          result.add(heading);
        }
        result.add(entity);
      }
    }
    
    ReportListView view = this.presenter.view;
    if (view != null)
    {
      view.showReports(result);
    }
    BaseView view2 = this.presenter.view;
    if (view2 != null) view2.hideProgress();
  }
  
  public ReportListCallback(ReportPresenterHolder presenter) {
    this.presenter = presenter;
  }
}
