/*
 * Orders a child's attendances for ReportConsumer: entries with a non-empty sign-in person id come
 * before those without, and within each side the earlier sign-in time comes first.
 */
package app.attendance.report;

import au.com.dortelio.entity.AttendanceEntity;
import au.com.dortelio.entity.BaseEntity;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class SignInTimeComparator<T> implements Comparator {
    /**
     * It holds no state, so one shared instance serves every sort.
     */
    public static final SignInTimeComparator INSTANCE;

    static {
        INSTANCE = new SignInTimeComparator();
    }

    @Override
    public int compare(Object o, Object o1) {
        AttendanceEntity attendance1 = (AttendanceEntity) o;
        AttendanceEntity attendance2 = (AttendanceEntity) o1;
        // Entries with a sign-in person come first, then by sign-in time
        String signInPersonId1 = attendance1.getSignInPersonId();
        if (signInPersonId1 != null && signInPersonId1.length() != 0) {
            String signInPersonId2 = attendance2.getSignInPersonId();
            if (signInPersonId2 == null || signInPersonId2.length() == 0) {
                return -1;
            }
        }
        String signInPersonId3 = attendance1.getSignInPersonId();
        if (signInPersonId3 == null || signInPersonId3.length() == 0) {
            String signInPersonId4 = attendance2.getSignInPersonId();
            if (signInPersonId4 != null && signInPersonId4.length() != 0) {
                return 1;
            }
        }
        // Reached when both entries or neither have a sign-in person, so every compared entry
        // needs a non-null sign-in time or checkNotNull throws. Dates 100 and 200 give -1.
        BaseEntity.DateEntity signInTime1 = attendance1.getSignInTime();
        Intrinsics.checkNotNull(signInTime1);
        long timeAt1 = signInTime1.getDate();
        BaseEntity.DateEntity signInTime2 = attendance2.getSignInTime();
        Intrinsics.checkNotNull(signInTime2);
        long timeAt2 = signInTime2.getDate();
        if (timeAt1 < timeAt2) {
            return -1;
        }
        return timeAt1 == timeAt2 ? 0 : 1;
    }
}
