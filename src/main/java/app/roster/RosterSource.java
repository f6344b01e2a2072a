/*
 * Sums shift lengths across the rosters and yields the total in hours, with two decimals, as the
 * only element of a one-item iterable. Each iterator() call runs the whole sum again over the list
 * as it is at that moment.
 */
package app.roster;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.RosterEntity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The total hours of the shifts in the given rosters, as the single item of an Iterable, so that
 * Observable.fromIterable works it out on the thread it subscribes on. A shift's length is its end
 * date minus its start date; other rows (headers, leave, absent staff) count nothing.
 */
public final class RosterSource implements Iterable<String> {

    public final List<RosterEntity> rosters;

    public RosterSource(List<RosterEntity> rosters) {
        this.rosters = rosters;
    }

    @Override
    public Iterator<String> iterator() {
        long minutes = 0;
        for (RosterEntity roster : rosters) {
            for (BaseEntity child : roster.getChildList()) {
                if (child instanceof HomePopupEntity) {
                    HomePopupEntity shift = (HomePopupEntity) child;
                    // Each shift is cut to whole minutes before it is added, so a 90.5-minute
                    // shift adds 90 and leftover seconds never carry between shifts.
                    minutes += (shift.getEndDate().getDate() - shift.getStartDate().getDate()) / 60000;
                }
            }
        }
        // Locale.US keeps a dot as the decimal separator: 150 minutes gives "2.50".
        return Collections.singletonList(String.format(Locale.US, "%.2f", minutes / 60.0)).iterator();
    }
}
