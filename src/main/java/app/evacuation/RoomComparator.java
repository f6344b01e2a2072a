/*
 * Orders users by room name and, when rooms match, by child value, so equal rooms end up next to
 * each other for the evacuation list's room headers. A null room name or a null child on the first
 * user throws NullPointerException.
 */
package app.evacuation;

import au.com.dortelio.entity.UserEntity;

import java.util.Comparator;
import java.util.Objects;

public final class RoomComparator<T> implements Comparator<UserEntity> {
    public static final RoomComparator INSTANCE = new RoomComparator<>();

    @Override
    public int compare(UserEntity user1, UserEntity user2) {
        int result = Objects.requireNonNull(user1.getRoomName()).compareTo(user2.getRoomName());
        if (result == 0) {
            result = Objects.requireNonNull(user1.getChild()).compareTo(user2.getChild());
        }
        return result;
    }
}
