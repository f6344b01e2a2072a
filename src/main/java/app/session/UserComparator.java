/*
 * Orders UserEntity values for grouping by room. Users without a room name come before users with
 * one. Two users without room names compare by full name, and two users with room names compare by
 * room name and then by first name. The comparator keeps no state, so the single INSTANCE is
 * shared.
 */
package app.session;

import au.com.dortelio.entity.UserEntity;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class UserComparator<T> implements Comparator {
    public static final UserComparator INSTANCE = new UserComparator<>();

    @Override
    public final int compare(final Object o, final Object o2) {
        final UserEntity userEntity1 = (UserEntity) o;
        final UserEntity userEntity2 = (UserEntity) o2;
        Intrinsics.checkNotNullParameter(userEntity1, "user1");
        Intrinsics.checkNotNullParameter(userEntity2, "user2");
        String s, s2;
        // Users without a room name sort first and are compared by full name; otherwise room
        // name comes first, then first name.
        if (null == userEntity1.getRoomName() || null == userEntity2.getRoomName()) {
            // Example: if user1 has no room and user2 has room Blue, this returns -1 and user1
            // sorts first. With the two swapped, the next test returns 1.
            if (null != userEntity2.getRoomName()) {
                return -1;
            }
            if (null != userEntity1.getRoomName()) {
                return 1;
            }
            // Reached only when both room names are null. A null name on either user makes the
            // null checks throw.
            s = userEntity1.getName();
            Intrinsics.checkNotNull(s);
            s2 = userEntity2.getName();
        }
        else {
            final String roomName = userEntity1.getRoomName();
            Intrinsics.checkNotNull(roomName);
            Intrinsics.checkNotNull(userEntity2.getRoomName());
            final int compareTo;
            // String.compareTo is case-sensitive, so a room named b sorts after one named Z.
            if ((compareTo = roomName.compareTo(userEntity2.getRoomName())) != 0) {
                return compareTo;
            }
            s = userEntity1.getFirstName();
            Intrinsics.checkNotNull(s);
            s2 = userEntity2.getFirstName();
        }
        Intrinsics.checkNotNull(s2);
        return s.compareTo(s2);
    }
}
