/*
 * Sorts injury reports by their date-added value before they are shown.
 */
package helper.common.data.lists;

import au.com.dortelio.entity.InjuryEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List helpers for the injury report screens.
 */
public final class ListUtils {

    /**
     * Orders the reports in place by the date they were added, oldest first, so the last page
     * shows the newest report. A report without a date counts as the oldest.
     */
    public static void orderList(List<InjuryEntity> list) {
        Collections.sort(list, new Comparator<InjuryEntity>() {
            @Override
            public int compare(InjuryEntity first, InjuryEntity second) {
                // A missing date becomes 0, so such reports sort ahead of every dated one.
                long firstDate = first.getDateAdded() != null ? first.getDateAdded().getDate() : 0;
                long secondDate = second.getDateAdded() != null ? second.getDateAdded().getDate() : 0;
                // Long.compare avoids the overflow that a subtraction cast to int could give.
                // Collections.sort is stable, so reports with equal dates keep their earlier
                // order.
                return Long.compare(firstDate, secondDate);
            }
        });
    }
}
