/*
 * Orders reports by the timestamp of their added date, earliest first, through the shared
 * INSTANCE.
 */
package app.attendance2;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ReportDateComparator<T>
        implements Comparator {

    public static final ReportDateComparator INSTANCE;

    @Override
    public int compare(Object first, Object second) {
        ReportEntity r1 = (ReportEntity) first;
        ReportEntity r2 = (ReportEntity) second;
        Intrinsics.checkNotNullParameter(r1, "r1");
        Intrinsics.checkNotNullParameter(r2, "r2");
        // Every report compared must have an added date, or checkNotNull throws.
        BaseEntity.DateEntity dateAdded1 = r1.getDateAdded();
        Intrinsics.checkNotNull(dateAdded1);
        long date1 = dateAdded1.getDate();
        BaseEntity.DateEntity dateAdded2 = r2.getDateAdded();
        Intrinsics.checkNotNull(dateAdded2);
        long date2 = dateAdded2.getDate();
        // Comparing directly returns -1, 0 or 1 and avoids subtracting the longs, which could
        // overflow. Example: 100 against 200 gives -1.
        return date1 < date2
                ? -1
                : date1
                == date2
                ? 0
                : 1;
    }

    static {
        INSTANCE = new ReportDateComparator();
    }
}
