/*
 * Compares two ReportEntity values by passing their getChild values to m.h.d.w.g.q.
 * ReportListCallback sorts with it before inserting child headings; elements of any other class
 * fail the cast.
 */
package app.report.list;

import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

public final class ReportChildComparator<T> implements Comparator<T> {
  @Override
  public final int compare(T t, T t1) {
    return m.h.d.w.g.q(((ReportEntity) t).getChild(), ((ReportEntity) t1).getChild());
  }
}
