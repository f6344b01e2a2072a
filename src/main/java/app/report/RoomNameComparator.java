/*
 * Orders report entities by room name using String.compareTo, which is case-sensitive and compares
 * UTF-16 code units, so "Zebra" sorts before "apple".
 */
package app.report;

import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class RoomNameComparator<T> implements Comparator {

    public static final RoomNameComparator ROOM_NAME_ORDER = new RoomNameComparator();

    @Override
    public int compare(Object obj, Object obj2) {
        ReportEntity lft = (ReportEntity) obj;
        ReportEntity rht = (ReportEntity) obj2;

        Intrinsics.checkNotNullParameter(lft, "sytalio1");
        Intrinsics.checkNotNullParameter(rht, "sytalio2");

        String roomName = lft.getRoomName();
        // A null room name on either side throws instead of sorting first or last.
        Intrinsics.checkNotNull(roomName);

        String str = rht.getRoomName();
        Intrinsics.checkNotNull(str);

        return roomName.compareTo(str);
    }
}
