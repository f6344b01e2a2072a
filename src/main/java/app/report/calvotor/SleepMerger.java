/*
 * Combines a list of report entities with a list of user entities into the attending users, each
 * given the sleep list of the first report whose child id equals its id. Users with no matching
 * report keep whatever sleep value they already had. The returned list is built here in the users'
 * order, but its entities are the caller's and are changed in place.
 */
package app.report.calvotor;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the attending children and gives each one the sleep records of its report, sorted by time.
 */
public final class SleepMerger<T1, T2, R> implements BiFunction {
    public static final SleepMerger INSTANCE = new SleepMerger<>();

    @Override
    public final Object apply(Object obj, Object obj2) {
        // The first argument must be the report list and the second the user list; swapped inputs
        // fail the entity casts inside the loops with ClassCastException.
        List<ReportEntity> list = (List) obj;
        Iterable<UserEntity> iterable = (List) obj2;
        ArrayList arrayList = new ArrayList();
        for (Object item : iterable) {
            if (((UserEntity) item).isAttending()) {
                arrayList.add(item);
            }
        }
        for (UserEntity userEntity : (ArrayList<UserEntity>) arrayList) {
            // Linear search for the index of the first matching report; for reports with child ids
            // [a, b] and a user with id b, i ends as 1, and with no match it ends as -1.
            Iterator it = list.iterator();
            int i = 0;
            while (true) {
                if (it.hasNext()) {
                    if (Intrinsics.areEqual(((ReportEntity) it.next()).getChildId(), userEntity.getId())) {
                        break;
                    } else {
                        i++;
                    }
                } else {
                    i = -1;
                    break;
                }
            }
            if (i >= 0) {
                userEntity.setSleep(list.get(i).getSleep());
                List sleep = userEntity.getSleep();
                // A matching report with a null sleep list makes checkNotNull throw here.
                Intrinsics.checkNotNull(sleep);
                // Lists of zero or one entry are left alone; longer ones go to A0 with a
                // SleepTimeComparator.
                if (sleep.size() > 1) {
                    m.h.d.w.g.A0(sleep, new SleepTimeComparator<>());
                }
            }
        }
        return (List) arrayList;
    }
}
