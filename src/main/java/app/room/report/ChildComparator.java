package app.room.report;

import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

/**
 * Orders two reports by comparing their getChild() values.
 */
public final class ChildComparator<T> implements Comparator<ReportEntity> {
    @Override
    public final int compare(ReportEntity reportEntity, ReportEntity reportEntity2) {
        return m.h.d.w.g.q(reportEntity.getChild(), reportEntity2.getChild());
    }
}
