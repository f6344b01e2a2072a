/*
 * Orders report entries by ascending status, so 0 sorts before 3; Kotlin's compareValues puts a
 * null status before any value.
 */
package app.attendance.report;

import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class StatusComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((ReportEntity) t).getStatus(), ((ReportEntity) t2).getStatus());
    }
}
