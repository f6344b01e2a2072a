/*
 * Comparator over report entities that reads each one's timestamp date and returns q applied to
 * the first date, then the second. A null timestamp on either entity throws from checkNotNull
 * before q runs, and a non-report argument fails the cast.
 */
package app.report.calvotor;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class SleepTimeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        BaseEntity.DateEntity timestamp = ((ReportEntity) first).getTimestamp();
        Intrinsics.checkNotNull(timestamp);
        Long date = timestamp.getDate();
        BaseEntity.DateEntity timestamp2 = ((ReportEntity) second).getTimestamp();
        Intrinsics.checkNotNull(timestamp2);
        return m.h.d.w.g.q(date, timestamp2.getDate());
    }
}
