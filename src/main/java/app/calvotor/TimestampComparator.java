/*
 * Orders report entries ascending by the date value of their timestamps. Kotlin's compareValues
 * puts a null date before any non-null one and treats two nulls as equal. Both entries must carry
 * a timestamp object.
 */
package app.calvotor;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TimestampComparator implements Comparator<ReportEntity> {

    @Override
    public final int compare(ReportEntity o1, ReportEntity o2) {
        BaseEntity.DateEntity firstTimestamp = o1.getTimestamp();
        Long firstDate = firstTimestamp.getDate();
        BaseEntity.DateEntity secondTimestamp = o2.getTimestamp();
        return ComparisonsKt.compareValues(firstDate, secondTimestamp.getDate());
    }

}
